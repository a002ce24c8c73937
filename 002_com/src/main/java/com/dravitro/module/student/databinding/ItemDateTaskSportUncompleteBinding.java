/*
 * Declares the abstract binding for the uncompleted date-task sport row layout. It exposes seven
 * typed view references and a @Bindable TaskSportStyleBean that subclasses must store through
 * setTaskSportStyleBean. The static inflate and bind overloads all pass the module's
 * item_date_task_sport_uncomplete layout id to ViewDataBinding, using the default
 * DataBindingComponent when none is given.
 */
package com.dravitro.module.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravitro.module.student.data.bean.TaskSportStyleBean;

public abstract class ItemDateTaskSportUncompleteBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivMore;
    @NonNull
    public final ProgressBar pgSport;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvSportData;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvSumData;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvTaskContent;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvTitle;
    @NonNull
    public final com.talsaro.sport.widget.tab.YDMsgView ymvToComplete;
  @Bindable
  protected TaskSportStyleBean mTaskSportStyleBean;
  /**
   * The subclass passes the views already cast from the mapped binding array. The base only stores
   * them, so the field order here must match the subclass's argument order.
   */
  protected ItemDateTaskSportUncompleteBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.appcompat.widget.AppCompatImageView ivMore
      , ProgressBar pgSport
      , androidx.appcompat.widget.AppCompatTextView tvSportData
      , androidx.appcompat.widget.AppCompatTextView tvSumData
      , androidx.appcompat.widget.AppCompatTextView tvTaskContent
      , androidx.appcompat.widget.AppCompatTextView tvTitle
      , com.talsaro.sport.widget.tab.YDMsgView ymvToComplete
  ) {
    // The local field count goes to ViewDataBinding, which sizes its observable-field tracking by
    // it.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMore = ivMore;
    this.pgSport = pgSport;
    this.tvSportData = tvSportData;
    this.tvSumData = tvSumData;
    this.tvTaskContent = tvTaskContent;
    this.tvTitle = tvTitle;
    this.ymvToComplete = ymvToComplete;
  }
  /**
   * Implementations must store the bean and schedule a rebind, so the views reflect it on the next
   * frame.
   */
  public abstract void setTaskSportStyleBean(@Nullable TaskSportStyleBean taskSportStyleBean);
  @Nullable
  public TaskSportStyleBean getTaskSportStyleBean() {
    return mTaskSportStyleBean;
  }
  @NonNull
  public static ItemDateTaskSportUncompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so callers that never set one get the same result as the
    // deprecated overload with null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemDateTaskSportUncompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, which inflates with no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemDateTaskSportUncompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot false means the returned binding's root is detached and has no
    // layout params from a parent.
    return inflateInternal(inflater, com.dravitro.module.student.R.layout.item_date_task_sport_uncomplete, null, false, component);
  }
  @NonNull
  @Deprecated
  public static ItemDateTaskSportUncompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return inflateInternal(inflater, com.dravitro.module.student.R.layout.item_date_task_sport_uncomplete, root, attachToRoot, component);
  }
  public static ItemDateTaskSportUncompleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static ItemDateTaskSportUncompleteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_date_task_sport_uncomplete; the
    // layout id lets ViewDataBinding pick the matching binding class.
    return (ItemDateTaskSportUncompleteBinding)bind(component, view, com.dravitro.module.student.R.layout.item_date_task_sport_uncomplete);
  }
}
