/*
 * Moves three observable values of a TeacherHomeViewModel into the views and sends taps back to
 * the view model. Each observable has its own registration slot: 0 for weekTaskInfo, 1 for
 * totalSportTime and 2 for averageSportTime. Their change callbacks and setViewModel set bits in
 * mDirtyFlags and request a rebind. executeBindings then clears the bits and touches only the
 * views whose masks match, formatting both time texts through string resources before they are
 * set.
 */
package com.dravitro.module.teacher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dravitro.module.teacher.BR;
import com.dravitro.module.teacher.R;

/**
 * Binds fragment_this_week: the week's bars from viewModel.weekTaskInfo, the total and per-student sport time
 * texts, and the sport-detail link whose click goes through mCallback1 to the view model's onClickView.
 */
public class FragmentThisWeekBindingImpl extends FragmentThisWeekBinding implements com.dravitro.module.teacher.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // tvTodayTask has an id but no expression, so it is listed here to be collected by id into
        // index 5 of the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvTodayTask, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentThisWeekBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six views are mapped: index 0 is the root, index 4 the bar chart and index 5
        // tvTodayTask, as the casts in the private constructor show.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentThisWeekBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 slots match the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (com.github.mikephil.charting.charts.BarChart) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.bcWeekSportData.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTip1.setTag(null);
        this.tvTip2.setTag(null);
        this.tvViewSportDetail.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.dravitro.module.teacher.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 appears in all four masks tested in executeBindings (0x19, 0x1a, 0x1c
                // and 0x10), so this single bit redraws the chart and both texts and installs the
                // click listener.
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
        // Any id other than BR.viewModel returns false and leaves the binding unchanged.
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
            // Bit 0x8 lies in 0x19, 0x1a and 0x1c, so a new view model re-reads all three fields
            // and moves the three registrations onto them.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // An unknown slot returns false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelWeekTaskInfo((androidx.databinding.ObservableField<java.util.List<com.github.mikephil.charting.data.BarEntry>>) object, fieldId);
            case 1 :
                return onChangeViewModelTotalSportTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelAverageSportTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelWeekTaskInfo(androidx.databinding.ObservableField<java.util.List<com.github.mikephil.charting.data.BarEntry>> ViewModelWeekTaskInfo, int fieldId) {
        // Only a whole-field notification (BR._all) sets a bit, and that is the id
        // ObservableField.set reports.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTotalSportTime(androidx.databinding.ObservableField<java.lang.String> ViewModelTotalSportTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAverageSportTime(androidx.databinding.ObservableField<java.lang.String> ViewModelAverageSportTime, int fieldId) {
        if (fieldId == BR._all) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the bits under the lock lets a change made during this pass schedule another
            // pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.dravitro.module.teacher.vm.TeacherHomeViewModel viewModel = this.viewModel;
        androidx.databinding.ObservableField<java.util.List<com.github.mikephil.charting.data.BarEntry>> viewModelWeekTaskInfo = null;
        java.util.List<com.github.mikephil.charting.data.BarEntry> viewModelWeekTaskInfoGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTotalSportTime = null;
        java.lang.String viewModelTotalSportTimeGet = null;
        java.lang.String tvTip1AndroidStringTeacherWeekTotalSportTimeFormatViewModelTotalSportTime = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelAverageSportTime = null;
        java.lang.String viewModelAverageSportTimeGet = null;
        java.lang.String tvTip2AndroidStringTeacherWeekAverageSportTimeFormatViewModelAverageSportTime = null;

        // For example, if only averageSportTime changed, dirtyFlags is 0x4: the test 0x19 & 0x4
        // gives 0 and 0x1a & 0x4 gives 0, so the chart and tvTip1 are skipped and only the 0x1c
        // block runs.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.weekTaskInfo
                        viewModelWeekTaskInfo = viewModel.getWeekTaskInfo();
                    }
                    // Registration runs even with a null field, which replaces slot 0's earlier
                    // registration.
                    updateRegistration(0, viewModelWeekTaskInfo);


                    if (viewModelWeekTaskInfo != null) {
                        // read viewModel.weekTaskInfo.get()
                        viewModelWeekTaskInfoGet = viewModelWeekTaskInfo.get();
                    }
            }
            // Bits 0x2, 0x8 or 0x10 bring the total-time text up to date; the format string is
            // applied even when the value is null, with null as its single argument.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.totalSportTime
                        viewModelTotalSportTime = viewModel.getTotalSportTime();
                    }
                    updateRegistration(1, viewModelTotalSportTime);


                    if (viewModelTotalSportTime != null) {
                        // read viewModel.totalSportTime.get()
                        viewModelTotalSportTimeGet = viewModelTotalSportTime.get();
                    }


                    // read @string/teacher_week_total_sport_time_format
                    tvTip1AndroidStringTeacherWeekTotalSportTimeFormatViewModelTotalSportTime = tvTip1.getResources().getString(R.string.teacher_week_total_sport_time_format, viewModelTotalSportTimeGet);
            }
            // Works the same way as the total-time block, but for slot 2 and tvTip2's format
            // resource.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.averageSportTime
                        viewModelAverageSportTime = viewModel.getAverageSportTime();
                    }
                    updateRegistration(2, viewModelAverageSportTime);


                    if (viewModelAverageSportTime != null) {
                        // read viewModel.averageSportTime.get()
                        viewModelAverageSportTimeGet = viewModelAverageSportTime.get();
                    }


                    // read @string/teacher_week_average_sport_time_format
                    tvTip2AndroidStringTeacherWeekAverageSportTimeFormatViewModelAverageSportTime = tvTip2.getResources().getString(R.string.teacher_week_average_sport_time_format, viewModelAverageSportTimeGet);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {
            // api target 1

            com.dravitro.module.teacher.ui.binding_adapter.TeacherBindAdapter.bindBarChart(this.bcWeekSportData, viewModelWeekTaskInfoGet);
        }
        // Each text is set only when its own mask matches, so a change to totalSportTime alone
        // leaves tvTip2 untouched.
        if ((dirtyFlags & 0x1aL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTip1, tvTip1AndroidStringTeacherWeekTotalSportTimeFormatViewModelTotalSportTime);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTip2, tvTip2AndroidStringTeacherWeekAverageSportTimeFormatViewModelAverageSportTime);
        }
        // mCallback1 never changes, so the listener is installed only on passes where 0x10 is set:
        // the first binding, or a pass after invalidateAll.
        if ((dirtyFlags & 0x10L) != 0) {
            // api target 1

            this.tvViewSportDetail.setOnClickListener(mCallback1);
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



        // viewModel is read into a local before the null test, so the check and the call see the
        // same object; with no view model set, a tap does nothing, and otherwise the tapped view
        // is passed to onClickView.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.onClickView(callbackArg_0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.weekTaskInfo
        flag 1 (0x2L): viewModel.totalSportTime
        flag 2 (0x4L): viewModel.averageSportTime
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
    // end of generated code
}
