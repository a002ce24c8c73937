package com.talsaro.fitness.base.controller;

/**
 * What the account merge page reports to the one that launched it: the page's title, then the merged uid or a
 * failure.
 */
public interface AccountMergeCallback {
    String title();

    void onBindSuccess(long uid);

    void onBindFail();
}
