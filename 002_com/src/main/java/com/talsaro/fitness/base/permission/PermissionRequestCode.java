/*
 * Maps each permission request to a fixed integer code, from 1 to 6, that is read through a static
 * accessor.
 */
package com.talsaro.fitness.base.permission;

/**
 * 申请权限码
 */

public enum PermissionRequestCode {
    kRequestCodeCamera(1),
    kRequestCodePhone(2),
    kRequestCodeLocation(3),
    kRequestCodeStorage(4),
    kRequestCodeReadContact(5),
    kRequestCodeReadSms(6);

    private int value;

    PermissionRequestCode(int value)
    {
        this.value = value;
    }

    /**
     * Takes the constant as its argument, so passing null throws NullPointerException.
     */
    public static int getValue(PermissionRequestCode requestCode)
    {
        return requestCode.value;
    }
}
