/*
 * Stand-in for the ByteDance labcv effect SDK's render manager: only its version is called.
 */
package com.bytedance.labcv.effectsdk;

public class RenderManager {

    public String getSdkVersion() {
        return "labcv stand-in";
    }
}
