/*
 * Declares the typed handle for one row of the today-task list. It keeps the progress widget bcPb
 * and the divider view as final fields and holds one TeacherHomeDataBean.ClassPfData as the
 * todayTask variable. Rows are created through the inflate overloads, which fall back to
 * DataBindingUtil's default component, or attached to an existing view with bind. Storing the row
 * data is left to the subclass's setTodayTask.
 */
package com.dravitro.module.teacher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dravitro.module.teacher.R;
import com.dravitro.module.teacher.data.bean.TeacherHomeDataBean;
import com.dravitro.module.teacher.ui.widget.BilayerCircularProgressBar;

/**
 * Abstract binding for item_today_task. The Impl class fills the three texts from todayTask.
 */
public abstract class ItemTodayTaskBinding extends ViewDataBinding {
  @NonNull
  public final BilayerCircularProgressBar bcPb;

  @NonNull
  public final View divide;

  /**
   * Written only through the subclass's setTodayTask; getTodayTask returns null until a row has
   * been given its data.
   */
  @Bindable
  protected TeacherHomeDataBean.ClassPfData todayTask;

  /**
   * The subclass passes the views it found in the row layout; _localFieldCount is how many
   * observable slots it watches.
   */
  protected ItemTodayTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BilayerCircularProgressBar bcPb, View divide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bcPb = bcPb;
    this.divide = divide;
  }

  public abstract void setTodayTask(@Nullable TeacherHomeDataBean.ClassPfData todayTask);

  @Nullable
  public TeacherHomeDataBean.ClassPfData getTodayTask() {
    return todayTask;
  }

  @NonNull
  public static ItemTodayTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTodayTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ItemTodayTaskBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTodayTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the row is added to root at once, and inflateInternal still returns
    // the row's binding.
    return ViewDataBinding.<ItemTodayTaskBinding>inflateInternal(inflater, R.layout.item_today_task, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemTodayTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemTodayTaskBinding>inflateInternal(inflater, R.layout.item_today_task, null, false, component);
  }

  @Deprecated
  public static ItemTodayTaskBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemTodayTaskBinding)bind(component, view, R.layout.item_today_task);
  }
}
