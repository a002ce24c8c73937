/*
 * Declares the typed binding for the dialog_user_info_complete layout: four views exposed as final
 * fields and one bindable model variable of type DialogUserInfoViewModel. The constructor receives
 * views already located by the subclass, while the static bind and inflate overloads build
 * instances through ViewDataBinding with the default or a given component. Setting the model is
 * left abstract, so the subclass can mark its state dirty and request a rebind when it changes.
 */
package com.dravitro.talsaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravitro.talsaro.R;
import com.talsaro.fitness.vm.dialog.DialogUserInfoViewModel;

public abstract class DialogUserInfoCompleteBinding extends ViewDataBinding {
  @NonNull

  public final ImageView man;
  @NonNull

  public final TextView subTitle;
  @NonNull

  public final TextView title;
  @NonNull

  public final ImageView woman;
  /**
   * Assigning this field directly skips the dirty bit, notifyPropertyChanged and rebind that the
   * subclass's setModel performs, so the views would not reflect the new model.
   */
  @Bindable

  protected DialogUserInfoViewModel model;

  /**
   * _localFieldCount is how many observable fields the base class must track for this binding; the
   * four views are stored as given and never replaced.
   */
  protected DialogUserInfoCompleteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView man, TextView subTitle, TextView title, ImageView woman) {
    super(_bindingComponent, _root, _localFieldCount);
    this.man = man;
    this.subTitle = subTitle;
    this.title = title;
    this.woman = woman;
  }

  public static DialogUserInfoCompleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }


  @NonNull
  public static DialogUserInfoCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Nullable
  public DialogUserInfoViewModel getModel() {
    return model;
  }

  public abstract void setModel(@Nullable DialogUserInfoViewModel model);
  @Deprecated
  public static DialogUserInfoCompleteBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (DialogUserInfoCompleteBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.dialog_user_info_complete);
  }

  @Deprecated
  @NonNull
  public static DialogUserInfoCompleteBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root, boolean attachToRoot,
                                            @Nullable Object bindingComponent) {
    return (DialogUserInfoCompleteBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_user_info_complete, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static DialogUserInfoCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogUserInfoCompleteBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable Object bindingComponent) {
    // Inflates detached from any parent, so no parent layout parameters apply and the caller must
    // add the root itself.
    return (DialogUserInfoCompleteBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_user_info_complete, null, false, bindingComponent);
  }
}
