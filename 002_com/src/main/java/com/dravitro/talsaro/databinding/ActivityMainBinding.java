/*
 * Abstract binding for the activity_main layout. It exposes the fragment container and the
 * YDTabLayout as public final fields, set once by the constructor, plus one bindable MainViewModel
 * variable. The static bind and inflate overloads go through the library with
 * R.layout.activity_main and cast the result to this type, which is the ActivityMainBindingImpl
 * built by the app's DataBinderMapperImpl.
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
import androidx.fragment.app.FragmentContainerView;

import com.dravitro.module.base.ui.widget.YDTabLayout;
import com.dravitro.talsaro.R;
import com.talsaro.fitness.vm.MainViewModel;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fcvMainContainer;

  @NonNull
  public final YDTabLayout ydTabLayout;

  @Bindable
  protected MainViewModel viewModel;

  /**
   * The subclass has already located the views in the layout, so this constructor only stores
   * them.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView fcvMainContainer, YDTabLayout ydTabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fcvMainContainer = fcvMainContainer;
    this.ydTabLayout = ydTabLayout;
  }

  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Fails if the view's tag is not "layout/activity_main_0", because the mapper checks the tag
   * before building the binding.
   */
  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ActivityMainBinding)bind(bindingComponent, view, R.layout.activity_main);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passing a null parent and false inflates the root detached, so its layout params are not
    // derived from any parent.
    return (ActivityMainBinding)inflateInternal(inflater, R.layout.activity_main, null, false, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ActivityMainBinding)inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
  }
}
