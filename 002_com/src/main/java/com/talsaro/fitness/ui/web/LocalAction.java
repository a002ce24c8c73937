package com.talsaro.fitness.ui.web;

/**
 * Java local action called from a page inside webview.
 * usage: load a url containing /local_call?local_action=your_action&amp;paramA=valueA&amp;paramB=valueB
 */
public class LocalAction {
    public final String name;
    public final int requestCode;
    public final LocalCallListener callback;
    public LocalAction(String name, int requestCode, LocalCallListener callback) {
        this.name = name;
        this.requestCode = requestCode;
        this.callback = callback;
    }
}
