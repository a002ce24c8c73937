/*
 * Algorithm parameters that must provide their own clone returning this interface.
 */
package com.megvii.megalgorithmprocess.api;

public interface MegProcessParamInfo {
    MegProcessParamInfo clone();
}
