/*
 * Concrete binding that drives the main screen from MainViewModel. The observable page type
 * selects both the fragment container's content, through BaseBindingAdapter.bindPageType, and the
 * selected tab, while the view model's listener receives tab clicks. Changes arrive as bits in
 * mDirtyFlags, set by setViewModel, by the ObservableByte callback or by invalidateAll.
 * executeBindings takes a snapshot of the flags and clears them under the lock, then updates only
 * the parts those bits affect.
 */
package com.dravitro.talsaro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableByte;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.dravitro.module.base.ui.BaseBindingAdapter;
import com.dravitro.module.base.ui.widget.YDTabLayout;
import com.dravitro.talsaro.BR;
import com.talsaro.fitness.vm.MainViewModel;

public class ActivityMainBindingImpl extends ActivityMainBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * Bit 0x1 means pageType changed, 0x2 that viewModel was replaced, and 0x4 a full invalidation.
   * The page type is reapplied for any bit, but the tab listener only for 0x2 or 0x4, since only
   * those cases can bring a different view model.
   */
  private long mDirtyFlags;

  @NonNull
  private final LinearLayoutCompat mboundView0;

  public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three views are collected: index 0 is the root, 1 the fragment container and 2 the tab
    // layout, matching the casts below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1, (FragmentContainerView) bindings[1], (YDTabLayout) bindings[2]
        );
    // Starts with every bit set; invalidateAll then narrows the mask to 0x4, which still selects
    // every update.
    this.mDirtyFlags = -1;
    fcvMainContainer.setTag(null);
    mboundView0 = (LinearLayoutCompat) bindings[0];
    mboundView0.setTag(null);
    ydTabLayout.setTag(null);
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
        return onChangeViewModelPageType((ObservableByte) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelPageType(ObservableByte ViewModelPageType, int fieldId) {
    // ObservableByte reports its changes with BR._all, so only that id marks the page type dirty.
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
      setViewModel((MainViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable MainViewModel ViewModel) {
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
    MainViewModel viewModel = this.viewModel;
    androidx.databinding.ObservableByte viewModelPageType = null;
    // Stays 0 when the view model or its page type is null, so both the container and the tabs
    // then receive page type 0.
    byte viewModelPageType1 = 0;
    YDTabLayout.OnTabClickListener viewModelListener = null;

    if ((dirtyFlags & 0x7L) != 0) {



      if (viewModel != null) {
        // read viewModel.pageType
        viewModelPageType = viewModel.getPageType();
      }
      // Registering again on each pass moves observation to the current ObservableByte, or drops
      // it when that is null.
      updateRegistration(0, viewModelPageType);


      if (viewModelPageType != null) {
        // read viewModel.pageType.get()
        viewModelPageType1 = viewModelPageType.get();
      }
    }
    if ((dirtyFlags & 0x6L) != 0) {

        // read viewModel.listener
        viewModelListener = viewModel != null ? viewModel.getListener() : null;
    }
    if ((dirtyFlags & 0x7L) != 0) {

      BaseBindingAdapter.bindPageType(this.fcvMainContainer, viewModelPageType1);
      // The container and the tabs receive the same value in the same pass, which keeps the shown
      // page and the selected tab in step.
      this.ydTabLayout.setTabSelected(viewModelPageType1);
    }
    if ((dirtyFlags & 0x6L) != 0) {

      this.ydTabLayout.setOnTabClickListener(viewModelListener);
    }
  }
}
