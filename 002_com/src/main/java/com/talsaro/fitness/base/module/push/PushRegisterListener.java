/*
 * Reports the outcome of registering one push backend as a NetResult.
 */
package com.talsaro.fitness.base.module.push;

import com.talsaro.common.net.NetResult;

public interface PushRegisterListener {
    public void onPushRegisted(IPush push, NetResult netResult);
}
