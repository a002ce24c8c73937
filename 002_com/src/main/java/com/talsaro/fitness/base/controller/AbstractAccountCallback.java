/*
 * Partial AccountCallback whose merge hook forwards the type to AppInstance's shared Account.
 */
package com.talsaro.fitness.base.controller;

/**
 * 需要账号合并
 */

abstract public class AbstractAccountCallback implements AccountCallback {
    @Override
    public void onAccountMerge2(int type) {
        AppInstance.account().onAccountMerge(type);
    }
}
