/*
 * Mutable holder for one action's status, start and end times, calories burned, time spent and
 * action id, reachable both through public fields and through getters and setters.
 */
package com.talsaro.fitness.base.controller.fitnessvideo;

public class ActionRecordValues {
    public int status;
    public long startTimeSc;
    public long endTimeSc;
    public long costCaloric;
    public long costTime;
    /**
     * actionId has a getter but no setter, so it can only be assigned through the public field.
     */
    public int actionId;

    public int getActionId() {
        return actionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartTimeSc() {
        return startTimeSc;
    }

    public void setStartTimeSc(long startTimeSc) {
        this.startTimeSc = startTimeSc;
    }

    public long getEndTimeSc() {
        return endTimeSc;
    }

    public void setEndTimeSc(long endTimeSc) {
        this.endTimeSc = endTimeSc;
    }

    public long getCostCaloric() {
        return costCaloric;
    }

    public void setCostCaloric(long costCaloric) {
        this.costCaloric = costCaloric;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }
}
