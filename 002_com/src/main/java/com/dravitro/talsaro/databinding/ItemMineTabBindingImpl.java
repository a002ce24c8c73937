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
 * Shows an ItemInfoBean's icon and title. In mDirtyFlags, 0x1 marks a new bean and 0x2 a full
 * invalidation. executeBindings tests 0x3, so either one refreshes both views.
 */
public class ItemMineTabBindingImpl extends ItemMineTabBinding {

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

    public ItemMineTabBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds));
    }

    private ItemMineTabBindingImpl(DataBindingComponent bindingComponent, View root,
                                     Object[] bindings) {
        // There are no listener slots, matching onFieldChange always returning false. Edits made
        // inside the bean show only after setItemInfoBean or invalidateAll.
        super(bindingComponent, root, 0, (SimpleDraweeView) bindings[1],
                (AppCompatTextView) bindings[2]);
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.svMineIcon.setTag(null);
        this.tvMineName.setTag(null);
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
        // Only id 19 is accepted. Other ids return false.
        if (19 == variableId) {
            setItemInfoBean((com.talsaro.fitness.data.bean.ItemInfoBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItemInfoBean(@Nullable com.talsaro.fitness.data.bean.ItemInfoBean Variable) {
        this.itemInfoBean = Variable;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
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
        java.lang.String ItemInfoBeanTitle = null;
        java.lang.String ItemInfoBeanIcon = null;
        com.talsaro.fitness.data.bean.ItemInfoBean itemInfoBean = this.itemInfoBean;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null bean leaves title and icon null, and those nulls are still passed to both
                // views.
                if (itemInfoBean != null) {
                    // read itemInfoBean.title
                    ItemInfoBeanTitle = itemInfoBean.getTitle();
                    // read itemInfoBean.icon
                    ItemInfoBeanIcon = itemInfoBean.getIcon();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            this.svMineIcon.setImageURI(ItemInfoBeanIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMineName, ItemInfoBeanTitle);
        }
    }
}
