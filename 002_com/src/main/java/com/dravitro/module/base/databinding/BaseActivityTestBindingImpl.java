/*
 * Binds base_activity_test: it finds the views once, attaches one click listener to the test
 * button and sends clicks to the current TestActivity's onClickView. Changes are tracked in
 * mDirtyFlags under the object lock. setActivity and invalidateAll mark work and request a rebind,
 * and executeBindings takes and clears the flags before acting.
 */
package com.dravitro.module.base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravitro.module.base.BR;
import com.dravitro.module.base.R;
import com.dravitro.module.base.ui.TestActivity;

public class BaseActivityTestBindingImpl extends BaseActivityTestBinding implements com.dravitro.module.base.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots in the bindings array from mapBindings: 0 is the root LinearLayout, 1 the button
        // (not listed here), 2 the status bar and 3 the title bar; the count of 4 passed below
        // must cover them.
        sViewsWithIds.put(R.id.ydStatusBar, 2);
        sViewsWithIds.put(R.id.YD_BASE_titleBar, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = -1L;

    public BaseActivityTestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BaseActivityTestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.dravitro.module.base.ui.widget.YDTitleBar) bindings[3]
            , (android.widget.Button) bindings[1]
            , (android.view.View) bindings[2]
            );
        // The tags used while mapping are cleared once the views are found.
        this.btnTest.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.dravitro.module.base.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full rebind and bit 0x1 a new activity; the starting value is
                // replaced here.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.activity == variableId) {
            setActivity((TestActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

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
        // No observable fields are bound, so field changes never trigger a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only a full rebind attaches the listener. For example, construction leaves 0x2, so the
        // first pass attaches it; a later setActivity leaves 0x1 and the pass skips it, yet clicks
        // still reach the new activity because the callback reads mActivity when it runs.
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a change made during the pass marks
            // fresh work for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.btnTest.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // activity
        TestActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;



        activityJavaLangObjectNull = (activity) != (null);
        // A click with no activity set is ignored.
        if (activityJavaLangObjectNull) {



            activity.onClickView(callbackArg_0);
        }
    }
}
