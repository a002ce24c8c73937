package com.dravitro.module.base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravitro.module.base.BR;
import com.dravitro.module.base.ui.TestActivity;

/**
 * btn_test's click goes to activity.onClickView. Bits: 0x1 activity set, 0x2 full invalidation.
 */
public class BaseActivityTestBindingImpl extends BaseActivityTestBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final LinearLayout mboundView0;

  private OnClickListenerImpl mActivityOnClickViewAndroidViewViewOnClickListener;

  private long mDirtyFlags = -1;

  public BaseActivityTestBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private BaseActivityTestBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (Button) bindings[1]);
    this.btnTest.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.activity == variableId) {
      setActivity((TestActivity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setActivity(@Nullable TestActivity Activity) {
    this.mActivity = Activity;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.activity);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    TestActivity activity = mActivity;
    View.OnClickListener activityOnClickViewAndroidViewViewOnClickListener = null;

    if ((dirtyFlags & 0x3L) != 0) {
      if (activity != null) {
        // read activity::onClickView
        activityOnClickViewAndroidViewViewOnClickListener = (((mActivityOnClickViewAndroidViewViewOnClickListener == null) ? (mActivityOnClickViewAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mActivityOnClickViewAndroidViewViewOnClickListener).setValue(activity));
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.btnTest.setOnClickListener(activityOnClickViewAndroidViewViewOnClickListener);
    }
  }

  public static class OnClickListenerImpl implements View.OnClickListener {
    private TestActivity value;

    public OnClickListenerImpl setValue(TestActivity value) {
      this.value = value;
      return value == null ? null : this;
    }

    @Override
    public void onClick(View arg0) {
      this.value.onClickView(arg0);
    }
  }
}
