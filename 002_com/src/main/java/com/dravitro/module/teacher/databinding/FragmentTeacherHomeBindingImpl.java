/*
 * Keeps the teacher home screen's banner, class count and student count in step with a
 * TeacherHomeViewModel. Each of the view model's four ObservableFields owns one dirty bit, the
 * view model itself a fifth and invalidateAll a sixth. Setters and change callbacks set bits and
 * request a rebind. executeBindings later reads and clears the bits under the same lock, rereads
 * only the fields whose masks match, re-registers listeners on them and pushes the values into the
 * banner and text views. A field change thus touches only its own view, while a new view model or
 * invalidateAll refreshes all of them.
 */
package com.dravitro.module.teacher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dravitro.module.teacher.BR;
import com.dravitro.module.teacher.R;

public class FragmentTeacherHomeBindingImpl extends FragmentTeacherHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no bound expression take slots 4 to 7. Slots 0 to 3 go to the
        // refresh layout root, the banner and the two count texts.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rlClassCount, 4);
        sViewsWithIds.put(R.id.rlStudentCount, 5);
        sViewsWithIds.put(R.id.fcvTodayTask, 6);
        sViewsWithIds.put(R.id.fcvThisWeek, 7);
    }
    // views
    @NonNull
    private final com.talsaro.sport.widget.banner.Banner mboundView1;

    public FragmentTeacherHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentTeacherHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 local fields: slots 0 to 3 hold the studentCount, vmBannerStatus, vmBannerBean and
        // classCount observables registered in executeBindings.
        super(bindingComponent, root, 4
            , (androidx.fragment.app.FragmentContainerView) bindings[7]
            , (androidx.fragment.app.FragmentContainerView) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.mboundView1 = (com.talsaro.sport.widget.banner.Banner) bindings[1];
        // Clears the tags that mapBindings used to find the bound views.
        this.mboundView1.setTag(null);
        this.srlRefreshCon.setTag(null);
        this.tvClassCount.setTag(null);
        this.tvStudentCount.setTag(null);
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
                // 0x20 is flag 5. Every read mask below (0x31, 0x32, 0x34, 0x38) includes it, so
                // this flag alone rereads all four fields; for example, 0x31 is 0x20 plus 0x10
                // plus 0x1.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, so slot 0 routes to the
        // studentCount handler and slot 3 to the classCount handler.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStudentCount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelVmBannerStatus((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelVmBannerBean((androidx.databinding.ObservableField<com.dravitro.module.teacher.bean.BannerBean>) object, fieldId);
            case 3 :
                return onChangeViewModelClassCount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStudentCount(androidx.databinding.ObservableField<java.lang.String> ViewModelStudentCount, int fieldId) {
        // Only a change reported with BR._all sets the bit. Any other fieldId leaves the flags
        // unchanged and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVmBannerStatus(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelVmBannerStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVmBannerBean(androidx.databinding.ObservableField<com.dravitro.module.teacher.bean.BannerBean> ViewModelVmBannerBean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelClassCount(androidx.databinding.ObservableField<java.lang.String> ViewModelClassCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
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
            // 0x10 is flag 4, which is also part of every read mask, so a new or null view model
            // reruns all four reads.
            mDirtyFlags |= 0x10L;
        }
        // Tells listeners of this binding's viewModel property before the rebind is scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset happen under the lock, so a change arriving mid-pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelStudentCountGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelStudentCount = null;
        boolean viewModelVmBannerStatusGetBooleanValue = false;
        com.dravitro.module.teacher.vm.TeacherHomeViewModel viewModel = this.viewModel;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelVmBannerStatus = null;
        com.dravitro.module.teacher.bean.BannerBean viewModelVmBannerBeanGet = null;
        androidx.databinding.ObservableField<com.dravitro.module.teacher.bean.BannerBean> viewModelVmBannerBean = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelClassCount = null;
        java.lang.String viewModelClassCountGet = null;
        java.lang.Boolean viewModelVmBannerStatusGet = null;

        // 0x3f covers all six flags. Each nested block then tests its own field's bit together
        // with flags 4 and 5.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: studentCount changes and sets only 0x1. 0x1 & 0x31 is nonzero, so this
            // block runs, while the other three masks miss and those fields are not read.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.studentCount
                        viewModelStudentCount = viewModel.getStudentCount();
                    }
                    // Moves slot 0's listener to the current observable, or drops it when the view
                    // model or field is null, so an old view model's field stops triggering
                    // rebinds.
                    updateRegistration(0, viewModelStudentCount);


                    if (viewModelStudentCount != null) {
                        // read viewModel.studentCount.get()
                        viewModelStudentCountGet = viewModelStudentCount.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.vmBannerStatus
                        viewModelVmBannerStatus = viewModel.getVmBannerStatus();
                    }
                    updateRegistration(1, viewModelVmBannerStatus);


                    if (viewModelVmBannerStatus != null) {
                        // read viewModel.vmBannerStatus.get()
                        viewModelVmBannerStatusGet = viewModelVmBannerStatus.get();
                    }


                    // unbox viewModel.vmBannerStatus.get(), null becomes false
                    viewModelVmBannerStatusGetBooleanValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelVmBannerStatusGet);
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.vmBannerBean
                        viewModelVmBannerBean = viewModel.getVmBannerBean();
                    }
                    updateRegistration(2, viewModelVmBannerBean);


                    if (viewModelVmBannerBean != null) {
                        // read viewModel.vmBannerBean.get()
                        viewModelVmBannerBeanGet = viewModelVmBannerBean.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.classCount
                        viewModelClassCount = viewModel.getClassCount();
                    }
                    updateRegistration(3, viewModelClassCount);


                    if (viewModelClassCount != null) {
                        // read viewModel.classCount.get()
                        viewModelClassCountGet = viewModelClassCount.get();
                    }
            }
        }
        // View writes use the same masks as the reads, so a view is set only when its value was
        // just read; the other views keep what they show.
        if ((dirtyFlags & 0x34L) != 0) {

            // With a null view model or a null field, the adapter receives null.
            com.dravitro.module.teacher.bindingAdapter.TeacherBindingAdapter.bindBannerInfo(this.mboundView1, viewModelVmBannerBeanGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            com.dravitro.module.base.ui.BaseBindingAdapter.bindVisibility(this.mboundView1, viewModelVmBannerStatusGetBooleanValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // setText receives null when the view model or classCount is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvClassCount, viewModelClassCountGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStudentCount, viewModelStudentCountGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.studentCount
        flag 1 (0x2L): viewModel.vmBannerStatus
        flag 2 (0x4L): viewModel.vmBannerBean
        flag 3 (0x8L): viewModel.classCount
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
