package com.talsaro.fitness.aicoach.yjs;

/** The answer of the fitness courses query (AICoachNetWork.queryAICoachBanner); nothing reads its fields. */
public class AICoachBanner {
}
