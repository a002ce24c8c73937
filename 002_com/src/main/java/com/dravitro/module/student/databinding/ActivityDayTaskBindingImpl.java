/*
 * Keeps the activity_day_task views in step with a DayTaskViewModel and forwards taps on the month
 * text to the activity. Setters and observable callbacks set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the lock, re-reads only the view
 * model fields whose bits are set, re-registers their observers and then writes the text and the
 * month pages. A click on tvMonth reaches _internalCallbackOnClick through mCallback1, which calls
 * chooseMonth on the current activity when one is set.
 */
package com.dravitro.module.student.databinding;
import com.dravitro.module.student.R;
import com.dravitro.module.student.BR;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
@SuppressWarnings("unchecked")
public class ActivityDayTaskBindingImpl extends ActivityDayTaskBinding implements com.dravitro.module.student.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityDayTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 3 views into an array, with index 0 the root, 1 tvMonth and 2
        // vp2Month; there are no included layouts and no views with only an id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityDayTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 observable slots match the cases in onFieldChange: slot 0 is monthText and slot 1
        // is monthInfo.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[2]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.tvMonth.setTag(null);
        this.vp2Month.setTag(null);
        // setRootTag stores this binding on the root view so that the view can later be mapped
        // back to its binding.
        setRootTag(root);
        // listeners
        mCallback1 = new com.dravitro.module.student.generated.callback.OnClickListener(this, 1);
        // The first pass therefore installs the click listener and reads both fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x10 is set, but every mask tested in executeBindings contains it (for
                // example 0x19 = 0x10|0x8|0x1), so this one bit forces both view updates and the
                // listener setup.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the activity bit 0x4, even though no view
            // update depends on that bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Other ids return false so the caller knows this binding has no such variable; an object
        // of the wrong type under a matching id throws ClassCastException.
        if (BR.activity == variableId) {
            setActivity((com.dravitro.module.student.ui.activity.DayTaskActivity) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.dravitro.module.student.vm.DayTaskViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivity(@Nullable com.dravitro.module.student.ui.activity.DayTaskActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // No mask in executeBindings tests 0x4, so a new activity causes no view update; the
            // click handler reads mActivity at click time instead.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.dravitro.module.student.vm.DayTaskViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is part of both 0x19 and 0x1a, so a new view model refreshes the text and
            // the pages and moves both observers onto its fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration; an unknown slot returns
        // false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMonthText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelMonthInfo((androidx.databinding.ObservableField<java.util.List<com.dravitro.module.student.data.bean.DayInfoBean[]>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMonthText(androidx.databinding.ObservableField<java.lang.String> ViewModelMonthText, int fieldId) {
        // Only a whole-field change (BR._all) sets bit 0x1; any other property id is ignored, and
        // returning false tells the caller that no rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMonthInfo(androidx.databinding.ObservableField<java.util.List<com.dravitro.module.student.data.bean.DayInfoBean[]>> ViewModelMonthInfo, int fieldId) {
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
        synchronized(this) {
            // Copying and then clearing the bits under the lock means a change that arrives during
            // this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelMonthText = null;
        java.lang.String viewModelMonthTextGet = null;
        androidx.databinding.ObservableField<java.util.List<com.dravitro.module.student.data.bean.DayInfoBean[]>> viewModelMonthInfo = null;
        java.util.List<com.dravitro.module.student.data.bean.DayInfoBean[]> viewModelMonthInfoGet = null;
        com.dravitro.module.student.vm.DayTaskViewModel viewModel = mViewModel;

        // The mask 0x1b covers monthText, monthInfo, the view model and the initial bit; if only
        // 0x4 is set, the whole read block is skipped.
        if ((dirtyFlags & 0x1bL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.monthText
                        viewModelMonthText = viewModel.getMonthText();
                    }
                    // Registration runs even when the field is null, which replaces slot 0's
                    // earlier registration, for example one on an old view model's field.
                    updateRegistration(0, viewModelMonthText);


                    if (viewModelMonthText != null) {
                        // read viewModel.monthText.get()
                        viewModelMonthTextGet = viewModelMonthText.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.monthInfo
                        viewModelMonthInfo = viewModel.getMonthInfo();
                    }
                    updateRegistration(1, viewModelMonthInfo);


                    if (viewModelMonthInfo != null) {
                        // read viewModel.monthInfo.get()
                        viewModelMonthInfoGet = viewModelMonthInfo.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {
            // api target 1

            this.tvMonth.setOnClickListener(mCallback1);
        }
        // With no view model or no field, null is passed as the text.
        if ((dirtyFlags & 0x19L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMonth, viewModelMonthTextGet);
        }
        // The list of DayInfoBean arrays goes to StudentBindingAdapter.bindMonthInfo, and is null
        // when the view model or the field is missing.
        if ((dirtyFlags & 0x1aL) != 0) {
            // api target 1

            com.dravitro.module.student.ui.binding_adapter.StudentBindingAdapter.bindMonthInfo(this.vp2Month, viewModelMonthInfoGet);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // activity != null
        boolean activityJavaLangObjectNull = false;
        // activity
        com.dravitro.module.student.ui.activity.DayTaskActivity activity = mActivity;



        // mActivity is copied to a local once, so the null check and the call see the same object;
        // with no activity set, the tap is ignored.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {


            activity.chooseMonth();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.monthText
        flag 1 (0x2L): viewModel.monthInfo
        flag 2 (0x4L): activity
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
    //end
}
