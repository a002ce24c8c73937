/*
 * Abstract data-binding class for the activity_webview layout. It exposes the title bar, fragment
 * container and status bar views and holds a bindable WebViewViewModel. Every inflate and bind
 * overload ends in the base ViewDataBinding helpers with R.layout.activity_webview, and the
 * concrete subclass supplies setViewModel.
 */
package com.dravitro.module.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.dravitro.module.base.ui.widget.YDTitleBar;
import com.dravitro.module.webview.R;
import com.dravitro.module.webview.WebViewViewModel;

public abstract class ActivityWebviewBinding extends ViewDataBinding {
  @NonNull
  public final YDTitleBar YDBASETitleBar;

  @NonNull
  public final FragmentContainerView fcvWebView;

  @NonNull
  public final View ydStatusBar;

  /**
   * Written only through setViewModel; getViewModel returns null until one is set.
   */
  @Bindable
  protected WebViewViewModel viewModel;

  /**
   * The subclass passes in the views already found in the inflated layout, and _localFieldCount
   * sizes the table of observed fields.
   */
  protected ActivityWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      YDTitleBar YDBASETitleBar, FragmentContainerView fcvWebView, View ydStatusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.YDBASETitleBar = YDBASETitleBar;
    this.fcvWebView = fcvWebView;
    this.ydStatusBar = ydStatusBar;
  }

  public abstract void setViewModel(@Nullable WebViewViewModel viewModel);

  @Nullable
  public WebViewViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The base helper inflates the layout and builds the binding registered for that layout id, so
    // the cast result is of this type.
    return ViewDataBinding.<ActivityWebviewBinding>inflateInternal(inflater, R.layout.activity_webview, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root gets no layout params from a container and is not attached.
    return ViewDataBinding.<ActivityWebviewBinding>inflateInternal(inflater, R.layout.activity_webview, null, false, component);
  }

  public static ActivityWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an inflated activity_webview layout.
    return (ActivityWebviewBinding)bind(component, view, R.layout.activity_webview);
  }
}
