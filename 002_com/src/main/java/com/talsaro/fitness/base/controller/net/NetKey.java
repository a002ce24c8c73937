/*
 * Holds a shared request parameter name; kUid is the user id key.
 */
package com.talsaro.fitness.base.controller.net;

/**
 *
 * 一些常用的key
 */
public class NetKey {
    public static final String kUid = "user_id";
}
