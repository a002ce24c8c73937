package com.dravitro.module.student.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravitro.module.student.data.bean.DayInfoBean;

public abstract class ItemMonthInfoBinding extends ViewDataBinding {
  @Bindable
  protected DayInfoBean mMonthInfo;
  protected ItemMonthInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
  ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  /**
   * Implementations are expected to store the bean and request a rebind, as the sibling bindings
   * do.
   */
  public abstract void setMonthInfo(@Nullable DayInfoBean monthInfo);
  @Nullable
  public DayInfoBean getMonthInfo() {
    return mMonthInfo;
  }
  @NonNull
  public static ItemMonthInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemMonthInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ItemMonthInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null root and attachToRoot false mean the inflated root is returned detached.
    return inflateInternal(inflater, com.dravitro.module.student.R.layout.item_month_info, null, false, component);
  }
  @NonNull
  @Deprecated
  public static ItemMonthInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return inflateInternal(inflater, com.dravitro.module.student.R.layout.item_month_info, root, attachToRoot, component);
  }
  public static ItemMonthInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static ItemMonthInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from item_month_info, since the layout id picks the
    // binding class.
    return (ItemMonthInfoBinding)bind(component, view, com.dravitro.module.student.R.layout.item_month_info);
  }
}
