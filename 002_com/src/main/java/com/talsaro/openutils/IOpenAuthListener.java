package com.talsaro.openutils;

/** The end of a social sign-in. */
public interface IOpenAuthListener {
    void onUserCancel();

    void onSuccess();

    void onError(String error);
}
