package com.talsaro.yue.fitness_video.sport_video.custom;

import com.talsaro.fitness.base.controller.reward.RewardOP;

/** Whether finishing the course may still earn a reward: the share reward that the finished day's share draws. */
public class RewardEligibility {
    public static boolean isEligible() {
        return RewardOP.mayHasShareReward();
    }
}
