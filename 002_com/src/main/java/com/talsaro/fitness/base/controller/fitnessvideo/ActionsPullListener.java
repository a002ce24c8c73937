/*
 * Receives the server result once a pull of action records finishes.
 */
package com.talsaro.fitness.base.controller.fitnessvideo;

import com.talsaro.common.net.NetResult;

public interface ActionsPullListener {
    void onActionsPullFinished(NetResult rsp);
}
