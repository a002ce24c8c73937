/*
 * Exposes the title TextView and the identity RecyclerView of the identity-choose fragment layout.
 * inflate creates that layout through the default binding component, and bind builds a binding
 * over a view already inflated from it.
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
 * Binding of layout/fragment_identity_choose: the views with ids; the layout binds no variables.
 */
public abstract class FragmentIdentityChooseBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * Only the view is held here; nothing in this binding sets an adapter or layout manager on it.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvIdentity;

  protected FragmentIdentityChooseBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvTitle, androidx.recyclerview.widget.RecyclerView rvIdentity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.rvIdentity = rvIdentity;
  }

  @NonNull
  public static FragmentIdentityChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: true adds the layout to root, while false uses root
    // only for layout parameters.
    return ViewDataBinding.<FragmentIdentityChooseBinding>inflateInternal(inflater, R.layout.fragment_identity_choose, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentIdentityChooseBinding bind(@NonNull View view) {
    return (FragmentIdentityChooseBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_identity_choose);
  }
}
