package com.talsaro.openutils;

/** The end of a share to a social platform. */
public interface IShareCallback {
    void onSuccess();

    void onError(String error);

    void onCancel();
}
