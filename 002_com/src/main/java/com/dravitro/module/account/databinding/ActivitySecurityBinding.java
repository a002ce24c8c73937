/*
 * Exposes the security layout's title TextView and fl_account_container FrameLayout. It supplies
 * the inflate and bind factories that load activity_security with the default binding component.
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
 * Binding of layout/activity_security: the views with ids; the layout binds no variables.
 */
public abstract class ActivitySecurityBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.FrameLayout flAccountContainer;

  /**
   * The title and container arrive already resolved by the concrete binding; _localFieldCount
   * tells the superclass how many observables to track.
   */
  protected ActivitySecurityBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvTitle, android.widget.FrameLayout flAccountContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.flAccountContainer = flAccountContainer;
  }

  @NonNull
  public static ActivitySecurityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivitySecurityBinding>inflateInternal(inflater, R.layout.activity_security, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an existing root of activity_security; the result is cast from the generic binding that
   * the lookup produces.
   */
  public static ActivitySecurityBinding bind(@NonNull View view) {
    return (ActivitySecurityBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_security);
  }
}
