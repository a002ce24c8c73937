/*
 * Typed handle on layout_modify_pwd_by_old_pwd, exposing its tv_title TextView; inflate and bind
 * create or attach the binding through the data-binding runtime with the default component.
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
 * Binding of layout/layout_modify_pwd_by_old_pwd: the views with ids; the layout binds no variables.
 */
public abstract class LayoutModifyPwdByOldPwdBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * The first three arguments go straight to ViewDataBinding, and tvTitle is the only view kept
   * here.
   */
  protected LayoutModifyPwdByOldPwdBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static LayoutModifyPwdByOldPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<LayoutModifyPwdByOldPwdBinding>inflateInternal(inflater, R.layout.layout_modify_pwd_by_old_pwd, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view has to be a root inflated from layout_modify_pwd_by_old_pwd; the runtime's result is
   * cast to this type.
   */
  public static LayoutModifyPwdByOldPwdBinding bind(@NonNull View view) {
    return (LayoutModifyPwdByOldPwdBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_modify_pwd_by_old_pwd);
  }
}
