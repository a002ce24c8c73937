/*
 * Declares the typed handle for the today-task page layout. It exposes the list, title and
 * detail-link views as final fields and holds the TeacherHomeViewModel variable, while the
 * subclass FragmentTodayTaskBindingImpl does the binding. The static inflate and bind overloads
 * without a component pass DataBindingUtil's default component to the overloads that take one, and
 * those inflate or bind the fragment_today_task layout through ViewDataBinding.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dravitro.module.teacher.R;
import com.dravitro.module.teacher.vm.TeacherHomeViewModel;

/**
 * Abstract binding for fragment_today_task: the title, the task-detail link and the list of classes.
 */
public abstract class FragmentTodayTaskBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvTodayTask;

  @NonNull
  public final AppCompatTextView tvTodayTask;

  @NonNull
  public final AppCompatTextView tvViewTaskDetail;

  @Bindable
  protected TeacherHomeViewModel viewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass watches; it passes 1, for the
   * today-task list.
   */
  protected FragmentTodayTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvTodayTask, AppCompatTextView tvTodayTask, AppCompatTextView tvViewTaskDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvTodayTask = rvTodayTask;
    this.tvTodayTask = tvTodayTask;
    this.tvViewTaskDetail = tvViewTaskDetail;
  }

  @NonNull
  public static FragmentTodayTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTodayTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static FragmentTodayTaskBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTodayTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the layout is returned
    // detached.
    return ViewDataBinding.<FragmentTodayTaskBinding>inflateInternal(inflater, R.layout.fragment_today_task, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentTodayTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTodayTaskBinding>inflateInternal(inflater, R.layout.fragment_today_task, null, false, component);
  }

  @Deprecated
  public static FragmentTodayTaskBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTodayTaskBinding)bind(component, view, R.layout.fragment_today_task);
  }

  /**
   * Abstract here; the subclass stores the view model, marks it dirty and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable TeacherHomeViewModel viewModel);

  @Nullable
  public TeacherHomeViewModel getViewModel() {
    return viewModel;
  }
}
