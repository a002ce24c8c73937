package com.talsaro.fitness.aicoach.widget;

/** The training reached its goal (EventBus 2): its score, start and end in ms and count. */
public class TrainFinishEvent {
    private final int score;
    private final long startTime;
    private final long endTime;
    private final int count;

    public TrainFinishEvent(int score, long startTime, long endTime, int count) {
        this.score = score;
        this.startTime = startTime;
        this.endTime = endTime;
        this.count = count;
    }

    public int getScore() {
        return score;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getCount() {
        return count;
    }
}
