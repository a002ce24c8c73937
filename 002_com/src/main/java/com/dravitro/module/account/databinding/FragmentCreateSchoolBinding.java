/*
 * Exposes the title TextView of the create-school fragment layout and gives two ways to get a
 * binding: inflate creates the layout with the default binding component, while bind attaches to a
 * view already inflated from that layout.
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
 * Binding of layout/fragment_create_school: the views with ids; the layout binds no variables.
 */
public abstract class FragmentCreateSchoolBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTitle;

  protected FragmentCreateSchoolBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentCreateSchoolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // As with LayoutInflater, attachToRoot true adds the new layout to root, while false uses root
    // only for layout parameters.
    return ViewDataBinding.<FragmentCreateSchoolBinding>inflateInternal(inflater, R.layout.fragment_create_school, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentCreateSchoolBinding bind(@NonNull View view) {
    return (FragmentCreateSchoolBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_create_school);
  }
}
