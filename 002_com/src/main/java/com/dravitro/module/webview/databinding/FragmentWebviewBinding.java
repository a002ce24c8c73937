/*
 * Abstract data-binding class for the fragment_webview layout. It exposes the
 * TwinklingRefreshLayout and the YDWebView inside it and holds a bindable WebViewViewModel. Its
 * inflate and bind overloads all reach the base helpers with R.layout.fragment_webview. The
 * subclass implements setViewModel so that a new model schedules a rebind.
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

import com.dravitro.module.webview.R;
import com.dravitro.module.webview.WebViewViewModel;
import com.dravitro.module.webview.YDWebView;
import com.talsaro.common.widget.refreshlayout.TwinklingRefreshLayout;

public abstract class FragmentWebviewBinding extends ViewDataBinding {
  @NonNull
  public final TwinklingRefreshLayout trRefreshLayout;

  @NonNull
  public final YDWebView webView;

  /**
   * Read by the subclass during binding; it stays null until setViewModel runs.
   */
  @Bindable
  protected WebViewViewModel viewModel;

  /**
   * The fields are final and filled once from the inflated layout, so they refer to the same views
   * for the life of this binding.
   */
  protected FragmentWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TwinklingRefreshLayout trRefreshLayout, YDWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.trRefreshLayout = trRefreshLayout;
    this.webView = webView;
  }

  public abstract void setViewModel(@Nullable WebViewViewModel viewModel);

  @Nullable
  public WebViewViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWebviewBinding>inflateInternal(inflater, R.layout.fragment_webview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default data-binding component. The overload it calls inflates with no parent and
    // attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWebviewBinding>inflateInternal(inflater, R.layout.fragment_webview, null, false, component);
  }

  public static FragmentWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWebviewBinding bind(@NonNull View view, @Nullable Object component) {
    // A view that is the root of a different data-bound layout yields another binding type, and
    // the cast then throws ClassCastException.
    return (FragmentWebviewBinding)bind(component, view, R.layout.fragment_webview);
  }
}
