package com.talsaro.openutils;

/** The app's keys for the social platforms it signs in and shares with. */
public interface IOpenConfig {
    String weiboAppKey();

    String weiboRedirectUrl();

    String weiboScope();
}
