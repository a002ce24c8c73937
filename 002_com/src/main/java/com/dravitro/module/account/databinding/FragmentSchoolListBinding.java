/*
 * Turns the fragment_school_list layout into a typed object: inflate builds a new view tree from
 * that layout, bind wraps a tree that already exists, and both use the default binding component.
 * Callers get an instance whose tvTitle and rvSchool already point at the tv_title and rv_school
 * views of that tree.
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
 * Binding of layout/fragment_school_list: the views with ids; the layout binds no variables.
 */
public abstract class FragmentSchoolListBinding extends ViewDataBinding {
  /**
   * The tv_title view, found by id at construction and unchanged afterwards.
   */
  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * The rv_school list view, resolved by id once; any adapter or layout manager it needs must be
   * set on this field by the caller.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvSchool;

  protected FragmentSchoolListBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvTitle, androidx.recyclerview.widget.RecyclerView rvSchool) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.rvSchool = rvSchool;
  }

  @NonNull
  public static FragmentSchoolListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentSchoolListBinding>inflateInternal(inflater, R.layout.fragment_school_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentSchoolListBinding bind(@NonNull View view) {
    // The cast holds only for a view inflated from fragment_school_list, since that layout id
    // selects the concrete binding the base class creates.
    return (FragmentSchoolListBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_school_list);
  }
}
