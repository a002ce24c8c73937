package com.talsaro.fitness.aicoach.bean;

/** The server's answer to an older training's upload: the count it recorded and the user's total count. */
public class UploadScoreResult {
    private final int count;
    private final int totalCount;

    public UploadScoreResult(int count, int totalCount) {
        this.count = count;
        this.totalCount = totalCount;
    }

    public int getCount() {
        return count;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
