/*
 * Binds one day cell of a calendar strip from a DayInfoSelectedBean. It shows a week text and a
 * day text, colors the day text and gives it a rounded background only when the day is selected.
 * Setting the bean marks bit 0x1 and requests a rebind, and invalidateAll marks bit 0x2.
 * executeBindings takes the flags under the lock and computes every value through
 * CalendarModel.Helper, passing a null bean or a null inner DayInfoBean straight through to those
 * helpers.
 */
package com.dravitro.module.student.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravitro.module.student.BR;
import com.dravitro.module.student.data.bean.DayInfoSelectedBean;

public class ItemDayInfoBindingImpl extends ItemDayInfoBinding  {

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
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;

    // bit 0 (0x1L): dayInfo changed, bit 1 (0x2L): invalidate all, bits 2/3: selected state
    private long mDirtyFlags = -1L;

    public ItemDayInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps 3 views: index 0 is the root LinearLayoutCompat, 1 is the week text view, 2 is
        // tvDay.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemDayInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvDay.setTag(null);
        setRootTag(root);
        // Schedules an initial bind, so a cell shown before setDayInfo still gets the null-bean
        // values.
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the flags with 0x2. That bit alone satisfies the 0x3 mask and rebinds
            // every view.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only the dayInfo variable id and reports false for any other, leaving state
        // unchanged.
        if (BR.dayInfo == variableId) {
            setDayInfo((com.dravitro.module.student.data.bean.DayInfoSelectedBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDayInfo(@Nullable DayInfoSelectedBean DayInfo) {
        this.mDayInfo = DayInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.dayInfo);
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
            // Reading and zeroing the flags together means a setDayInfo arriving mid-bind triggers
            // a further pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tvDayComSportModuleStudentModelCalendarModelHelperINSTANCEGetDay = null;
        boolean dayInfoSelected = false;
        int comSportModuleStudentModelCalendarModelHelperINSTANCEGetDayColorDayInfo = 0;
        com.dravitro.module.student.data.bean.DayInfoBean dayInfoDayInfoBean = null;
        java.lang.String mboundView1ComSportModuleStudentModelCalendarModelHelperINSTANCEGetWeek = null;
        com.dravitro.module.student.data.bean.DayInfoSelectedBean dayInfo = mDayInfo;
        int placeHolderTvDayDrawable0 = 0;


        if ((dirtyFlags & 0x3L) != 0) {

                    // A null bean leaves dayInfoBean null and selected false, so the cell binds as
                    // unselected.
                    if (dayInfo != null) {
                        // read dayInfo.dayInfoBean
                        dayInfoDayInfoBean = dayInfo.getDayInfoBean();
                        // read dayInfo.isSelected()
                        dayInfoSelected = dayInfo.isSelected();
                    }
                // Records the selected branch as bit 0x8 or 0x4 on the local copy only. The later
                // checks mask with 0x3, so these bits do not change which views are set.
                if((dirtyFlags & 0x3L) != 0) {
                    if(dayInfoSelected) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                    // read CalendarModel.Helper.getDayColor(dayInfo)
                    comSportModuleStudentModelCalendarModelHelperINSTANCEGetDayColorDayInfo = com.dravitro.module.student.model.CalendarModel.Helper.getDayColor(dayInfo);
                    // read CalendarModel.Helper.getWeek(dayInfoDayInfoBean)
                    mboundView1ComSportModuleStudentModelCalendarModelHelperINSTANCEGetWeek = com.dravitro.module.student.model.CalendarModel.Helper.getWeek(dayInfoDayInfoBean);
                    // read CalendarModel.Helper.getDay(dayInfoDayInfoBean)
                    tvDayComSportModuleStudentModelCalendarModelHelperINSTANCEGetDay = com.dravitro.module.student.model.CalendarModel.Helper.getDay(dayInfoDayInfoBean);
                    // read dayInfo.isSelected() ? @drawable/ic_shape_base_button_rounded_rectangle : 0
                    placeHolderTvDayDrawable0 = ((dayInfoSelected) ? (com.dravitro.module.student.R.drawable.ic_shape_base_button_rounded_rectangle) : 0);
            }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, mboundView1ComSportModuleStudentModelCalendarModelHelperINSTANCEGetWeek);
            // The background is set before the text and color, so a cell reused from a selected
            // day loses its highlight in the same pass.
            this.tvDay.setBackgroundResource(placeHolderTvDayDrawable0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDay, tvDayComSportModuleStudentModelCalendarModelHelperINSTANCEGetDay);
            com.dravitro.module.base.ui.BaseBindingAdapter.bindTextColor(this.tvDay, comSportModuleStudentModelCalendarModelHelperINSTANCEGetDayColorDayInfo);
        }
    }
}
