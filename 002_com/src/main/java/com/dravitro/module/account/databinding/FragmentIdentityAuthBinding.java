/*
 * Exposes the title TextView of the identity-auth fragment layout. inflate builds that layout with
 * the default binding component, and bind recovers a binding for a view already inflated from it.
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
 * Binding of layout/fragment_identity_auth: the views with ids; the layout binds no variables.
 */
public abstract class FragmentIdentityAuthBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from the mapped view array and never reassigned.
   */
  @NonNull
  public final android.widget.TextView tvTitle;

  protected FragmentIdentityAuthBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentIdentityAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentIdentityAuthBinding>inflateInternal(inflater, R.layout.fragment_identity_auth, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentIdentityAuthBinding bind(@NonNull View view) {
    // The layout id passed here selects which binding is built for the view; the result is then
    // cast to this type.
    return (FragmentIdentityAuthBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_identity_auth);
  }
}
