/*
 * Turns the fragment_security layout into a typed object: inflate builds a new view tree from that
 * layout, bind wraps a tree that already exists, and both go through the default binding
 * component. The caller receives an instance whose tvTitle and tvAccount already hold the tv_title
 * and tv_account views of that tree.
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
 * Binding of layout/fragment_security: the views with ids; the layout binds no variables.
 */
public abstract class FragmentSecurityBinding extends ViewDataBinding {
  /**
   * The tv_title view, resolved by id at construction and never reassigned.
   */
  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * The tv_account view, found by its id in the same pass as tvTitle and fixed for the binding's
   * life.
   */
  @NonNull
  public final android.widget.TextView tvAccount;

  protected FragmentSecurityBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvTitle, android.widget.TextView tvAccount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.tvAccount = tvAccount;
  }

  @NonNull
  public static FragmentSecurityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentSecurityBinding>inflateInternal(inflater, R.layout.fragment_security, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentSecurityBinding bind(@NonNull View view) {
    // Only a view inflated from fragment_security makes this cast hold, because that layout id
    // decides which concrete binding the base class returns.
    return (FragmentSecurityBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_security);
  }
}
