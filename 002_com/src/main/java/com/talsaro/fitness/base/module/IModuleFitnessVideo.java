/*
 * Declares the entry points the fitness-video module implements: pages for courses, plans,
 * sharing, course detail and the history calendar, time totals over a range or a single day, and
 * push and pull of its data. Callers get the instance through ModuleHub.moduleFitnessVideo.
 */
package com.talsaro.fitness.base.module;

import android.content.Context;

import com.talsaro.fitness.base.module.base.IModule;

public abstract class IModuleFitnessVideo extends IModule {
	public abstract void toActivityAllFitnessCourse(Context context);
	public abstract void toActivityToShare(Context context, String videoJson);
	public abstract long getFitnessVideoCostTime(long start, long end);
	public abstract void toFitnessHisCalendar(Context context, long selectedTimestamp);
	public abstract void toActivityCourseDetail(Context context, int courseId);
	public abstract long getDayFitnessVideoCostTime(long ts);
	public abstract void tryPushData();
	public abstract void tryPullData();
	public abstract void toActivityPlanDetail(Context context, int planId, int userPlanId, String operateType);
	public abstract void toActivityAllFitnessPlan(Context context);
	public abstract void toActivityFitnessPlanAndCourse(Context context);
}
