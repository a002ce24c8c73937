package com.talsaro.yue.fitness_video.ui.plan.listener;

/** A day of the plan detail's lists was tapped (its index in the plan's days). */
public interface DaySelectListener {
    void onDaySelected(int day);
}
