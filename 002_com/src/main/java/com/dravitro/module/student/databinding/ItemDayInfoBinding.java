/*
 * Declares the abstract binding for the item_day_info layout. It holds a tvDay text view and a
 * @Bindable DayInfoSelectedBean, which subclasses store through setDayInfo. The inflate and bind
 * overloads all route to ViewDataBinding with that layout id, filling in the default
 * DataBindingComponent when the caller gives none.
 */
package com.dravitro.module.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravitro.module.student.data.bean.DayInfoSelectedBean;

public abstract class ItemDayInfoBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvDay;
  @Bindable
  protected DayInfoSelectedBean mDayInfo;
  protected ItemDayInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
      , androidx.appcompat.widget.AppCompatTextView tvDay
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDay = tvDay;
  }
  public abstract void setDayInfo(@Nullable DayInfoSelectedBean dayInfo);
  @Nullable
  public DayInfoSelectedBean getDayInfo() {
    return mDayInfo;
  }
  @NonNull
  public static ItemDayInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemDayInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemDayInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return inflateInternal(inflater, com.dravitro.module.student.R.layout.item_day_info, null, false, component);
  }
  @NonNull
  @Deprecated
  public static ItemDayInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return inflateInternal(inflater, com.dravitro.module.student.R.layout.item_day_info, root, attachToRoot, component);
  }
  public static ItemDayInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static ItemDayInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class. The cast succeeds only for a view inflated from
    // item_day_info.
    return (ItemDayInfoBinding)bind(component, view, com.dravitro.module.student.R.layout.item_day_info);
  }
}
