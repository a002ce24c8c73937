/*
 * Kinds of module, each with the integer written into module info JSON; ModuleMgr reports only
 * kInternal and kHardwarePlug modules to the server.
 */
package com.talsaro.fitness.base.module.base;

import com.talsaro.common.utils.YDAssert;

public enum Type {
    kShadow(-1),
    kInternal(0),
    kHardwarePlug(1),
    ;
    private int value;
    public int toInt() {
        return value;
    }
    Type(int _v) {
        value = _v;
    }
    /**
     * An unknown integer calls YDAssert with false and then returns kInternal.
     */
    static public Type ofInt(int v) {
        for (Type it : Type.values()) {
            if (it.value == v) {
                return it;
            }
        }
        YDAssert.assertTrue(false);
        return kInternal;
    }
}
