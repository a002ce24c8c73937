/*
 * Declares the typed binding for the fragment_home layout, exposing a FragmentContainerView and a
 * MainTitleBar as final fields and holding two bindable variables, the HomeFragment and the
 * HomeViewModel. The static bind and inflate overloads create instances through ViewDataBinding,
 * using DataBindingUtil's default component when none is given. The setters for both variables are
 * abstract, so the subclass can record which one changed and rebind only the views that depend on
 * it.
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

import com.dravitro.module.base.ui.widget.MainTitleBar;
import com.dravitro.talsaro.R;
import com.talsaro.fitness.main.home.HomeFragment;
import com.talsaro.fitness.vm.HomeViewModel;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull

  public final FragmentContainerView fcvHomeContainer;
  @NonNull

  public final MainTitleBar mtbMainTitleBar;
  /**
   * Both variables are read through their getters; writing these fields without the subclass
   * setters leaves the views unchanged until some other change triggers a rebind.
   */
  @Bindable

  protected HomeFragment fragment;
  @Bindable

  protected HomeViewModel viewModel;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the subclass passes
   * two.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView fcvHomeContainer, MainTitleBar mtbMainTitleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fcvHomeContainer = fcvHomeContainer;
    this.mtbMainTitleBar = mtbMainTitleBar;
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }


  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: with false, root only provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  public HomeFragment getFragment() {
    return fragment;
  }

  public abstract void setFragment(@Nullable HomeFragment fragment);
  @Nullable
  public HomeViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable HomeViewModel viewModel);
  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (FragmentHomeBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_home);
  }

  @Deprecated
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root, boolean attachToRoot,
                                            @Nullable Object bindingComponent) {
    return (FragmentHomeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable Object bindingComponent) {
    // Returns a binding whose root has no parent, so the caller must attach it.
    return (FragmentHomeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_home, null, false, bindingComponent);
  }
}
