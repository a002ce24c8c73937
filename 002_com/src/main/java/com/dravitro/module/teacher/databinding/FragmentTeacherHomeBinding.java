/*
 * Declares the view fields and view model slot of the fragment_teacher_home binding, plus the
 * static ways to create it. The inflate and bind overloads without a component forward to the
 * deprecated ones, passing DataBindingUtil's default component. Those hand the layout id to
 * ViewDataBinding, which builds the concrete binding through the module's mapper. The subclass
 * supplies setViewModel and the actual view updates.
 */
package com.dravitro.module.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dravitro.module.teacher.R;
import com.dravitro.module.teacher.vm.TeacherHomeViewModel;

public abstract class FragmentTeacherHomeBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fcvThisWeek;

  @NonNull
  public final FragmentContainerView fcvTodayTask;

  @NonNull
  public final LinearLayoutCompat rlClassCount;

  @NonNull
  public final LinearLayoutCompat rlStudentCount;

  @NonNull
  public final SmartRefreshLayout srlRefreshCon;

  @NonNull
  public final AppCompatTextView tvClassCount;

  @NonNull
  public final AppCompatTextView tvStudentCount;

  /**
   * Written by the subclass's setViewModel. getViewModel only returns it, and it is null until one
   * is set.
   */
  @Bindable
  protected TeacherHomeViewModel viewModel;

  protected FragmentTeacherHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView fcvThisWeek, FragmentContainerView fcvTodayTask,
      LinearLayoutCompat rlClassCount, LinearLayoutCompat rlStudentCount,
      SmartRefreshLayout srlRefreshCon, AppCompatTextView tvClassCount,
      AppCompatTextView tvStudentCount) {
    // _localFieldCount is the number of observable slots the subclass can register; the Impl
    // passes 4.
    super(_bindingComponent, _root, _localFieldCount);
    this.fcvThisWeek = fcvThisWeek;
    this.fcvTodayTask = fcvTodayTask;
    this.rlClassCount = rlClassCount;
    this.rlStudentCount = rlStudentCount;
    this.srlRefreshCon = srlRefreshCon;
    this.tvClassCount = tvClassCount;
    this.tvStudentCount = tvStudentCount;
  }

  @NonNull
  public static FragmentTeacherHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTeacherHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static FragmentTeacherHomeBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTeacherHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTeacherHomeBinding>inflateInternal(inflater, R.layout.fragment_teacher_home, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentTeacherHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the root view itself.
    return ViewDataBinding.<FragmentTeacherHomeBinding>inflateInternal(inflater, R.layout.fragment_teacher_home, null, false, component);
  }

  @Deprecated
  public static FragmentTeacherHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the layout root carrying the tag "layout/fragment_teacher_home_0", or the
    // mapper throws.
    return (FragmentTeacherHomeBinding)bind(component, view, R.layout.fragment_teacher_home);
  }

  /**
   * The subclass marks its view model flag dirty and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable TeacherHomeViewModel viewModel);

  @Nullable
  public TeacherHomeViewModel getViewModel() {
    return viewModel;
  }
}
