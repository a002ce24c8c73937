package com.talsaro.fitness.ui.web;

import java.util.Map;

/**
 * Callback for local java method call from js inside WebView.
 */
public interface LocalCallListener {
    void onLocalCall(LocalAction action, Map<String, String> params);
}
