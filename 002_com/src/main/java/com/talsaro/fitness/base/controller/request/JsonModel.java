/*
 * NetCallback calls parseJson with the reply's data only when a request succeeds; toJson maps the
 * model back into JSON.
 */
package com.talsaro.fitness.base.controller.request;

import org.json.JSONObject;

//
// 网络请求返回数据的JSON模型。
//
public interface JsonModel {

    void parseJson(JSONObject object);

    JSONObject toJson();

}
