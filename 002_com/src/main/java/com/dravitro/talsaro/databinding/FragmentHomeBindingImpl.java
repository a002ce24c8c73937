/*
 * Concrete binding for fragment_home that drives the title bar and the fragment container from the
 * HomeViewModel and HomeFragment variables. Each input sets its own bit in mDirtyFlags: observed
 * changes to viewModel.school and viewModel.pageType arrive through onFieldChange, new variables
 * through the setters, and everything at once through invalidateAll. executeBindings snapshots and
 * clears the bits, then uses masks so each view is refreshed only when one of its inputs changed,
 * re-registering the observable fields it reads.
 */
package com.dravitro.talsaro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talsaro.fitness.main.home.HomeFragment;

public class FragmentHomeBindingImpl extends FragmentHomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayoutCompat rootLayout;

    /**
     * Bits: 0x1 school changed, 0x2 pageType changed, 0x4 fragment set, 0x8 viewModel set, 0x10
     * full invalidation, which the constructor's invalidateAll stores in place of the -1 start
     * value.
     */
    private long mDirtyFlags = -1L;

    public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // mapBindings found three views: 0 root, 1 title bar, 2 fragment container. The 2 passed
        // to super reserves observed slot 0 for school and slot 1 for pageType.
        super(bindingComponent, root, 2
            , (androidx.fragment.app.FragmentContainerView) bindings[2]
            , (com.dravitro.module.base.ui.widget.MainTitleBar) bindings[1]
            );
        this.fcvHomeContainer.setTag(null);
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.mtbMainTitleBar.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSchool((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPageType((androidx.databinding.ObservableByte) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 marks the school bit; other ids return false, so no rebind is requested.
     */
    private boolean onChangeViewModelSchool(androidx.databinding.ObservableField<java.lang.String> ViewModelSchool, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeViewModelPageType(androidx.databinding.ObservableByte ViewModelPageType, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized (this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 17 sets the fragment and 49 the view model; other ids return false.
        if (17 == variableId) {
            setFragment((HomeFragment) variable);
        }
        else if (49 == variableId) {
            setViewModel((com.talsaro.fitness.vm.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable HomeFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.talsaro.fitness.vm.HomeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talsaro.fitness.vm.HomeViewModel viewModel = this.viewModel;
    // Defaults used when viewModel or its fields are null: page type 0, no school text and no
    // title bar listener.
    byte viewModelPageTypeGet = 0;
    java.lang.String viewModelSchoolGet = null;
    android.view.View.OnClickListener viewModelTitleBarListener = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelSchool = null;
    com.talsaro.fitness.main.home.HomeFragment fragment = this.fragment;
    androidx.databinding.ObservableByte viewModelPageType = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 covers school, viewModel and invalidation, the inputs of the left title.
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.school
                    viewModelSchool = viewModel.getSchool();
                }
                // Re-points slot 0 at the current school field, or clears it when there is none,
                // so later edits to that field mark bit 0x1.
                updateRegistration(0, viewModelSchool);


                if (viewModelSchool != null) {
                    // read viewModel.school.get()
                    viewModelSchoolGet = viewModelSchool.get();
                }
            }
            // The listener is a plain value and is not observed, so it refreshes only when the
            // view model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.titleBarListener
                        viewModelTitleBarListener = viewModel.getTitleBarListener();
                    }
            }
        // 0x1e covers pageType, fragment, viewModel and invalidation. For example, setFragment
        // alone gives flags 0x4: 0x4 & 0x19 is 0, so school is not re-read, but 0x4 & 0x1e is
        // non-zero, so pageType is read again and passed with the new fragment.
        if ((dirtyFlags & 0x1eL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.pageType
                        viewModelPageType = viewModel.getPageType();
                    }
                updateRegistration(1, viewModelPageType);


                if (viewModelPageType != null) {
                    // read viewModel.pageType.get()
                    viewModelPageTypeGet = viewModelPageType.get();
                }
        }
        }
        if ((dirtyFlags & 0x1eL) != 0) {

            com.dravitro.module.base.ui.BaseBindingAdapter.bindFragmentPageType(this.fcvHomeContainer, viewModelPageTypeGet, fragment);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.mtbMainTitleBar.setClickListener(viewModelTitleBarListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.mtbMainTitleBar.setLeftTitle(viewModelSchoolGet);
        }
    }
}
