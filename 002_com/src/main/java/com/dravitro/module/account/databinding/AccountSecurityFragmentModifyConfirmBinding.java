/*
 * Exposes the title and confirm TextViews of the modify-confirm layout as public final fields, and
 * offers two entry points. inflate builds a new view tree, while bind wraps a tree that is already
 * inflated, and both use the process-wide default binding component.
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
 * Binding of layout/account_security_fragment_modify_confirm: the views with ids; the layout binds no variables.
 */
public abstract class AccountSecurityFragmentModifyConfirmBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView btnConfirm;

  /**
   * Subclasses pass views already found in the inflated tree, so each final field is assigned once
   * here.
   */
  protected AccountSecurityFragmentModifyConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvTitle, android.widget.TextView btnConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.btnConfirm = btnConfirm;
  }

  /**
   * With attachToRoot false, root only supplies layout params, and the returned tree is not added
   * to it.
   */
  @NonNull
  public static AccountSecurityFragmentModifyConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<AccountSecurityFragmentModifyConfirmBinding>inflateInternal(inflater, R.layout.account_security_fragment_modify_confirm, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static AccountSecurityFragmentModifyConfirmBinding bind(@NonNull View view) {
    return (AccountSecurityFragmentModifyConfirmBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.account_security_fragment_modify_confirm);
  }
}
