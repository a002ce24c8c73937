/*
 * Binds one uncompleted date-task sport row. It fills nine views from a TaskSportStyleBean: title,
 * requirement text, finished and required amounts, a progress bar with its drawable, a deadline
 * text, a "more" icon, and a view whose text color and background come from the bean. Setting the
 * bean marks bit 0x1, invalidateAll marks bit 0x2, and executeBindings takes both under the object
 * lock and recomputes every value. Nulls are handled value by value: missing objects give null
 * strings, and missing numbers give 0 before formatting.
 */
package com.dravitro.module.student.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravitro.module.student.BR;
import com.dravitro.module.student.data.bean.TaskSportStyleBean;

public class ItemDateTaskSportUncompleteBindingImpl extends ItemDateTaskSportUncompleteBinding {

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
    private final ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView6;

    // bit 0 (0x1L): taskSportStyleBean changed, bit 1 (0x2L): invalidate all
    private long mDirtyFlags = -1L;

    public ItemDateTaskSportUncompleteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps 9 views into an array indexed 0 to 8. Index 0 is the root ConstraintLayout and
        // index 6 is the deadline text view, which has no public field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemDateTaskSportUncompleteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index order passed to the base: 7 ivMore, 5 pgSport, 4 tvSportData, 3 tvSumData, 2
        // tvTaskContent, 1 tvTitle, 8 ymvToComplete.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (ProgressBar) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (com.talsaro.sport.widget.tab.YDMsgView) bindings[8]
            );
        this.ivMore.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        // Each bound view's lookup tag is cleared once it has been captured, so the tags are free
        // again.
        this.mboundView6.setTag(null);
        this.pgSport.setTag(null);
        this.tvSportData.setTag(null);
        this.tvSumData.setTag(null);
        this.tvTaskContent.setTag(null);
        this.tvTitle.setTag(null);
        this.ymvToComplete.setTag(null);
        setRootTag(root);
        // Forces a first bind with a null bean, so the row never shows stale layout defaults.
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
            // Replaces earlier bits with 0x2. The 0x3 mask in executeBindings treats it the same
            // as a bean change.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id other than taskSportStyleBean, so generic callers can tell the
        // variable was not applied.
        if (BR.taskSportStyleBean == variableId) {
            setTaskSportStyleBean((com.dravitro.module.student.data.bean.TaskSportStyleBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTaskSportStyleBean(@Nullable TaskSportStyleBean TaskSportStyleBean) {
        this.mTaskSportStyleBean = TaskSportStyleBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on the @Bindable property, then schedules the rebind. The views
        // change only when executeBindings runs.
        notifyPropertyChanged(BR.taskSportStyleBean);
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
            // Takes and clears the flags in one locked step, so a bean set during this pass sets
            // bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int progressTaskSportStyleBeanDateTaskSportUncompleteProgress = 0;
        boolean taskSportStyleBeanShowMore = false;
        java.lang.String tvTitleJavaLangStringName = null;
        com.dravitro.module.student.data.bean.TaskSportStyleBean taskSportStyleBean = mTaskSportStyleBean;
        java.lang.Float taskSportStyleBeanDateTaskSportFinishedSportData = null;
        java.lang.String taskSportStyleBeanDeadlineDateStr = null;
        com.dravitro.module.student.data.bean.DateTaskSportListBean.DateTaskSport taskSportStyleBeanDateTaskSport = null;
        java.lang.String tvSumDataTaskSportStyleBeanGetRequireDataStrJavaLangString = null;
        java.lang.Float taskSportStyleBeanDateTaskSportRequiredSportData = null;
        com.dravitro.module.student.data.bean.DateTaskSportListBean.DateTaskSport.Sport taskSportStyleBeanDateTaskSportSport = null;
        int taskSportStyleBeanDateTaskSportRequiredSportDataIntValueInt0 = 0;
        java.lang.Integer taskSportStyleBeanBtnBackgroupColor = null;
        int backgroundColor = 0;
        java.lang.Integer taskSportStyleBeanTitleColorRes = null;
        int taskSportStyleBeanDateTaskSportFinishedSportDataIntValueInt0 = 0;
        android.graphics.drawable.Drawable taskSportStyleBeanGetProgressDrawable = null;
        java.lang.String tvSportDataTaskSportStyleBeanGetFinishedSportDataJavaLangStringValueOfTaskSportStyleBeanDateTaskSportFinishedSportDataIntValueInt0 = null;
        java.lang.String tvTaskContentTaskSportStyleBeanDateTaskSportUncompleteTaskContent = null;
        int titleColorColorColorRes = 0;

        // With bit 0x1 or 0x2 set, all values below are recomputed from the current bean;
        // otherwise nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {

                    // read TaskSportStyleBeanHelper.INSTANCE.getFinishRate(taskSportStyleBean)
                    progressTaskSportStyleBeanDateTaskSportUncompleteProgress = com.dravitro.module.student.ui.adapter.TaskSportStyleBeanHelper.INSTANCE.getFinishRate(taskSportStyleBean);
                    // read TaskSportStyleBeanHelper.INSTANCE.getRequirementText(taskSportStyleBean)
                    tvTaskContentTaskSportStyleBeanDateTaskSportUncompleteTaskContent = com.dravitro.module.student.ui.adapter.TaskSportStyleBeanHelper.INSTANCE.getRequirementText(taskSportStyleBean);
                    // read TaskSportStyleBeanHelper.INSTANCE.getDeadlineDateStr(taskSportStyleBean)
                    taskSportStyleBeanDeadlineDateStr = com.dravitro.module.student.ui.adapter.TaskSportStyleBeanHelper.INSTANCE.getDeadlineDateStr(taskSportStyleBean);
                    // read TaskSportStyleBeanHelper.INSTANCE.isShowSportBtn(taskSportStyleBean)
                    taskSportStyleBeanShowMore = com.dravitro.module.student.ui.adapter.TaskSportStyleBeanHelper.INSTANCE.isShowSportBtn(taskSportStyleBean);


                    // On a null bean, the two color Integers and the drawable stay null, and
                    // dateTaskSport stays null.
                    if (taskSportStyleBean != null) {
                        // read taskSportStyleBean.dateTaskSport
                        taskSportStyleBeanDateTaskSport = taskSportStyleBean.getDateTaskSport();
                        // read taskSportStyleBean.btnBackgroupColor
                        taskSportStyleBeanBtnBackgroupColor = taskSportStyleBean.getBtnBackgroupColor();
                        // read taskSportStyleBean.titleColorRes
                        taskSportStyleBeanTitleColorRes = taskSportStyleBean.getTitleColorRes();
                        // read taskSportStyleBean.progressDrawable
                        taskSportStyleBeanGetProgressDrawable = taskSportStyleBean.getProgressDrawable();
                    }


                    if ((dirtyFlags & 0x3L) != 0) {
                        if (taskSportStyleBeanDateTaskSport != null) {
                            // read taskSportStyleBean.dateTaskSport.finishedSportData
                            taskSportStyleBeanDateTaskSportFinishedSportData = taskSportStyleBeanDateTaskSport.getFinishedSportData();
                            // read taskSportStyleBean.dateTaskSport.requiredSportData
                            taskSportStyleBeanDateTaskSportRequiredSportData = taskSportStyleBeanDateTaskSport.getRequiredSportData();
                            // read taskSportStyleBean.dateTaskSport.sport
                            taskSportStyleBeanDateTaskSportSport = taskSportStyleBeanDateTaskSport.getSport();
                        }

                        // read ViewDataBinding.safeUnbox(taskSportStyleBeanBtnBackgroupColor)
                        backgroundColor = androidx.databinding.ViewDataBinding.safeUnbox(taskSportStyleBeanBtnBackgroupColor);
                        // read ViewDataBinding.safeUnbox(taskSportStyleBeanTitleColorRes)
                        titleColorColorColorRes = androidx.databinding.ViewDataBinding.safeUnbox(taskSportStyleBeanTitleColorRes);


                        if ((dirtyFlags & 0x3L) != 0) {
                            // intValue truncates toward zero. For example, a finished amount of
                            // 12.7f becomes 12 and shows as "12". A null amount stays 0 and shows
                            // as "0".
                            if (taskSportStyleBeanDateTaskSportFinishedSportData != null) {
                                // read taskSportStyleBean.dateTaskSport.finishedSportData.intValue()
                                taskSportStyleBeanDateTaskSportFinishedSportDataIntValueInt0 = taskSportStyleBeanDateTaskSportFinishedSportData.intValue();
                            }

                            if (taskSportStyleBeanDateTaskSportRequiredSportData != null) {
                                // read taskSportStyleBean.dateTaskSport.requiredSportData.intValue()
                                taskSportStyleBeanDateTaskSportRequiredSportDataIntValueInt0 = taskSportStyleBeanDateTaskSportRequiredSportData.intValue();
                            }


                            //read String.valueOf(taskSportStyleBean.dateTaskSport.finishedSportData.intValue())
                            tvSportDataTaskSportStyleBeanGetFinishedSportDataJavaLangStringValueOfTaskSportStyleBeanDateTaskSportFinishedSportDataIntValueInt0 = java.lang.String.valueOf(taskSportStyleBeanDateTaskSportFinishedSportDataIntValueInt0);
                            // read TaskSportStyleBeanHelper.INSTANCE.getRequireDataStr(taskSportStyleBean.dateTaskSport.requiredSportData.intValue())
                            tvSumDataTaskSportStyleBeanGetRequireDataStrJavaLangString = com.dravitro.module.student.ui.adapter.TaskSportStyleBeanHelper.INSTANCE.getRequireDataStr(taskSportStyleBeanDateTaskSportRequiredSportDataIntValueInt0);


                            if ((dirtyFlags & 0x3L) != 0) {


                                // The title stays null when sport is missing, and the setText
                                // below then clears the title.
                                if (taskSportStyleBeanDateTaskSportSport != null) {
                                    // read taskSportStyleBean.dateTaskSport.sport.name
                                    tvTitleJavaLangStringName = taskSportStyleBeanDateTaskSportSport.getName();
                                }

                            }
                        }
                    }
            }
        if ((dirtyFlags & 0x3L) != 0) {

            // The "more" icon is driven by the same isShowSportBtn helper that drives the
            // completed row's button image.
            com.dravitro.module.base.ui.BaseBindingAdapter.bindVisibility(this.ivMore, taskSportStyleBeanShowMore);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, taskSportStyleBeanDeadlineDateStr);
            // The progress is set before the drawable is swapped. Both come from the same bean, so
            // a null bean gives the helper's null-bean rate and a null drawable.
            this.pgSport.setProgress(progressTaskSportStyleBeanDateTaskSportUncompleteProgress);
            this.pgSport.setProgressDrawable(taskSportStyleBeanGetProgressDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSportData, tvSportDataTaskSportStyleBeanGetFinishedSportDataJavaLangStringValueOfTaskSportStyleBeanDateTaskSportFinishedSportDataIntValueInt0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSumData, tvSumDataTaskSportStyleBeanGetRequireDataStrJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTaskContent, tvTaskContentTaskSportStyleBeanDateTaskSportUncompleteTaskContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, tvTitleJavaLangStringName);
            // titleColorRes is passed as an int to BaseBindingAdapter.bindTextColor, and
            // btnBackgroupColor is applied directly as a color. A missing value becomes 0 in both
            // cases.
            com.dravitro.module.base.ui.BaseBindingAdapter.bindTextColor(this.ymvToComplete, titleColorColorColorRes);
            this.ymvToComplete.setBackgroundColor(backgroundColor);
        }
    }
}
