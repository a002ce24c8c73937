/*
 * Extends the fitness-video module interface by sending each navigation request to a screen. It
 * does this either through the screen's own start/open helper or through an explicit Intent
 * carrying one extra. It also forwards sync requests to a pull helper and a record-push helper,
 * both kept as fields for the module's lifetime. Exercise-time queries, for one day or for a
 * range, are answered from the action record table. Login only releases the action database
 * helper.
 */
package com.talsaro.yue.fitness_video;

import android.content.Context;
import android.content.Intent;

import com.talsaro.fitness.base.controller.fitnessvideo.ActionDbHelper;
import com.talsaro.fitness.base.controller.fitnessvideo.ActionPullImp;
import com.talsaro.fitness.base.controller.fitnessvideo.TableActionRecord;
import com.talsaro.fitness.base.module.IModuleFitnessVideo;
import com.talsaro.sport.controller.fitness.record.FitnessVideoRecordPush;
import com.talsaro.yue.fitness_video.sport_video.CourseDetailsActivity;
import com.talsaro.yue.fitness_video.sport_video.CourseToShareActivity;
import com.talsaro.yue.fitness_video.ui.course.ActivityAllFitnessCourses;
import com.talsaro.yue.fitness_video.ui.history.ActivityFitnessVideoCalendar;
import com.talsaro.yue.fitness_video.ui.plan.ActivityAllFitnessPlan;
import com.talsaro.yue.fitness_video.ui.plan.ActivityFitnessPlanAndCourse;
import com.talsaro.yue.fitness_video.ui.plan.ActivityFitnessPlanDetail;

/**
 * 和健身有关的都在这里
 */
public class ModuleFitnessVideo extends IModuleFitnessVideo {

    private ActionPullImp actionPullImp = new ActionPullImp();

    FitnessVideoRecordPush fitnessVideoRecordPush=new FitnessVideoRecordPush();


    @Override
    public void onLogin() {
        ActionDbHelper.releaseDb();

    }

    @Override
    public void toActivityAllFitnessCourse(Context context) {
        ActivityAllFitnessCourses.start(context);
    }

    @Override
    public void toActivityPlanDetail(Context context, int planId, int userPlanId, String operateType) {
        ActivityFitnessPlanDetail.start(context, planId, userPlanId, operateType);
    }

    @Override
    public void toActivityCourseDetail(Context context, int courseId) {
        Intent intent = new Intent(context, CourseDetailsActivity.class);
        // The "course_id" key is the same one ActivityMyFitnessCourse uses when it opens this
        // screen, so both entry points hand over the course id identically.
        intent.putExtra("course_id", courseId);
        context.startActivity(intent);
    }

    @Override
    public void toActivityToShare(Context context, String dayId) {
        Intent intent = new Intent(context, CourseToShareActivity.class);
        intent.putExtra("day_id", dayId);
        context.startActivity(intent);
    }

    @Override
    public void toFitnessHisCalendar(Context context, long mSecDate) {
        Intent intent = new Intent(context, ActivityFitnessVideoCalendar.class);
        // The long is passed unchanged under "selected_begin_m_sec"; no unit conversion happens on
        // this path.
        intent.putExtra("selected_begin_m_sec", mSecDate);
        context.startActivity(intent);
    }

    @Override
    public void tryPullData() {
        // The pull is started with a null argument, so this call gives its caller no result and
        // returns as soon as pull returns.
        actionPullImp.pull(null);
    }

    @Override
    public void tryPushData(){
        fitnessVideoRecordPush.push();
    }

    @Override
    public long getDayFitnessVideoCostTime(long dayFirstSecondTime) {
        // Integer division turns the millisecond input into whole seconds before the table query,
        // dropping any remainder: 1,700,000,000,123 becomes 1,700,000,000.
        return TableActionRecord.getDayFitnessCostTime(dayFirstSecondTime / 1000);
    }

    @Override
    public long getFitnessVideoCostTime(long startTime, long endTime) {
        // Unlike the day query, start and end are passed through without dividing by 1000, so
        // callers must already use the unit the table method expects.
        return TableActionRecord.getFitnessCostTimeInDuration(startTime, endTime);
    }

    @Override
    public void toActivityAllFitnessPlan(Context context) {
        ActivityAllFitnessPlan.open(context,ActivityAllFitnessPlan.class);
    }

    @Override
    public void toActivityFitnessPlanAndCourse(Context context) {
        ActivityFitnessPlanAndCourse.open(context,ActivityFitnessPlanAndCourse.class);
    }
}
