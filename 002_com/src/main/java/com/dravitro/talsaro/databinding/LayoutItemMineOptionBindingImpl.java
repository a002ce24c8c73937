package com.dravitro.talsaro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows a MineOptionUiBean's icon and name. In mDirtyFlags, 0x1 marks a new bean and 0x2 a full
 * invalidation. executeBindings tests 0x3, so either one refreshes both views.
 */
public class LayoutItemMineOptionBindingImpl extends LayoutItemMineOptionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayoutCompat mboundView0;
    private long mDirtyFlags = -1L;

    public LayoutItemMineOptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds));
    }

    private LayoutItemMineOptionBindingImpl(DataBindingComponent bindingComponent, View root,
                                     Object[] bindings) {
        // There are no listener slots, matching onFieldChange always returning false. Edits made
        // inside the bean show only after setOptionInfo or invalidateAll.
        super(bindingComponent, root, 0, (SimpleDraweeView) bindings[1],
                (AppCompatTextView) bindings[2]);
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.svOptionIcon.setTag(null);
        this.tvOptionName.setTag(null);
        setRootTag(root);
        // invalidate all
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 29 is accepted. Other ids return false.
        if (29 == variableId) {
            setOptionInfo((com.talsaro.fitness.bean.ui.MineOptionUiBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOptionInfo(@Nullable com.talsaro.fitness.bean.ui.MineOptionUiBean Variable) {
        this.optionInfo = Variable;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int OptionInfoNameRes = 0;
        java.lang.String OptionInfoIconRes = null;
        com.talsaro.fitness.bean.ui.MineOptionUiBean optionInfo = this.optionInfo;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null bean leaves the name 0 and the icon null, and both are still passed on.
                if (optionInfo != null) {
                    // read optionInfo.nameRes
                    OptionInfoNameRes = optionInfo.getNameRes();
                    // read optionInfo.iconRes
                    OptionInfoIconRes = optionInfo.getIconRes();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            this.svOptionIcon.setImageURI(OptionInfoIconRes);
            this.tvOptionName.setText(OptionInfoNameRes);
        }
    }
}
