/*
 * Declares the view fields of the fragment_this_week binding (a bar chart and four text views), a
 * TeacherHomeViewModel slot, and static inflate and bind helpers. It takes the same view model
 * class as the teacher home binding, so one instance can be passed to both. Creation forwards
 * through the default data binding component to ViewDataBinding, which builds the concrete class
 * via the module mapper.
 */
package com.dravitro.module.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.dravitro.module.teacher.R;
import com.dravitro.module.teacher.vm.TeacherHomeViewModel;

public abstract class FragmentThisWeekBinding extends ViewDataBinding {
  @NonNull
  public final BarChart bcWeekSportData;

  @NonNull
  public final AppCompatTextView tvTip1;

  @NonNull
  public final AppCompatTextView tvTip2;

  @NonNull
  public final AppCompatTextView tvTodayTask;

  @NonNull
  public final AppCompatTextView tvViewSportDetail;

  /**
   * Set by the subclass's setViewModel, and null until one is set.
   */
  @Bindable
  protected TeacherHomeViewModel viewModel;

  protected FragmentThisWeekBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BarChart bcWeekSportData, AppCompatTextView tvTip1, AppCompatTextView tvTip2,
      AppCompatTextView tvTodayTask, AppCompatTextView tvViewSportDetail) {
    // _localFieldCount gives the number of observable slots the subclass can register.
    super(_bindingComponent, _root, _localFieldCount);
    this.bcWeekSportData = bcWeekSportData;
    this.tvTip1 = tvTip1;
    this.tvTip2 = tvTip2;
    this.tvTodayTask = tvTodayTask;
    this.tvViewSportDetail = tvViewSportDetail;
  }

  @NonNull
  public static FragmentThisWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component for the deprecated overload below.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentThisWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static FragmentThisWeekBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentThisWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentThisWeekBinding>inflateInternal(inflater, R.layout.fragment_this_week, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentThisWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and does not attach, so the caller places the returned root view.
    return ViewDataBinding.<FragmentThisWeekBinding>inflateInternal(inflater, R.layout.fragment_this_week, null, false, component);
  }

  @Deprecated
  public static FragmentThisWeekBinding bind(@NonNull View view, @Nullable Object component) {
    // The mapper builds FragmentThisWeekBindingImpl only when the root's tag is
    // "layout/fragment_this_week_0"; any other tag throws.
    return (FragmentThisWeekBinding)bind(component, view, R.layout.fragment_this_week);
  }

  public abstract void setViewModel(@Nullable TeacherHomeViewModel viewModel);

  @Nullable
  public TeacherHomeViewModel getViewModel() {
    return viewModel;
  }
}
