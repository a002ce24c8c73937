/*
 * Typed handle on layout_user_procotol with four TextViews: the title, the content, and the
 * disagree and agree views. inflate and bind reach the data-binding runtime with the default
 * component, and the concrete subclass supplies the views by id.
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
 * Binding of layout/layout_user_procotol: the views with ids; the layout binds no variables.
 */
public abstract class LayoutUserProcotolBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvContent;

  @NonNull
  public final android.widget.TextView tvDisagree;

  @NonNull
  public final android.widget.TextView tvAgree;

  /**
   * Views arrive in the order title, content, disagree, agree. Callers must keep that order,
   * because all four share one type and a swap would still compile.
   */
  protected LayoutUserProcotolBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvTitle, android.widget.TextView tvContent, android.widget.TextView tvDisagree, android.widget.TextView tvAgree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
    this.tvDisagree = tvDisagree;
    this.tvAgree = tvAgree;
  }

  @NonNull
  public static LayoutUserProcotolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<LayoutUserProcotolBinding>inflateInternal(inflater, R.layout.layout_user_procotol, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Only valid for a root of layout_user_procotol; the result is cast.
   */
  public static LayoutUserProcotolBinding bind(@NonNull View view) {
    return (LayoutUserProcotolBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_user_procotol);
  }
}
