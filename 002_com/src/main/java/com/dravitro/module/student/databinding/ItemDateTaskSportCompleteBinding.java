/*
 * Declares the abstract binding for the completed-task item layout, exposing its two text views as
 * public fields and holding a bindable TaskSportStyleBean whose setter an implementing class
 * supplies. The inflate overloads route through DataBindingUtil's default component into
 * inflateInternal with item_date_task_sport_complete, and bind wraps an existing view of that
 * layout.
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

import com.dravitro.module.student.R;
import com.dravitro.module.student.data.bean.TaskSportStyleBean;

public abstract class ItemDateTaskSportCompleteBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvTaskContent;

  @NonNull
  public final AppCompatTextView tvTitle;

  @Bindable
  protected TaskSportStyleBean mTaskSportStyleBean;

  /**
   * The subclass passes in the two text views it has already located, and they stay fixed for the
   * life of the binding.
   */
  protected ItemDateTaskSportCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvTaskContent, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTaskContent = tvTaskContent;
    this.tvTitle = tvTitle;
  }

  /**
   * Abstract so the implementing class can mark itself dirty and rebind when the bean changes.
   */
  public abstract void setTaskSportStyleBean(@Nullable TaskSportStyleBean taskSportStyleBean);

  @Nullable
  public TaskSportStyleBean getTaskSportStyleBean() {
    return mTaskSportStyleBean;
  }

  @NonNull
  public static ItemDateTaskSportCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDateTaskSportCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDateTaskSportCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the caller adds the
    // view to a parent itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_date_task_sport_complete, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemDateTaskSportCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the new view has no parent layout
    // parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_date_task_sport_complete, null, false, component);
  }

  public static ItemDateTaskSportCompleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDateTaskSportCompleteBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from item_date_task_sport_complete.
    return (ItemDateTaskSportCompleteBinding)bind(component, view, R.layout.item_date_task_sport_complete);
  }
}
