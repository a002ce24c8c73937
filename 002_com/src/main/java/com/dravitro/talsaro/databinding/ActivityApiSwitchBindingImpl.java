/*
 * Concrete binding that keeps the layout's RecyclerView showing the ApiSwitchModel's string list.
 * Setting the view model, or a change in the model's ObservableField list, sets bits in
 * mDirtyFlags and requests a rebind. executeBindings later clears the flags, re-registers the
 * observable and passes the current list to MainBindingAdapter.bindRvStrings. Flag access is
 * synchronized on the binding, while the reads and view updates happen only in executeBindings.
 */
package com.dravitro.talsaro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dravitro.talsaro.BR;
import com.talsaro.fitness.ui.bingding_adapter.MainBindingAdapter;
import com.talsaro.fitness.vm.ApiSwitchModel;

import java.util.List;

public class ActivityApiSwitchBindingImpl extends ActivityApiSwitchBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * Bit 0x1 means the observed string list changed, 0x2 that viewModel was replaced, and 0x4 a
   * full invalidation. Any of the three leads to the same full update, since executeBindings masks
   * with 0x7.
   */
  private long mDirtyFlags;

  @NonNull
  private final LinearLayoutCompat mboundView0;

  @NonNull
  private final RecyclerView mboundView1;

  public ActivityApiSwitchBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count of 2 is the number of views to collect: index 0 is the root layout and index 1 the
    // RecyclerView.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ActivityApiSwitchBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves the single observable slot, index 0, used by both
    // updateRegistration and onFieldChange.
    super(bindingComponent, root, 1);
    this.mDirtyFlags = -1;
    mboundView0 = (LinearLayoutCompat) bindings[0];
    mboundView0.setTag(null);
    mboundView1 = (RecyclerView) bindings[1];
    mboundView1.setTag(null);
    // Stores this binding on the root view so it can be looked up again from that view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelStringList((ObservableField<List<String>>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelStringList(ObservableField<List<String>> ViewModelStringList,
      int fieldId) {
    // ObservableField reports its changes with BR._all, so only that id marks the list dirty. Any
    // other id returns false and causes no rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((ApiSwitchModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable ApiSwitchModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ApiSwitchModel viewModel = this.viewModel;
    java.util.List<java.lang.String> viewModelStringList = null;
    androidx.databinding.ObservableField<java.util.List<java.lang.String>> viewModelStringList1 = null;

    if ((dirtyFlags & 0x7L) != 0) {



      if (viewModel != null) {
        // read viewModel.stringList
        viewModelStringList1 = viewModel.getStringList();
      }
      // This runs even when viewModel or its list is null, so a replaced or cleared observable
      // stops being observed.
      updateRegistration(0, viewModelStringList1);


      if (viewModelStringList1 != null) {
        // read viewModel.stringList.get()
        viewModelStringList = viewModelStringList1.get();
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // With no view model, or an empty observable, the adapter receives a null list.
      MainBindingAdapter.bindRvStrings(this.mboundView1, viewModelStringList);
    }
  }
}
