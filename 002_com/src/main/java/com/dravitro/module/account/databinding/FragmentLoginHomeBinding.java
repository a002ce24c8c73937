/*
 * Exposes the title TextView of the login-home fragment layout. inflate creates that layout with
 * the default binding component, and bind builds a binding for a view already inflated from it.
 */
package com.dravitro.module.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.dravitro.module.account.R;

/**
 * Binding of layout/fragment_login_home: the views with ids; the layout binds no variables.
 */
public abstract class FragmentLoginHomeBinding extends ViewDataBinding {
  /**
   * Assigned once by the constructor; the subclass supplies it from the mapped view array.
   */
  @NonNull
  public final android.widget.TextView tvTitle;

  protected FragmentLoginHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentLoginHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the layout to root, while false uses root only for its layout
    // parameters, as with LayoutInflater.
    return ViewDataBinding.<FragmentLoginHomeBinding>inflateInternal(inflater, R.layout.fragment_login_home, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentLoginHomeBinding bind(@NonNull View view) {
    return (FragmentLoginHomeBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_login_home);
  }
}
