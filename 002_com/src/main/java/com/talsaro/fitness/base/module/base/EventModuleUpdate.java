/*
 * Event posted on the EventBus after a module's bundle is updated, carrying the updated module.
 */
package com.talsaro.fitness.base.module.base;

import com.talsaro.fitness.base.controller.request.RequestUtil;

public class EventModuleUpdate extends RequestUtil {
    public final IModuleBase module;
    public EventModuleUpdate(IModuleBase iModuleBase) {
        this.module = iModuleBase;
    }
}
