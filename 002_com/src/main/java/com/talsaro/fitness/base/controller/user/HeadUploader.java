/*
 * Uploads an avatar image file as a multipart POST to the API's upload_head_web endpoint, tagged
 * with the current user id and xyy value. The result reaches the caller through CallbackWrapper.
 */
package com.talsaro.fitness.base.controller.user;

import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.AppInstance;
import com.talsaro.fitness.base.controller.config.NetConfig;
import com.talsaro.fitness.base.controller.net.NetWork;

import java.io.File;

import okhttp3.Call;

public class HeadUploader {

	public static Call uploadHead(File file,
                                  YDNetWorkBase.YDNetCallBack callback) {
		String headUrl = NetConfig.apiBaseUrl() + "upload_head_web";

		// The user id and account are read at call time, so the upload goes out under whoever is
		// logged in at that moment.
		YDHttpParams params = new YDHttpParams("userid", AppInstance.uid(), "xyy", AppInstance.account().xyy());

		NetWork net = NetWork.netWork();
		return net.asyncPostFile(headUrl, params, "file", file, "logo_file", "avatar.jpg",
				new CallbackWrapper(callback));
	}

}
