/*
 * Abstract binding for the activity_api_switch layout. It exposes one bindable ApiSwitchModel
 * variable and static factories that inflate or bind the layout. Each factory ends in the
 * library's bind or inflateInternal with R.layout.activity_api_switch, which returns the concrete
 * class chosen by the app's DataBinderMapperImpl; that is why the results are cast.
 */
package com.dravitro.talsaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravitro.talsaro.R;
import com.talsaro.fitness.vm.ApiSwitchModel;

public abstract class ActivityApiSwitchBinding extends ViewDataBinding {
  @Bindable
  protected ApiSwitchModel viewModel;

  protected ActivityApiSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The concrete class implements this, and besides storing the model it marks the binding dirty
   * and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable ApiSwitchModel viewModel);

  @Nullable
  public ApiSwitchModel getViewModel() {
    return viewModel;
  }

  /**
   * The overloads without a component pass DataBindingUtil.getDefaultComponent() on to the
   * deprecated overloads that take an explicit one.
   */
  public static ActivityApiSwitchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityApiSwitchBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Throws if the view's tag is not "layout/activity_api_switch_0", because the mapper checks
    // the tag before building the binding.
    return (ActivityApiSwitchBinding)bind(bindingComponent, view, R.layout.activity_api_switch);
  }

  @NonNull
  public static ActivityApiSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityApiSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityApiSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a view
    // hierarchy itself.
    return (ActivityApiSwitchBinding)inflateInternal(inflater, R.layout.activity_api_switch, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ActivityApiSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ActivityApiSwitchBinding)inflateInternal(inflater, R.layout.activity_api_switch, root, attachToRoot, bindingComponent);
  }
}
