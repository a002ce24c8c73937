/*
 * Turns the view model's HomeEmptyUiBean into what the home-empty screen shows, and sends clicks
 * on seven views back to the view model. Changes arrive either through setViewModel or from the
 * bean itself, which is registered as observed field 0 so that its property notifications reach
 * onFieldChange. Both paths set bits in mDirtyFlags and lead to a rebind. executeBindings takes
 * and clears those bits under the lock, calls only the bean getters whose bits are set, derives
 * visibility from emptyType, and pushes text, image, colour and visibility into the views. Bit
 * 0x400, set by invalidateAll, forces every read and also attaches the click listeners.
 */
package com.dravitro.talsaro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.dravitro.talsaro.R;
import com.dravitro.talsaro.generated.callback.OnClickListener;

public class FragmentHomeEmptyBindingImpl extends FragmentHomeEmptyBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the nine views that have ids but no bound expression to slots 14 to 22 of the array
        // that mapBindings fills; these slot numbers must match the indices the private
        // constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llcOption, 14);
        sViewsWithIds.put(R.id.tvArrange, 15);
        sViewsWithIds.put(R.id.ivArrangeLogo, 16);
        sViewsWithIds.put(R.id.tvFinish, 17);
        sViewsWithIds.put(R.id.ivFinishLogo, 18);
        sViewsWithIds.put(R.id.tvTitleAbout, 19);
        sViewsWithIds.put(R.id.tvAboutTip, 20);
        sViewsWithIds.put(R.id.tvAbout, 21);
        sViewsWithIds.put(R.id.ivAboutLogo, 22);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * mboundView0 is the root; mboundView2, 6 and 9 are only toggled by emptyType, and mboundView5
     * gets text, colour, visibility and a click listener.
     */
    @NonNull
    private final LinearLayoutCompat mboundView2;
    @NonNull
    private final AppCompatTextView mboundView5;
    @NonNull
    private final LinearLayoutCompat mboundView6;
    @NonNull
    private final LinearLayoutCompat mboundView9;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Each listener is created with a number that comes back as sourceId in
     * _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public FragmentHomeEmptyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for a 23-slot array, so slots 0 to 22 exist and the highest slot used,
        // 22 for ivAboutLogo, fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentHomeEmptyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count because only the bean is observed, and hands the base
        // class its views by slot; for example, btnHomeOption is slot 3 and llcOption is slot 14
        // from sViewsWithIds.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[14]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            );
        // Each bound view's tag is reset to null once the view has been located.
        this.btnHomeOption.setTag(null);
        this.btnNoClassData.setTag(null);
        this.ivHomeEmptyLogo.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView9 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[9];
        this.mboundView9.setTag(null);
        this.rlAboutUs.setTag(null);
        this.rlHomeFinishTask.setTag(null);
        this.rlHomePublishTask.setTag(null);
        this.tvApplySchoolInfo.setTag(null);
        this.tvApplyTips.setTag(null);
        this.tvGuideTutorial.setTag(null);
        // Records this binding on the root view, so a later lookup on that root returns this
        // instance.
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 6);
        mCallback2 = new OnClickListener(this, 2);
        mCallback5 = new OnClickListener(this, 5);
        mCallback1 = new OnClickListener(this, 1);
        mCallback4 = new OnClickListener(this, 4);
        mCallback7 = new OnClickListener(this, 7);
        mCallback3 = new OnClickListener(this, 3);
        // Sets bit 0x400 and requests the first rebind, which reads every bean property and
        // attaches the listeners created just above; they must exist before that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x400 alone is enough: every mask tested in
                // executeBindings includes it, for example 0x40d and 0x415.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a change has not yet been consumed by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 17 and 49 are the only variable ids accepted; any other id returns false, and a value of
        // the wrong type fails the cast with ClassCastException.
        if (17 == variableId) {
            setFragment((com.talsaro.fitness.main.home.HomeEmptyFragment) variable);
        }
        else if (49 == variableId) {
            setViewModel((com.talsaro.fitness.vm.HomeEmptyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.talsaro.fitness.main.home.HomeEmptyFragment Fragment) {
        // Only stores the fragment: no dirty bit is set, no rebind is requested, and no expression
        // here reads mFragment.
        this.mFragment = Fragment;
    }
    @Override
    public void setViewModel(@Nullable com.talsaro.fitness.vm.HomeEmptyViewModel Vm) {
        this.mVm = Vm;
        // Bit 0x4 is part of every bean mask (0x445, 0x605, 0x425, 0x40d, 0x485, 0x505, 0x415), so
        // a new view model causes every bean getter to be read again.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that variable 49 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the bean registered in executeBindings; returning true makes the base
        // class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmEmptyUiInfo((com.talsaro.fitness.bean.ui.HomeEmptyUiBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmEmptyUiInfo(com.talsaro.fitness.bean.ui.HomeEmptyUiBean VmEmptyUiInfo, int fieldId) {
        // fieldId 0 stands for a change to the whole bean: bit 0x1 is in every bean mask, so all
        // getters run again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Each other accepted fieldId sets one bit that gates a single getter: 0x8 logoImgResId,
        // 0x10 emptyType, 0x20 homeEmptyOption, 0x40 buttonBottomTips, 0x80
        // buttonBottomTipsColorInt, 0x100 tvApplyTips and 0x200 tvApplySchoolInfo.
        if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // Any other fieldId returns false, so that property change triggers no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a change that arrives while the views
        // are being updated sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are bound when the view model or its bean is null: 0 for the resource id,
        // colour and emptyType, and null for every text.
        int vmEmptyUiInfoLogoImgResId = 0;
        java.lang.String vmEmptyUiInfoButtonBottomTips = null;
        com.talsaro.fitness.vm.HomeEmptyViewModel vm = mVm;
        byte vmEmptyUiInfoEmptyType = 0;
        java.lang.String vmEmptyUiInfoHomeEmptyOption = null;
        com.talsaro.fitness.bean.ui.HomeEmptyUiBean vmEmptyUiInfo = null;
        int vmEmptyUiInfoButtonBottomTipsColorInt = 0;
        java.lang.String vmEmptyUiInfoTvApplySchoolInfo = null;
        java.lang.String vmEmptyUiInfoTvApplyTips = null;
        boolean typeOne = false;
        boolean typeTwo = false;
        boolean typeThree = false;
        boolean typeFour = false;
        boolean typeFive = false;
        boolean typeSix = false;
        boolean typeSixB = false;
        boolean typeOneOrTwo = false;
        boolean typeFourOrFive = false;
        boolean showContent = false;

        // Entered when 0x400 or any bit set by setViewModel or the bean is present.
        if ((dirtyFlags & 0x7fdL) != 0) {

                if (vm != null) {
                    // read vm.emptyUiInfo
                    vmEmptyUiInfo = vm.getEmptyUiInfo();
                }
            // Runs again on each such pass, so if the view model now returns a different bean, or
            // null, observation moves to the new bean.
            updateRegistration(0, vmEmptyUiInfo);


            if ((dirtyFlags & 0x445L) != 0) {

                    if (vmEmptyUiInfo != null) {
                        // read vmEmptyUiInfo.buttonBottomTips
                        vmEmptyUiInfoButtonBottomTips = vmEmptyUiInfo.getButtonBottomTips();
                    }
            }
            if ((dirtyFlags & 0x605L) != 0) {

                    if (vmEmptyUiInfo != null) {
                        // read vmEmptyUiInfo.tvApplySchoolInfo
                        vmEmptyUiInfoTvApplySchoolInfo = vmEmptyUiInfo.getTvApplySchoolInfo();
                    }
            }
            if ((dirtyFlags & 0x425L) != 0) {

                    if (vmEmptyUiInfo != null) {
                        // read vmEmptyUiInfo.homeEmptyOption
                        vmEmptyUiInfoHomeEmptyOption = vmEmptyUiInfo.getHomeEmptyOption();
                    }
            }
            if ((dirtyFlags & 0x40dL) != 0) {

                    if (vmEmptyUiInfo != null) {
                        // read vmEmptyUiInfo.logoImgResId
                        vmEmptyUiInfoLogoImgResId = vmEmptyUiInfo.getLogoImgResId();
                    }
            }
            if ((dirtyFlags & 0x485L) != 0) {

                    if (vmEmptyUiInfo != null) {
                        // read vmEmptyUiInfo.buttonBottomTipsColorInt
                        vmEmptyUiInfoButtonBottomTipsColorInt = vmEmptyUiInfo.getButtonBottomTipsColorInt();
                    }
            }
            if ((dirtyFlags & 0x505L) != 0) {

                    if (vmEmptyUiInfo != null) {
                        // read vmEmptyUiInfo.tvApplyTips
                        vmEmptyUiInfoTvApplyTips = vmEmptyUiInfo.getTvApplyTips();
                    }
            }
            if ((dirtyFlags & 0x415L) != 0) {

                    if (vmEmptyUiInfo != null) {
                        // read vmEmptyUiInfo.emptyType
                        vmEmptyUiInfoEmptyType = vmEmptyUiInfo.getEmptyType();
                    }


                    // These comparisons also run with a null bean, where emptyType is 0; then
                    // every typeX is false except typeSixB.
                    typeFive = (vmEmptyUiInfoEmptyType) == (5);
                    typeSix = (vmEmptyUiInfoEmptyType) == (6);
                    typeSixB = !((vmEmptyUiInfoEmptyType) == (6));
                    typeOne = (vmEmptyUiInfoEmptyType) == (1);
                    typeThree = (vmEmptyUiInfoEmptyType) == (3);
                    // mark which of the dependent comparisons still has to be evaluated
                    if(typeFive) {
                            // Bits set here live only in the local copy, never in mDirtyFlags:
                            // 0x800 asks for the typeFour test and 0x8000 for the typeTwo test,
                            // each skipped when typeFive or typeOne already decides the OR. For
                            // example, emptyType 2 sets both bits, giving typeTwo true and
                            // typeFour false.
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                    if(typeOne) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
            }
        }

        if ((dirtyFlags & 0x8000L) != 0) {

                typeTwo = (vmEmptyUiInfoEmptyType) == (2);
        }
        if ((dirtyFlags & 0x800L) != 0) {

                typeFour = (vmEmptyUiInfoEmptyType) == (4);
        }

        // typeOneOrTwo and typeFourOrFive combine the direct tests with the conditional ones
        // computed above.
        if ((dirtyFlags & 0x415L) != 0) {

                typeFourOrFive = ((typeFive) ? (true) : (typeFour));
                typeOneOrTwo = ((typeOne) ? (true) : (typeTwo));
                if(typeOneOrTwo) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
        }
        if ((dirtyFlags & 0x415L) != 0) {

                // Example: emptyType 2 gives typeOneOrTwo true, so showContent is true; emptyType
                // 3 gives false here.
                showContent = ((typeOneOrTwo) ? (true) : (typeSix));
        }

        // Listeners are attached only after a full invalidation; partial rebinds leave them
        // attached.
        if ((dirtyFlags & 0x400L) != 0) {

            this.btnHomeOption.setOnClickListener(mCallback1);
            this.btnNoClassData.setOnClickListener(mCallback4);
            this.mboundView5.setOnClickListener(mCallback3);
            this.rlAboutUs.setOnClickListener(mCallback7);
            this.rlHomeFinishTask.setOnClickListener(mCallback6);
            this.rlHomePublishTask.setOnClickListener(mCallback5);
            this.tvGuideTutorial.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x425L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnHomeOption, vmEmptyUiInfoHomeEmptyOption);
        }
        if ((dirtyFlags & 0x40dL) != 0) {

            com.dravitro.module.base.ui.BaseBindingAdapter.bindSrc(this.ivHomeEmptyLogo, vmEmptyUiInfoLogoImgResId);
        }
        if ((dirtyFlags & 0x415L) != 0) {

            // Each view receives true for these emptyType values: mboundView2 for 1, 2 or 6;
            // mboundView5 for 6; mboundView6 for 4 or 5; mboundView9 for 3; tvGuideTutorial for
            // any value but 6.
            com.dravitro.module.base.ui.BaseBindingAdapter.bindVisibility(this.mboundView2, showContent);
            com.dravitro.module.base.ui.BaseBindingAdapter.bindVisibility(this.mboundView5, typeSix);
            com.dravitro.module.base.ui.BaseBindingAdapter.bindVisibility(this.mboundView6, typeFourOrFive);
            com.dravitro.module.base.ui.BaseBindingAdapter.bindVisibility(this.mboundView9, typeThree);
            com.dravitro.module.base.ui.BaseBindingAdapter.bindVisibility(this.tvGuideTutorial, typeSixB);
        }
        if ((dirtyFlags & 0x445L) != 0) {

            // Text and colour of mboundView5 are gated by separate bits, so a change to the colour
            // alone leaves the text untouched.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, vmEmptyUiInfoButtonBottomTips);
        }
        if ((dirtyFlags & 0x485L) != 0) {

            com.dravitro.module.base.ui.BaseBindingAdapter.bindTextColor(this.mboundView5, vmEmptyUiInfoButtonBottomTipsColorInt);
        }
        if ((dirtyFlags & 0x605L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvApplySchoolInfo, vmEmptyUiInfoTvApplySchoolInfo);
        }
        if ((dirtyFlags & 0x505L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvApplyTips, vmEmptyUiInfoTvApplyTips);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Sources 1 to 7 match btnHomeOption, tvGuideTutorial, mboundView5, btnNoClassData,
        // rlHomePublishTask, rlHomeFinishTask and rlAboutUs. All of them pass the clicked view to
        // onClickView, so the view model tells them apart by the view.
        switch(sourceId) {
            case 1: {
                // Reads mVm at click time, so a view model set after binding still gets clicks;
                // while it is null the click is dropped.
                com.talsaro.fitness.vm.HomeEmptyViewModel vm = mVm;
                if (vm != null) {
                    vm.onClickView(callbackArg_0);
                }
                break;
            }
            case 2: {
                com.talsaro.fitness.vm.HomeEmptyViewModel vm = mVm;
                if (vm != null) {
                    vm.onClickView(callbackArg_0);
                }
                break;
            }
            case 3: {
                com.talsaro.fitness.vm.HomeEmptyViewModel vm = mVm;
                if (vm != null) {
                    vm.onClickView(callbackArg_0);
                }
                break;
            }
            case 4: {
                com.talsaro.fitness.vm.HomeEmptyViewModel vm = mVm;
                if (vm != null) {
                    vm.onClickView(callbackArg_0);
                }
                break;
            }
            case 5: {
                com.talsaro.fitness.vm.HomeEmptyViewModel vm = mVm;
                if (vm != null) {
                    vm.onClickView(callbackArg_0);
                }
                break;
            }
            case 6: {
                com.talsaro.fitness.vm.HomeEmptyViewModel vm = mVm;
                if (vm != null) {
                    vm.onClickView(callbackArg_0);
                }
                break;
            }
            case 7: {
                com.talsaro.fitness.vm.HomeEmptyViewModel vm = mVm;
                if (vm != null) {
                    vm.onClickView(callbackArg_0);
                }
                break;
            }
            default:
                break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
