/*
 * Binds one completed date-task sport row. It fills a title text view, a content text view and an
 * image from a TaskSportStyleBean. setTaskSportStyleBean and setVariable store the bean, set bit
 * 0x1 in mDirtyFlags and request a rebind, and invalidateAll sets bit 0x2. executeBindings later
 * takes the flags, reads the sport name, the requirement text and the button flag, and pushes them
 * into the views. A null link anywhere in bean → dateTaskSport → sport leaves the title text null
 * instead of throwing.
 */
package com.dravitro.module.student.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravitro.module.student.BR;

public class ItemDateTaskSportCompleteBindingImpl extends ItemDateTaskSportCompleteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final AppCompatImageView mboundView3;

    // bit 0 (0x1L): taskSportStyleBean changed, bit 1 (0x2L): invalidate all
    private long mDirtyFlags = -1L;

    public ItemDateTaskSportCompleteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 4 bound views into an array indexed 0 to 3. The null
        // sIncludes and sViewsWithIds mean there are no included layouts and no views found only
        // by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemDateTaskSportCompleteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange always returns false. Index 2 becomes tvTaskContent and index 1 becomes
        // tvTitle.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view, so the view's tag is free for
        // other uses.
        this.mboundView0.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvTaskContent.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass binds the views even before any bean is set;
        // with no bean they get the null-bean values.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1 and the 2 set by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites any earlier bits with 0x2. executeBindings tests the mask 0x3, so this
            // alone triggers a full rebind.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the taskSportStyleBean id is accepted. For any other id this returns false, so the
        // caller can tell that the variable does not belong to this layout.
        if (BR.taskSportStyleBean == variableId) {
            setTaskSportStyleBean((com.dravitro.module.student.data.bean.TaskSportStyleBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTaskSportStyleBean(@Nullable com.dravitro.module.student.data.bean.TaskSportStyleBean TaskSportStyleBean) {
        // The field is written outside the lock, and executeBindings reads it after taking the
        // flags. The lock guards only the flag word.
        this.mTaskSportStyleBean = TaskSportStyleBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding's @Bindable property that the bean changed, before the
        // rebind is scheduled.
        notifyPropertyChanged(BR.taskSportStyleBean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen under one lock. A setter call that lands during the bind
            // then sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tvTaskContentTaskSportStyleBeanDateTaskSportUncompleteTaskContent = null;
        com.dravitro.module.student.data.bean.DateTaskSportListBean.DateTaskSport taskSportStyleBeanDateTaskSport = null;
        com.dravitro.module.student.data.bean.DateTaskSportListBean.DateTaskSport.Sport taskSportStyleBeanDateTaskSportSport = null;
        boolean taskSportStyleBeanShowSportBtn = false;
        java.lang.String tvTitleTaskSportStyleBeanDateTaskSportSportName = null;
        com.dravitro.module.student.data.bean.TaskSportStyleBean taskSportStyleBean = mTaskSportStyleBean;
    
        // Bit 0x1 (bean changed) or bit 0x2 (invalidate all) recomputes every value. No finer
        // per-view tracking exists.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean, dateTaskSport stays null, but both helper calls below still
                // receive the null bean.
                if (taskSportStyleBean != null) {
                    // read taskSportStyleBean.dateTaskSport
                    taskSportStyleBeanDateTaskSport = taskSportStyleBean.getDateTaskSport();
                }


                // read TaskSportStyleBeanHelper.INSTANCE.isShowSportBtn(taskSportStyleBean)
                taskSportStyleBeanShowSportBtn = com.dravitro.module.student.ui.adapter.TaskSportStyleBeanHelper.INSTANCE.isShowSportBtn(taskSportStyleBean);
                // read TaskSportStyleBeanHelper.INSTANCE.getRequirementText(taskSportStyleBean)
                tvTaskContentTaskSportStyleBeanDateTaskSportUncompleteTaskContent = com.dravitro.module.student.ui.adapter.TaskSportStyleBeanHelper.INSTANCE.getRequirementText(taskSportStyleBean);


                // This repeats the outer mask test on the same value, so it is true whenever this
                // point is reached.
                if ((dirtyFlags & 0x3L) != 0) {
                    if (taskSportStyleBeanDateTaskSport != null) {
                        // read taskSportStyleBean.dateTaskSport.sport
                        taskSportStyleBeanDateTaskSportSport = taskSportStyleBeanDateTaskSport.getSport();
                    }


                    if (taskSportStyleBeanDateTaskSportSport != null) {
                        // read ((taskSportStyleBean.dateTaskSport).sport).name
                        tvTitleTaskSportStyleBeanDateTaskSportSportName = taskSportStyleBeanDateTaskSportSport.getName();
                    }
                }

        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The button flag goes to BaseBindingAdapter.bindVisibility for the image. Both texts
            // are set even when null, so a null sport name clears the previous title.
            com.dravitro.module.base.ui.BaseBindingAdapter.bindVisibility(this.mboundView3, taskSportStyleBeanShowSportBtn);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTaskContent, tvTaskContentTaskSportStyleBeanDateTaskSportUncompleteTaskContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, tvTitleTaskSportStyleBeanDateTaskSportSportName);
        }
    }
}
