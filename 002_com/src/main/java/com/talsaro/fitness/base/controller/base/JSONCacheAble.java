/*
 * Lets an object be filled from and written back to a JSONObject.
 */
package com.talsaro.fitness.base.controller.base;

import org.json.JSONObject;

public interface JSONCacheAble {

	void parseJson(JSONObject jo);

	JSONObject toJson();

}
