package com.talsaro.yue.fitness_video.ui.plan;

import com.talsaro.fitness.base.ui.base.ActivitySportBase;

/**
 * Placeholder (build/pending) of the left-out plan screen of the same name, so that ModuleFitnessVideo compiles
 * until the plans' issue brings the real one in; laid only while the real file is left out. Nothing opens it.
 */
public class ActivityFitnessPlanAndCourse extends ActivitySportBase {
}
