/*
 * Exposes the views of the login-number fragment layout: a title, a school-number EditText, a
 * password EditText, a tip TextView and a login TextView. inflate creates that layout with the
 * default binding component, and bind builds a binding over a view already inflated from it.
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
 * Binding of layout/fragment_login_number: the views with ids; the layout binds no variables.
 */
public abstract class FragmentLoginNumberBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.EditText etSchoolNum;

  @NonNull
  public final android.widget.EditText etPassword;

  @NonNull
  public final android.widget.TextView tvLoginTip;

  /**
   * Typed as a TextView; any click handling has to be attached by the caller, since the binding
   * sets no listener.
   */
  @NonNull
  public final android.widget.TextView btnLogin;

  /**
   * The five views arrive in the order the subclass casts them from slots 1 to 5.
   */
  protected FragmentLoginNumberBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvTitle, android.widget.EditText etSchoolNum, android.widget.EditText etPassword, android.widget.TextView tvLoginTip, android.widget.TextView btnLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.etSchoolNum = etSchoolNum;
    this.etPassword = etPassword;
    this.tvLoginTip = tvLoginTip;
    this.btnLogin = btnLogin;
  }

  @NonNull
  public static FragmentLoginNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the layout to root, while false uses root only for layout parameters,
    // as with LayoutInflater.
    return ViewDataBinding.<FragmentLoginNumberBinding>inflateInternal(inflater, R.layout.fragment_login_number, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentLoginNumberBinding bind(@NonNull View view) {
    return (FragmentLoginNumberBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_login_number);
  }
}
