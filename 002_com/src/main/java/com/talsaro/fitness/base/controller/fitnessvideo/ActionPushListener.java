/*
 * Receives the batch a push sent, together with the server's result, once it completes.
 */
package com.talsaro.fitness.base.controller.fitnessvideo;

import com.talsaro.common.net.NetResult;

import java.util.List;

public interface ActionPushListener {
    void onActionPushFinished(List<com.talsaro.fitness.base.controller.fitnessvideo.ActionRecord> records, NetResult rsp);
}
