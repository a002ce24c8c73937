/*
 * Holds the face-verify layout's only id-bearing view, its title TextView. It builds the binding
 * either by inflating the layout or by attaching to a tree inflated elsewhere, in both cases with
 * the default binding component.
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
 * Binding of layout/activity_face_verify: the views with ids; the layout binds no variables.
 */
public abstract class ActivityFaceVerifyBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * _localFieldCount comes from the implementation, which passes 0 because nothing is observed.
   */
  protected ActivityFaceVerifyBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityFaceVerifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<ActivityFaceVerifyBinding>inflateInternal(inflater, R.layout.activity_face_verify, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Looks up the binding by the activity_face_verify layout id and casts the result to this type.
   */
  public static ActivityFaceVerifyBinding bind(@NonNull View view) {
    return (ActivityFaceVerifyBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_face_verify);
  }
}
