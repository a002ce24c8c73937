/*
 * Binds the task list layout to a StudentViewModel and a finish status, putting either the
 * completed or the uncompleted task list into a RecyclerView and setting the visibility of the
 * text view at index 1 from whether that list is empty. Setters and the two list handlers OR bits
 * into mDirtyFlags and request a rebind. executeBindings snapshots the flags, picks a branch from
 * finishStatus == 1, adds branch bits above 0x1f, then reads and registers only the list on that
 * branch. All three views, the root FrameLayout, the text view and the RecyclerView, come from
 * mapBindings.
 */
package com.dravitro.module.student.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravitro.module.student.BR;
import com.dravitro.module.student.vm.StudentViewModel;

public class FragmentTaskListBindingImpl extends FragmentTaskListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are id-only here, so the id map is null and every view in the array carries a
        // binding.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView2;

    public FragmentTaskListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the bindings array length for indices 0 to 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentTaskListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields: the uncompleted list watched in slot 0 and the completed list in slot 1.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 falls inside 0x1f, so a full invalidation reruns the branch choice, which
                // then adds the branch bits for that pass.
                mDirtyFlags = 0x10L;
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
        if (BR.finishStatus == variableId) {
            // The cast unboxes an Integer, so a null value throws NullPointerException and a
            // non-Integer throws ClassCastException.
            setFinishStatus((int) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.dravitro.module.student.vm.StudentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFinishStatus(int FinishStatus) {
        this.mFinishStatus = FinishStatus;
        synchronized(this) {
            // 0x4 is inside 0x1f, so a new status always makes executeBindings pick the branch
            // again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.finishStatus);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.dravitro.module.student.vm.StudentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Like the status bit, 0x8 triggers a new branch choice and so a re-read of the list
            // on the chosen branch.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the uncompleted list and slot 1 the completed list, matching the ids used with
        // updateRegistration.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTaskSportStyleUnCompleteBeanList((androidx.databinding.ObservableField<java.util.List<com.dravitro.module.student.data.bean.TaskSportStyleBean>>) object, fieldId);
            case 1 :
                return onChangeViewModelTaskSportStyleCompleteBeanList((androidx.databinding.ObservableField<java.util.List<com.dravitro.module.student.data.bean.TaskSportStyleBean>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTaskSportStyleUnCompleteBeanList(androidx.databinding.ObservableField<java.util.List<com.dravitro.module.student.data.bean.TaskSportStyleBean>> ViewModelTaskSportStyleUnCompleteBeanList, int fieldId) {
        // Only BR._all, the id an ObservableField sends on set, marks the list dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTaskSportStyleCompleteBeanList(androidx.databinding.ObservableField<java.util.List<com.dravitro.module.student.data.bean.TaskSportStyleBean>> ViewModelTaskSportStyleCompleteBeanList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock, so changes during the pass set new bits instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int finishStatus = mFinishStatus;
        StudentViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.util.List<com.dravitro.module.student.data.bean.TaskSportStyleBean>> viewModelTaskSportStyleCompleteBeanList = null;
        androidx.databinding.ObservableField<java.util.List<com.dravitro.module.student.data.bean.TaskSportStyleBean>> viewModelTaskSportStyleUnCompleteBeanList = null;
        java.util.List<com.dravitro.module.student.data.bean.TaskSportStyleBean> viewModelTaskSportStyleCompleteBeanListGet = null;
        java.util.List<com.dravitro.module.student.data.bean.TaskSportStyleBean> viewModelTaskSportStyleUnCompleteBeanListGet = null;
        int viewModelTaskSportStyleCompleteBeanListSize = 0;
        int viewModelTaskSportStyleUnCompleteBeanListSize = 0;
        boolean finishStatusInt1 = false;
        java.util.List<com.dravitro.module.student.data.bean.TaskSportStyleBean> finishStatusInt1TaskSportStyleBeanList = null;
        boolean finishStatusInt1TaskSportStyleBeanListEmpty = false;

        if ((dirtyFlags & 0x1fL) != 0) {


                // read finishStatus == 1
                finishStatusInt1 = (finishStatus) == (1);
            // Status 1 adds 0x40 and 0x100 (completed list and its size); any other value,
            // including the default 0, adds 0x20 and 0x80. For example setFinishStatus(1) gives
            // 0x4, the test is true, and the flags become 0x144.
            if((dirtyFlags & 0x1fL) != 0) {
                if(finishStatusInt1) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }
        }

        // The four branch bits are set only in the block above, so this block runs exactly when a
        // branch was chosen in this pass.
        if ((dirtyFlags & 0x1e0L) != 0) {

                // 0xa0 is 0x20 plus 0x80, the uncompleted branch.
                if((dirtyFlags & 0xa0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.taskSportStyleUnCompleteBeanList
                        viewModelTaskSportStyleUnCompleteBeanList = viewModel.getTaskSportStyleUnCompleteBeanList();
                    }
                    updateRegistration(0, viewModelTaskSportStyleUnCompleteBeanList);

                    if (viewModelTaskSportStyleUnCompleteBeanList != null) {
                        // read viewModel.taskSportStyleUnCompleteBeanList.get()
                        viewModelTaskSportStyleUnCompleteBeanListGet = viewModelTaskSportStyleUnCompleteBeanList.get();
                    }
                    // A null list leaves the size at 0, so a missing list counts as empty.
                    if ((dirtyFlags & 0x80L) != 0 && viewModelTaskSportStyleUnCompleteBeanListGet != null) {
                        // read viewModel.taskSportStyleUnCompleteBeanList.get().size()
                        viewModelTaskSportStyleUnCompleteBeanListSize = viewModelTaskSportStyleUnCompleteBeanListGet.size();
                    }
                }
                // 0x140 is 0x40 plus 0x100, the completed branch.
                if((dirtyFlags & 0x140L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.taskSportStyleCompleteBeanList
                        viewModelTaskSportStyleCompleteBeanList = viewModel.getTaskSportStyleCompleteBeanList();
                    }
                    updateRegistration(1, viewModelTaskSportStyleCompleteBeanList);

                    if (viewModelTaskSportStyleCompleteBeanList != null) {
                        // read viewModel.taskSportStyleCompleteBeanList.get()
                        viewModelTaskSportStyleCompleteBeanListGet = viewModelTaskSportStyleCompleteBeanList.get();
                    }
                    if ((dirtyFlags & 0x100L) != 0 && viewModelTaskSportStyleCompleteBeanListGet != null) {
                        // read viewModel.taskSportStyleCompleteBeanList.get().size()
                        viewModelTaskSportStyleCompleteBeanListSize = viewModelTaskSportStyleCompleteBeanListGet.size();
                    }
                }
        }
        // Example: status 0 with 3 uncompleted items gives that list and an empty flag of false;
        // status 1 with no completed list gives null and true.
        if ((dirtyFlags & 0x1fL) != 0) {

                // read finishStatus == 1 ? viewModel.taskSportStyleCompleteBeanList.get() : viewModel.taskSportStyleUnCompleteBeanList.get()
                finishStatusInt1TaskSportStyleBeanList = (finishStatusInt1) ? (viewModelTaskSportStyleCompleteBeanListGet) : (viewModelTaskSportStyleUnCompleteBeanListGet);
                // read (finishStatus == 1 ? completed size : uncompleted size) == 0
                finishStatusInt1TaskSportStyleBeanListEmpty = ((finishStatusInt1) ? (viewModelTaskSportStyleCompleteBeanListSize) : (viewModelTaskSportStyleUnCompleteBeanListSize)) == 0;
        }
        // batch finished
        if ((dirtyFlags & 0x1fL) != 0) {

            // The text view receives true when the chosen list is empty or null, and the
            // RecyclerView receives the chosen list itself.
            com.dravitro.module.base.ui.BaseBindingAdapter.bindVisibility(this.mboundView1, finishStatusInt1TaskSportStyleBeanListEmpty);
            com.dravitro.module.student.ui.binding_adapter.StudentBindingAdapter.bindRvDateTaskSport(this.mboundView2, finishStatusInt1TaskSportStyleBeanList);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.taskSportStyleUnCompleteBeanList
        flag 1 (0x2L): viewModel.taskSportStyleCompleteBeanList
        flag 2 (0x4L): finishStatus
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): finishStatus != 1, uncompleted list
        flag 6 (0x40L): finishStatus == 1, completed list
        flag 7 (0x80L): finishStatus != 1, uncompleted list size
        flag 8 (0x100L): finishStatus == 1, completed list size
    flag mapping end*/
}
