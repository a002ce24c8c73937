/*
 * Declares the typed binding for the activity_day_task layout, with public fields for the month
 * text view and the month ViewPager2, plus two bindable variables, a DayTaskActivity and its
 * DayTaskViewModel. Every static inflate and bind method passes R.layout.activity_day_task to
 * ViewDataBinding, and DataBinderMapperImpl resolves that layout to the concrete
 * ActivityDayTaskBindingImpl, which implements the abstract setters. The overloads without a
 * component argument use DataBindingUtil's default component.
 */
package com.dravitro.module.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.dravitro.module.student.R;
import com.dravitro.module.student.ui.activity.DayTaskActivity;
import com.dravitro.module.student.vm.DayTaskViewModel;

public abstract class ActivityDayTaskBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvMonth;

  @NonNull
  public final ViewPager2 vp2Month;

  @Bindable
  protected DayTaskActivity mActivity;

  @Bindable
  protected DayTaskViewModel mViewModel;

  /**
   * _localFieldCount sets how many observable slots the base class keeps;
   * ActivityDayTaskBindingImpl passes 2, one for viewModel.monthText and one for
   * viewModel.monthInfo.
   */
  protected ActivityDayTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvMonth, ViewPager2 vp2Month) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvMonth = tvMonth;
    this.vp2Month = vp2Month;
  }

  /**
   * The implementation stores the value, sets a dirty bit and requests a rebind; the getter below
   * only returns the stored field, which is null until it is set.
   */
  public abstract void setActivity(@Nullable DayTaskActivity activity);

  @Nullable
  public DayTaskActivity getActivity() {
    return mActivity;
  }

  public abstract void setViewModel(@Nullable DayTaskViewModel viewModel);

  @Nullable
  public DayTaskViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityDayTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDayTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDayTaskBinding>inflateInternal(inflater, R.layout.activity_day_task, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDayTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDayTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root is neither attached nor given
    // layout params from a container.
    return ViewDataBinding.<ActivityDayTaskBinding>inflateInternal(inflater, R.layout.activity_day_task, null, false, component);
  }

  public static ActivityDayTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDayTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // DataBinderMapperImpl throws if the view has no tag or a tag other than
    // layout/activity_day_task_0.
    return (ActivityDayTaskBinding)bind(component, view, R.layout.activity_day_task);
  }
}
