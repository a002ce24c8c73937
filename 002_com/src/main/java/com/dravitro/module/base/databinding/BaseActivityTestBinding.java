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

/**
 * Public binding type for base_activity_test: the test button, with the activity as its click target.
 */
public abstract class BaseActivityTestBinding extends ViewDataBinding {
  @NonNull
  public final Button btnTest;

  @Bindable
  protected TestActivity mActivity;

  protected BaseActivityTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnTest) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTest = btnTest;
  }

  public abstract void setActivity(@Nullable TestActivity activity);

  @Nullable
  public TestActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static BaseActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BaseActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (BaseActivityTestBinding)inflateInternal(inflater, R.layout.base_activity_test, root, attachToRoot, component);
  }

  public static BaseActivityTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseActivityTestBinding bind(@NonNull View view, @Nullable Object component) {
    return (BaseActivityTestBinding)bind(component, view, R.layout.base_activity_test);
  }
}
