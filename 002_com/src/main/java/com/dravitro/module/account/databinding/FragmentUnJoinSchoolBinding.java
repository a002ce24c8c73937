/*
 * Typed handle on the views of fragment_un_join_school: the static inflate and bind go through the
 * data-binding runtime with the default component, and the concrete subclass supplies tvTitle from
 * the views it maps.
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
 * Binding of layout/fragment_un_join_school: the views with ids; the layout binds no variables.
 */
public abstract class FragmentUnJoinSchoolBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor, from the view whose id is tv_title.
   */
  @NonNull
  public final android.widget.TextView tvTitle;

  protected FragmentUnJoinSchoolBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentUnJoinSchoolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentUnJoinSchoolBinding>inflateInternal(inflater, R.layout.fragment_un_join_school, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be a root of fragment_un_join_school; the runtime's result is cast to this type.
   */
  public static FragmentUnJoinSchoolBinding bind(@NonNull View view) {
    return (FragmentUnJoinSchoolBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_un_join_school);
  }
}
