/*
 * Declares the binding for base_activity_test: its title bar, test button and status-bar view,
 * plus the TestActivity variable; BaseActivityTestBindingImpl supplies setActivity and the binding
 * work. The inflate and bind helpers all end in ViewDataBinding.inflateInternal or bind with this
 * layout id, and they pass the default binding component when none is given.
 */
package com.dravitro.module.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravitro.module.base.R;
import com.dravitro.module.base.ui.TestActivity;
import com.dravitro.module.base.ui.widget.YDTitleBar;

public abstract class BaseActivityTestBinding extends ViewDataBinding {
  @NonNull
  public final YDTitleBar YDBASETitleBar;

  @NonNull
  public final Button btnTest;

  @NonNull
  public final View ydStatusBar;

  /**
   * Set through setActivity, while getActivity only reads it back, and it may be null.
   */
  @Bindable
  protected TestActivity mActivity;

  protected BaseActivityTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      YDTitleBar YDBASETitleBar, Button btnTest, View ydStatusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.YDBASETitleBar = YDBASETitleBar;
    this.btnTest = btnTest;
    this.ydStatusBar = ydStatusBar;
  }

  public abstract void setActivity(@Nullable TestActivity activity);

  @Nullable
  public TestActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static BaseActivityTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component form of the deprecated overload below, passing root and attachToRoot
    // straight through.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseActivityTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BaseActivityTestBinding>inflateInternal(inflater, R.layout.base_activity_test, root, attachToRoot, component);
  }

  @NonNull
  public static BaseActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BaseActivityTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the root view itself.
    return ViewDataBinding.<BaseActivityTestBinding>inflateInternal(inflater, R.layout.base_activity_test, null, false, component);
  }

  public static BaseActivityTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseActivityTestBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from base_activity_test; DataBinderMapperImpl throws when
    // the root tag does not match that layout.
    return (BaseActivityTestBinding)bind(component, view, R.layout.base_activity_test);
  }
}
