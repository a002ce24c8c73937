/*
 * Typed handle on the item_identitiy views, exposing tvTitle; the static factories inflate or bind
 * that layout through the data-binding runtime and its default component.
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
 * Binding of layout/item_identitiy: the views with ids; the layout binds no variables.
 */
public abstract class ItemIdentitiyBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * _localFieldCount is how many observed fields the base binding tracks; the subclass passes 0.
   */
  protected ItemIdentitiyBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemIdentitiyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ItemIdentitiyBinding>inflateInternal(inflater, R.layout.item_identitiy, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Fails unless the view is a root of item_identitiy, since the layout id is passed along and the
   * result is cast.
   */
  public static ItemIdentitiyBinding bind(@NonNull View view) {
    return (ItemIdentitiyBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_identitiy);
  }
}
