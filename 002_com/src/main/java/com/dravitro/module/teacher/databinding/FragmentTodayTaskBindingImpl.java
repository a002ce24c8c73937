/*
 * Connects fragment_today_task to a TeacherHomeViewModel. Setting the view model, or a change in
 * its todayTaskList field, sets bits in mDirtyFlags and asks for a rebind. executeBindings later
 * clears those bits and pushes the current list into the RecyclerView through
 * TeacherBindAdapter.bindRvClassPfData. The detail link gets its click listener only on a full
 * invalidation, and each click reads the view model at that moment. Flags are changed under the
 * object's lock.
 */
package com.dravitro.module.teacher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dravitro.module.teacher.BR;
import com.dravitro.module.teacher.R;

/**
 * Binds fragment_today_task: the class list from viewModel.todayTaskList, and the task-detail link whose
 * click goes through mCallback1 to the view model's onClickView.
 */
public class FragmentTodayTaskBindingImpl extends FragmentTodayTaskBinding implements com.dravitro.module.teacher.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the title's view id to slot 3 of the bindings array; the other views get their
        // slots from binding tags in the layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvTodayTask, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentTodayTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills a 4-slot array: 0 is the root LinearLayout, 1
        // the detail link, 2 the RecyclerView and 3 the title, as the casts in the private
        // constructor read them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentTodayTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvTodayTask.setTag(null);
        this.tvViewTaskDetail.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.dravitro.module.teacher.generated.callback.OnClickListener(this, 1);
        // Sets the 0x4 bit, so the first executeBindings binds the list and attaches the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so a full invalidation replaces any pending
                // bits; 0x4 alone still passes both masks in executeBindings.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.dravitro.module.teacher.vm.TeacherHomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.dravitro.module.teacher.vm.TeacherHomeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 re-runs the list binding but not the listener setup. For example, a new view
            // model gives flags 0x2, and 0x2 & 0x4 is 0.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTodayTaskList((androidx.databinding.ObservableField<java.util.List<com.dravitro.module.teacher.data.bean.TeacherHomeDataBean.ClassPfData>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTodayTaskList(androidx.databinding.ObservableField<java.util.List<com.dravitro.module.teacher.data.bean.TeacherHomeDataBean.ClassPfData>> ViewModelTodayTaskList, int fieldId) {
        // Only a whole-value change counts, which is the BR._all id that ObservableField.set
        // sends. Returning true makes the base class schedule a rebind with bit 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits are copied and zeroed under the lock, so a change arriving during the binding
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dravitro.module.teacher.vm.TeacherHomeViewModel viewModel = this.viewModel;
        androidx.databinding.ObservableField<java.util.List<com.dravitro.module.teacher.data.bean.TeacherHomeDataBean.ClassPfData>> viewModelTodayTaskList = null;
        java.util.List<com.dravitro.module.teacher.data.bean.TeacherHomeDataBean.ClassPfData> viewModelTodayTaskListGet = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.todayTaskList
                    viewModelTodayTaskList = viewModel.getTodayTaskList();
                }
                // Registers the field in slot 0, replacing any earlier one. With a null view model
                // the slot is emptied and the list passed below is null.
                updateRegistration(0, viewModelTodayTaskList);


                if (viewModelTodayTaskList != null) {
                    // read viewModel.todayTaskList.get()
                    viewModelTodayTaskListGet = viewModelTodayTaskList.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            com.dravitro.module.teacher.ui.binding_adapter.TeacherBindAdapter.bindRvClassPfData(this.rvTodayTask, viewModelTodayTaskListGet);
        }
        // Only a full invalidation attaches mCallback1, since the listener object never changes.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.tvViewTaskDetail.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.dravitro.module.teacher.vm.TeacherHomeViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The view model is read at click time, so one set after binding is still used; with none
        // set, the click is dropped.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.onClickView(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.todayTaskList
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    // end of generated code
}
