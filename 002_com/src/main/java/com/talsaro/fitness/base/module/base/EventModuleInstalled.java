/*
 * Event posted on the EventBus when a module is first installed, carrying that module.
 */
package com.talsaro.fitness.base.module.base;

import com.talsaro.fitness.base.controller.request.RequestUtil;

public class EventModuleInstalled extends RequestUtil{
    public IModuleBase module;
    public EventModuleInstalled(IModuleBase iModuleBase) {
        this.module = iModuleBase;
    }
}
