/*
 * Binds the student fragment layout to a StudentViewModel, showing a banner, a week list in a
 * RecyclerView and a clickable text view. The constructor takes seven views from mapBindings,
 * creates the click callback and marks everything dirty. Setters and the three observable-field
 * handlers OR bits into mDirtyFlags under the instance lock and request a rebind. executeBindings
 * then swaps the flags for zero, re-reads and re-registers only the view model fields whose bits
 * are set, and passes the values to the binding adapters. A click on the text view at index 2 goes
 * to viewModel.onClickView only when a view model is set.
 */
package com.dravitro.module.student.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravitro.module.student.R;

public class FragmentStudentBindingImpl extends FragmentStudentBinding implements com.dravitro.module.student.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get fixed slots in the bindings array:
        // tv_work at 4, the tab layout at 5 and the ViewPager2 at 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_work, 4);
        sViewsWithIds.put(R.id.tlTaskStatus, 5);
        sViewsWithIds.put(R.id.vp2TaskStatus, 6);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView3;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public FragmentStudentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the length of the bindings array that mapBindings fills, matching indices 0 to 6
        // read by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentStudentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the local field count, one slot for each observable field that executeBindings
        // registers at ids 0, 1 and 2; index 0 is the SmartRefreshLayout root passed as trl and
        // index 1 is the banner.
        super(bindingComponent, root, 3
            , (com.talsaro.sport.widget.banner.Banner) bindings[1]
            , (com.google.android.material.tabs.TabLayout) bindings[5]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (androidx.viewpager2.widget.ViewPager2) bindings[6]
            );
        // Each bound view's tag is cleared once it is mapped, and setRootTag then links the root
        // view to this binding.
        this.banner.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.recyclerview.widget.RecyclerView) bindings[3];
        this.mboundView3.setTag(null);
        this.trl.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.dravitro.module.student.generated.callback.OnClickListener(this, 1);
        // Must come after every view field and mCallback2 are assigned, because the rebind it
        // requests reads them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment of 0x20 is enough: 0x20 is inside each of the masks 0x31, 0x32
                // and 0x34, so a full pass re-reads all three fields and also sets the click
                // listener.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending; this layout has no nested bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for a variable id this layout does not declare, so callers can tell the
        // value was not taken.
        if (com.dravitro.module.student.BR.fragment == variableId) {
            setFragment((com.dravitro.module.student.ui.fragment.StudentFragment) variable);
        }
        else if (com.dravitro.module.student.BR.viewModel == variableId) {
            setViewModel((com.dravitro.module.student.vm.StudentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.dravitro.module.student.ui.fragment.StudentFragment Fragment) {
        // Only stores the fragment: no dirty bit is set and no rebind is requested, and
        // executeBindings never reads mFragment, so a new fragment alone changes no view.
        this.mFragment = Fragment;
    }
    @Override
    public void setViewModel(@Nullable com.dravitro.module.student.vm.StudentViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is part of all three read masks, so a new view model (or null) re-reads and
            // re-registers every field it exposes.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(com.dravitro.module.student.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateRegistration: 0 is weekInfo, 1 is vmBannerStatus,
        // 2 is vmBannerBean. Returning true tells the base class this binding is now dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelWeekInfo((androidx.databinding.ObservableField<java.util.List<com.dravitro.module.student.data.bean.DayInfoSelectedBean>>) object, fieldId);
            case 1 :
                return onChangeViewModelVmBannerStatus((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelVmBannerBean((androidx.databinding.ObservableField<com.dravitro.module.student.data.bean.BannerBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelWeekInfo(androidx.databinding.ObservableField<java.util.List<com.dravitro.module.student.data.bean.DayInfoSelectedBean>> ViewModelWeekInfo, int fieldId) {
        // An ObservableField reports a new value with BR._all, so only that id marks the week list
        // dirty; any other id is ignored.
        if (fieldId == com.dravitro.module.student.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVmBannerStatus(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelVmBannerStatus, int fieldId) {
        if (fieldId == com.dravitro.module.student.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVmBannerBean(androidx.databinding.ObservableField<com.dravitro.module.student.data.bean.BannerBean> ViewModelVmBannerBean, int fieldId) {
        if (fieldId == com.dravitro.module.student.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change that arrives during this pass
        // sets new bits and starts another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dravitro.module.student.vm.StudentViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelVmBannerStatus = null;
        java.lang.Boolean viewModelVmBannerStatusGet = null;
        com.dravitro.module.student.data.bean.BannerBean viewModelVmBannerBeanGet = null;
        androidx.databinding.ObservableField<java.util.List<com.dravitro.module.student.data.bean.DayInfoSelectedBean>> viewModelWeekInfo = null;
        androidx.databinding.ObservableField<com.dravitro.module.student.data.bean.BannerBean> viewModelVmBannerBean = null;
        java.util.List<com.dravitro.module.student.data.bean.DayInfoSelectedBean> ViewModelWeekInfoGet = null;
        boolean viewModelVmBannerStatusBoolean = false;

        // 0x37 holds bits 0, 1, 2, 4 and 5. For example a weekInfo change sets only 0x1, which
        // passes 0x31 but not 0x32 or 0x34, so only the week list is re-read.
        if ((dirtyFlags & 0x37L) != 0) {


                if ((dirtyFlags & 0x31L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.weekInfo
                            viewModelWeekInfo = viewModel.getWeekInfo();
                        }
                        // Runs even when viewModel is null; registering null releases the listener
                        // held for the previous field in slot 0.
                        updateRegistration(0, viewModelWeekInfo);

                    if (viewModelWeekInfo != null) {
                        // read viewModel.weekInfo.get()
                        ViewModelWeekInfoGet = viewModelWeekInfo.get();
                    }
                }
                // If the field or its value is null, safeUnbox turns the null Boolean into false,
                // which the banner's visibility binding then receives.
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


                    // read safeUnbox(viewModel.vmBannerStatus.get())
                    viewModelVmBannerStatusBoolean = safeUnbox(viewModelVmBannerStatusGet);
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
        }
        // batch finished
        if ((dirtyFlags & 0x34L) != 0) {

            // Views are updated only after all reads, using the same masks as the reads, so each
            // adapter runs only when its value was actually re-read.
            com.dravitro.module.student.ui.binding_adapter.StudentBindingAdapter.bindBannerInfo(this.banner, viewModelVmBannerBeanGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The banner's visibility (bit 0x2) and its content (bit 0x4) are bound separately, so
            // a change to one does not re-bind the other.
            com.dravitro.module.base.ui.BaseBindingAdapter.bindVisibility(this.banner, viewModelVmBannerStatusBoolean);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // The listener is set only on a full invalidation because mCallback2 is created once
            // and never replaced.
            this.mboundView2.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            com.dravitro.module.student.ui.binding_adapter.StudentBindingAdapter.bindWeekInfo(this.mboundView3, ViewModelWeekInfoGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.dravitro.module.student.vm.StudentViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        // When no view model is set, the click is dropped.
        if (viewModelJavaLangObjectNull) {



            viewModel.onClickView(callbackArg_0);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.weekInfo
        flag 1 (0x2L): viewModel.vmBannerStatus
        flag 2 (0x4L): viewModel.vmBannerBean
        flag 3 (0x8L): fragment
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
