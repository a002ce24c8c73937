/*
 * Declares the typed binding for the fragment_student layout, with public final fields for a
 * banner, the tlTaskStatus TabLayout, the SmartRefreshLayout trl, the tvWork text and the
 * vp2TaskStatus ViewPager2, plus two bindable variables, a StudentFragment and a StudentViewModel.
 * Every static inflate and bind method passes R.layout.fragment_student to ViewDataBinding.
 * DataBinderMapperImpl returns FragmentStudentBindingImpl only when the root's tag is
 * layout/fragment_student_0, and that class implements setFragment and setViewModel.
 */
package com.dravitro.module.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dravitro.module.student.R;
import com.dravitro.module.student.ui.fragment.StudentFragment;
import com.dravitro.module.student.vm.StudentViewModel;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talsaro.sport.widget.banner.Banner;

public abstract class FragmentStudentBinding extends ViewDataBinding {
  @NonNull
  public final Banner banner;

  @NonNull
  public final TabLayout tlTaskStatus;

  @NonNull
  public final SmartRefreshLayout trl;

  @NonNull
  public final TextView tvWork;

  @NonNull
  public final ViewPager2 vp2TaskStatus;

  @Bindable
  protected StudentFragment mFragment;

  @Bindable
  protected StudentViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots the implementation will
   * register; the view references are stored once and never change.
   */
  protected FragmentStudentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner banner, TabLayout tlTaskStatus, SmartRefreshLayout trl, TextView tvWork,
      ViewPager2 vp2TaskStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.tlTaskStatus = tlTaskStatus;
    this.trl = trl;
    this.tvWork = tvWork;
    this.vp2TaskStatus = vp2TaskStatus;
  }

  /**
   * The implementation is expected to store the fragment in mFragment, and getFragment returns
   * that stored value, which is null until it is set.
   */
  public abstract void setFragment(@Nullable StudentFragment fragment);

  @Nullable
  public StudentFragment getFragment() {
    return mFragment;
  }

  public abstract void setViewModel(@Nullable StudentViewModel viewModel);

  @Nullable
  public StudentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so any binding adapters that need a component
    // instance come from that default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the root is used only for layout params and the inflated view is
    // returned unattached.
    return ViewDataBinding.<FragmentStudentBinding>inflateInternal(inflater, R.layout.fragment_student, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentStudentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no layout params from a container.
    return ViewDataBinding.<FragmentStudentBinding>inflateInternal(inflater, R.layout.fragment_student, null, false, component);
  }

  public static FragmentStudentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentStudentBinding bind(@NonNull View view, @Nullable Object component) {
    // If the view has no tag, or a tag other than layout/fragment_student_0, DataBinderMapperImpl
    // throws instead of returning a binding.
    return (FragmentStudentBinding)bind(component, view, R.layout.fragment_student);
  }
}
