/*
 * Forwards every finished network result unchanged to the wrapped callback, and silently drops the
 * result when no callback was given.
 */
package com.talsaro.fitness.base.controller.user;

import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDNetWorkBase;

final class CallbackWrapper implements YDNetWorkBase.YDNetCallBack {

	final YDNetWorkBase.YDNetCallBack callback;

	CallbackWrapper(YDNetWorkBase.YDNetCallBack callback) {
		this.callback = callback;
	}

	@Override
	public void onNetFinished(NetResult result) {
		if (result.ok()) {
		}

		// A null callback is allowed here, so callers may upload without listening for the
		// outcome.
		if (callback != null) {
			callback.onNetFinished(result);
		}
	}
}
