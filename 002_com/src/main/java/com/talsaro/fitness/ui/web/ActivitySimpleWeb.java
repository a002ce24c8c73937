/*
 * Hands each navigated link, except local calls, to AndroidUtils.openUrl; returning true keeps the
 * WebView on its current page.
 */
package com.talsaro.fitness.ui.web;

import com.talsaro.common.utils.AndroidUtils;

/**
 * 打开外部网页链接
 */
public class ActivitySimpleWeb extends ActivityWebBase {
    @Override
    public boolean shouldOverrideUrl(String url) {
        AndroidUtils.openUrl(this, url);
        return true;
    }
}
