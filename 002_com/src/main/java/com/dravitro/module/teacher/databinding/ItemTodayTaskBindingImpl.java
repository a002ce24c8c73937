/*
 * Binds one today-task list row with the androidx data binding library. The constructor maps the
 * inflated view tree into six slots, keeps the root and three text views, and passes the progress
 * bar and divider views to the superclass. setTodayTask stores the bean, sets a dirty bit and
 * requests a rebind. executeBindings later reads the department name and the finished and
 * participation rates from the bean and writes three strings into the text views. mDirtyFlags is
 * the state shared by the setter, invalidateAll, hasPendingBindings and executeBindings, and each
 * method here reads or writes it under synchronized(this).
 */
package com.dravitro.module.teacher.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dravitro.module.teacher.BR;
import com.dravitro.module.teacher.R;

public class ItemTodayTaskBindingImpl extends ItemTodayTaskBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no binding expression are found by id; the value is their slot in the
        // mapBindings array, so divide lands in slot 4 and bcPb in slot 5, matching the casts in
        // the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divide, 4);
        sViewsWithIds.put(R.id.bcPb, 5);
    }
    /**
     * Slots 0 to 3 of the mapBindings array: the root, then the text views for the department name
     * (1), the participation text (2) and the finished text (3).
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView3;

    public ItemTodayTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns an array of 6 views: slots 0 to 3 for the root and
        // the bound text views, slots 4 and 5 for the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemTodayTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding listens to, which is why
        // onFieldChange never has anything to handle.
        super(bindingComponent, root, 0
            , (com.dravitro.module.teacher.ui.widget.BilayerCircularProgressBar) bindings[5]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tag removes the marker by which mapBindings located this view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        // Attaches this binding to the root view so it can be looked up from the view later.
        setRootTag(root);
        // Forces a first full bind, so the text views are filled even if setTodayTask is never
        // called; with a null bean they get a null name and zero rates.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings still has work; the field starts as all ones, so a
            // fresh instance reports pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 2L instead of ORing drops a pending 0x1 bit, which is harmless because
                // executeBindings handles 0x1 and 0x2 in the same 0x3 branch.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to turn into a
        // dirty bit.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.todayTask is accepted and other ids return false; an object that is not a
        // ClassPfData passed under that id throws ClassCastException at the cast.
        if (BR.todayTask == variableId) {
            setTodayTask((com.dravitro.module.teacher.data.bean.TeacherHomeDataBean.ClassPfData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTodayTask(@Nullable com.dravitro.module.teacher.data.bean.TeacherHomeDataBean.ClassPfData TodayTask) {
        this.todayTask = TodayTask;
        synchronized(this) {
            // Bit 0x1 marks todayTask as changed; requestRebind below only schedules
            // executeBindings instead of running it here.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.todayTask);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared in one locked step, so a setter called during the bind
            // sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String todayTaskDepName = null;
        java.lang.String todayTaskOverallPfDataParticipatedRateNum = null;
        float androidxDatabindingViewDataBindingSafeUnboxTodayTaskOverallPfDataFinishedRate = 0f;
        java.lang.String todayTaskOverallPfDataFinishedRateNum = null;
        java.lang.Float todayTaskOverallPfDataParticipatedRate = null;
        float androidxDatabindingViewDataBindingSafeUnboxTodayTaskOverallPfDataParticipatedRate = 0f;
        // Read once into a local, so the whole pass uses one bean even if setTodayTask runs
        // meanwhile.
        com.dravitro.module.teacher.data.bean.TeacherHomeDataBean.ClassPfData todayTask = this.todayTask;
        java.lang.String todayTaskOverallPfDataFinishedRateNumFloat100f = null;
        float androidxDatabindingViewDataBindingSafeUnboxTodayTaskOverallPfDataParticipatedRateNumFloat100f = 0f;
        java.lang.Float todayTaskOverallPfDataFinishedRate = null;
        float androidxDatabindingViewDataBindingSafeUnboxTodayTaskOverallPfDataFinishedRateNumFloat100f = 0f;
        java.lang.String todayTaskOverallPfDataParticipatedRateNumFloat100f = null;
        com.dravitro.module.teacher.data.bean.TeacherHomeDataBean.ClassPfData.Dep todayTaskDep = null;
        com.dravitro.module.teacher.data.bean.TeacherHomeDataBean.ClassPfData.PfData todayTaskOverallPfData = null;

        // Bit 0x1 (bean set) and bit 0x2 (invalidateAll) both lead to recomputing all three texts.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each read is null-guarded: a null bean, dep or overallPfData leaves the values
                // null, and safeUnbox below turns a null rate into 0f.
                if (todayTask != null) {
                    // read todayTask.dep
                    todayTaskDep = todayTask.getDep();
                    // read todayTask.overallPfData
                    todayTaskOverallPfData = todayTask.getOverallPfData();
                }


                if (todayTaskOverallPfData != null) {
                    // read todayTask.overallPfData.finishedRate
                    todayTaskOverallPfDataFinishedRate = todayTaskOverallPfData.getFinishedRate();
                    // read todayTask.overallPfData.participatedRate
                    todayTaskOverallPfDataParticipatedRate = todayTaskOverallPfData.getParticipatedRate();
                }


                if (todayTaskDep != null) {
                    // read todayTask.dep.name
                    todayTaskDepName = todayTaskDep.getName();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(todayTask.overallPfData.finishedRate)
                androidxDatabindingViewDataBindingSafeUnboxTodayTaskOverallPfDataFinishedRate = androidx.databinding.ViewDataBinding.safeUnbox(todayTaskOverallPfDataFinishedRate);
                // read androidx.databinding.ViewDataBinding.safeUnbox(todayTask.overallPfData.participatedRate)
                androidxDatabindingViewDataBindingSafeUnboxTodayTaskOverallPfDataParticipatedRate = androidx.databinding.ViewDataBinding.safeUnbox(todayTaskOverallPfDataParticipatedRate);


                // read androidx.databinding.ViewDataBinding.safeUnbox(todayTask.overallPfData.finishedRate) * 100f
                androidxDatabindingViewDataBindingSafeUnboxTodayTaskOverallPfDataFinishedRateNumFloat100f = ((androidxDatabindingViewDataBindingSafeUnboxTodayTaskOverallPfDataFinishedRate) * (100f));
                // read androidx.databinding.ViewDataBinding.safeUnbox(todayTask.overallPfData.participatedRate) * 100f
                androidxDatabindingViewDataBindingSafeUnboxTodayTaskOverallPfDataParticipatedRateNumFloat100f = ((androidxDatabindingViewDataBindingSafeUnboxTodayTaskOverallPfDataParticipatedRate) * (100f));


            // read StringExKt.format(androidx.databinding.ViewDataBinding.safeUnbox(todayTask.overallPfData.finishedRate) * 100f, 2)
            todayTaskOverallPfDataFinishedRateNum = com.dravitro.module.base.util.StringExKt.format(androidxDatabindingViewDataBindingSafeUnboxTodayTaskOverallPfDataFinishedRateNumFloat100f, 2);
            // read StringExKt.format(androidx.databinding.ViewDataBinding.safeUnbox(todayTask.overallPfData.participatedRate) * 100f, 2)
            todayTaskOverallPfDataParticipatedRateNum = com.dravitro.module.base.util.StringExKt.format(androidxDatabindingViewDataBindingSafeUnboxTodayTaskOverallPfDataParticipatedRateNumFloat100f, 2);


                // read @string/class_task_finished_rate_format
                todayTaskOverallPfDataFinishedRateNumFloat100f = mboundView3.getResources().getString(R.string.class_task_finished_rate_format,
                    todayTaskOverallPfDataFinishedRateNum);
                // read @string/class_task_participation_rate_format
                todayTaskOverallPfDataParticipatedRateNumFloat100f = mboundView2.getResources().getString(R.string.class_task_participation_rate_format,
                    todayTaskOverallPfDataParticipatedRateNum);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Worked example: finishedRate 0.5 unboxes to 0.5f, times 100f gives 50f, which goes
            // to StringExKt.format(50f, 2) and then into class_task_finished_rate_format for
            // mboundView3; participatedRate follows the same path into
            // class_task_participation_rate_format for mboundView2.
            TextViewBindingAdapter.setText(this.mboundView1, todayTaskDepName);
            TextViewBindingAdapter.setText(this.mboundView2, todayTaskOverallPfDataParticipatedRateNumFloat100f);
            TextViewBindingAdapter.setText(this.mboundView3, todayTaskOverallPfDataFinishedRateNumFloat100f);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
