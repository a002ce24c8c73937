/*
 * Binds a layout whose only mapped view is a root RecyclerView and which holds one variable,
 * monthInfo, of type DayInfoBean. No view expression reads that variable, so the binding registers
 * no observables and onFieldChange never reports a change. executeBindings does nothing but clear
 * the pending flag that invalidateAll sets.
 */
package com.dravitro.module.student.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dravitro.module.student.BR;
import com.dravitro.module.student.data.bean.DayInfoBean;

public class ItemMonthInfoBindingImpl extends ItemMonthInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView0;

    public ItemMonthInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of one slot. With no includes and no id-only views, slot 0 is
        // the root RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemMonthInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.recyclerview.widget.RecyclerView) bindings[0];
        // Clears the layout tag that mapBindings used to find this view, then setRootTag ties the
        // binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the single flag here. While it is set, hasPendingBindings returns true,
                // until executeBindings zeroes it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.monthInfo == variableId) {
            setMonthInfo((com.dravitro.module.student.data.bean.DayInfoBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMonthInfo(@Nullable DayInfoBean monthInfo) {
        // Only stores the value: no flag is set and no rebind is requested, since no expression
        // depends on it.
        this.mMonthInfo = monthInfo;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
