package com.talsaro.fitness.aicoach.history;

/** The AI coach history's presenter: loads the next page from its cursor. */
public interface IAiHistoryPresent {
    void query();

    void setOffset(int lastRecordId);
}
