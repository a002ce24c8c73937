/*
 * Callback that receives the outcome of a network call as a result code, the raw JSON text and a
 * typed parsed object.
 */
package com.talsaro.fitness.base.controller.base;

import com.talsaro.common.base.CancelAble;

public interface IYDNetWorkCallback {

	public <T extends JSONCacheAble> void onYDNetWorkCallback(int ret, String jsonStr, T jcAble, CancelAble cancelAble);

}
