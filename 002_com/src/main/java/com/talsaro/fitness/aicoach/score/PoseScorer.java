package com.talsaro.fitness.aicoach.score;

/** The older training screen's scorer, which the screen holds but never calls (its presenter scores). */
public class PoseScorer {
}
