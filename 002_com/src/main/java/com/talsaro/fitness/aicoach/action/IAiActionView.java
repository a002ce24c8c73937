package com.talsaro.fitness.aicoach.action;

/** What shows the AI tab's action list (AiActionPresent's view). */
public interface IAiActionView {
    void updateBean(AiActionBean aiActionBean);

    void onFail(int code, String msg);
}
