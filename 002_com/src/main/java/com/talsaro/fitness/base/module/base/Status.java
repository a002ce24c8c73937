/*
 * Install and update states of a module, each with the integer written into module info JSON and a
 * display label.
 */
package com.talsaro.fitness.base.module.base;

public enum Status {
    kUnInstall(0),
    kInstalled(1),
    kWaitUpdate(2),
    kInstalling(3),
    kUpdating(4);
    private int value;
    public int toInt() {
        return value;
    }
    Status(int _v) {
        value = _v;
    }
    /**
     * Unknown integers map to kUnInstall instead of failing; for example, ofInt(9) returns
     * kUnInstall.
     */
    static public Status ofInt(int v) {
        for (Status s : Status.values()) {
            if (s.value == v) {
                return s;
            }
        }
        return kUnInstall;
    }
    public String stringValue() {
        switch (this) {
            case kInstalled:
                return "已安装";
            case kInstalling:
                return "安装中";
            case kUnInstall:
                return "未安装";
            case kUpdating:
                return "更新中";
            case kWaitUpdate:
                return "等待更新";
            default:
                return "未知";
        }
    }
}
