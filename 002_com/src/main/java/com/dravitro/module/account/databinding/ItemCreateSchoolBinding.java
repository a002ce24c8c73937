/*
 * Typed handle on the views of item_create_school, built either by inflating the layout or by
 * binding an existing root, both through the data-binding runtime with its default component.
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
 * Binding of layout/item_create_school: the views with ids; the layout binds no variables.
 */
public abstract class ItemCreateSchoolBinding extends ViewDataBinding {
  /**
   * The TextView with id tv_title, fixed once the subclass constructor runs.
   */
  @NonNull
  public final android.widget.TextView tvTitle;

  protected ItemCreateSchoolBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemCreateSchoolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root and attachToRoot pass to the inflater as in LayoutInflater.inflate, and the layout id
    // fixes which tree is built.
    return ViewDataBinding.<ItemCreateSchoolBinding>inflateInternal(inflater, R.layout.item_create_school, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ItemCreateSchoolBinding bind(@NonNull View view) {
    return (ItemCreateSchoolBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_create_school);
  }
}
