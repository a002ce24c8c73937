package com.talsaro.common.utils;

/** Checks of conditions that must hold; a broken one throws AssertionError. */
public class YDAssert {
    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }

    public static void assertFalse(boolean condition) {
        assertTrue(!condition);
    }
}
