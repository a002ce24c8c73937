/*
 * Declares the typed binding for the fragment_home_empty layout: eighteen view references, two
 * bindable variables and static factories that inflate or bind that layout. Each overload without
 * a component argument forwards to a deprecated overload with DataBindingUtil's default component,
 * which hands the layout id to ViewDataBinding to build the concrete binding. A HomeEmptyFragment
 * and a HomeEmptyViewModel are set through abstract setters, and the getters return the protected
 * fields, which are null until a subclass stores a value.
 */
package com.dravitro.talsaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravitro.talsaro.R;
import com.talsaro.fitness.main.home.HomeEmptyFragment;
import com.talsaro.fitness.vm.HomeEmptyViewModel;

public abstract class FragmentHomeEmptyBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnHomeOption;

  @NonNull
  public final AppCompatButton btnNoClassData;

  @NonNull
  public final AppCompatImageView ivAboutLogo;

  @NonNull
  public final AppCompatImageView ivArrangeLogo;

  @NonNull
  public final AppCompatImageView ivFinishLogo;

  @NonNull
  public final AppCompatImageView ivHomeEmptyLogo;

  @NonNull
  public final LinearLayoutCompat llcOption;

  @NonNull
  public final RelativeLayout rlAboutUs;

  @NonNull
  public final RelativeLayout rlHomeFinishTask;

  @NonNull
  public final RelativeLayout rlHomePublishTask;

  @NonNull
  public final AppCompatTextView tvAbout;

  @NonNull
  public final AppCompatTextView tvAboutTip;

  @NonNull
  public final AppCompatTextView tvApplySchoolInfo;

  @NonNull
  public final AppCompatTextView tvApplyTips;

  @NonNull
  public final AppCompatTextView tvArrange;

  @NonNull
  public final AppCompatTextView tvFinish;

  @NonNull
  public final AppCompatTextView tvGuideTutorial;

  @NonNull
  public final AppCompatTextView tvTitleAbout;

  /**
   * Bindable variable for layout expressions; it stays null until setFragment stores a value.
   */
  @Bindable
  protected HomeEmptyFragment mFragment;

  /**
   * Source of every bound value and receiver of every click in the implementation; while it is
   * null, defaults are bound and clicks are dropped.
   */
  @Bindable
  protected HomeEmptyViewModel mVm;

  /**
   * Receives views that are already located, in the fixed parameter order, and keeps them in final
   * fields; _localFieldCount goes to ViewDataBinding as the number of observable fields the
   * subclass registers, which is 1 in the implementation.
   */
  protected FragmentHomeEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnHomeOption, AppCompatButton btnNoClassData,
      AppCompatImageView ivAboutLogo, AppCompatImageView ivArrangeLogo,
      AppCompatImageView ivFinishLogo, AppCompatImageView ivHomeEmptyLogo,
      LinearLayoutCompat llcOption, RelativeLayout rlAboutUs, RelativeLayout rlHomeFinishTask,
      RelativeLayout rlHomePublishTask, AppCompatTextView tvAbout, AppCompatTextView tvAboutTip,
      AppCompatTextView tvApplySchoolInfo, AppCompatTextView tvApplyTips,
      AppCompatTextView tvArrange, AppCompatTextView tvFinish, AppCompatTextView tvGuideTutorial,
      AppCompatTextView tvTitleAbout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnHomeOption = btnHomeOption;
    this.btnNoClassData = btnNoClassData;
    this.ivAboutLogo = ivAboutLogo;
    this.ivArrangeLogo = ivArrangeLogo;
    this.ivFinishLogo = ivFinishLogo;
    this.ivHomeEmptyLogo = ivHomeEmptyLogo;
    this.llcOption = llcOption;
    this.rlAboutUs = rlAboutUs;
    this.rlHomeFinishTask = rlHomeFinishTask;
    this.rlHomePublishTask = rlHomePublishTask;
    this.tvAbout = tvAbout;
    this.tvAboutTip = tvAboutTip;
    this.tvApplySchoolInfo = tvApplySchoolInfo;
    this.tvApplyTips = tvApplyTips;
    this.tvArrange = tvArrange;
    this.tvFinish = tvFinish;
    this.tvGuideTutorial = tvGuideTutorial;
    this.tvTitleAbout = tvTitleAbout;
  }

  @NonNull
  public static FragmentHomeEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the root view is neither attached nor
    // given layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns whatever inflateInternal builds for fragment_home_empty, so this holds only while
    // that layout produces a subclass of this binding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home_empty, null, false, component);
  }

  @NonNull
  public static FragmentHomeEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // LayoutInflater adds the inflated tree to root only when root is non-null and attachToRoot is
    // true; with a null root the flag has no effect.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home_empty, root, attachToRoot, component);
  }

  public static FragmentHomeEmptyBinding bind(@NonNull View view) {
    // For a view that is already inflated from fragment_home_empty, instead of inflating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_home_empty.
    return (FragmentHomeEmptyBinding)ViewDataBinding.bind(component, view, R.layout.fragment_home_empty);
  }

  @Nullable
  public HomeEmptyFragment getFragment() {
    return mFragment;
  }

  @Nullable
  public HomeEmptyViewModel getViewModel() {
    return mVm;
  }

  /**
   * In the implementation shown, setViewModel schedules a rebind, but setFragment only stores the
   * value.
   */
  public abstract void setFragment(@Nullable HomeEmptyFragment fragment);

  public abstract void setViewModel(@Nullable HomeEmptyViewModel viewModel);
}
