/*
 * Builds one log entry as a JSON object holding the calling class and method, a timestamp, and
 * either a stack trace, a message or a key-value detail object. A separate constructor rebuilds an
 * entry read back from storage with its stored time.
 */
package com.talsaro.common.error;

import com.talsaro.common.utils.StrUtil;
import com.talsaro.common.utils.YDTime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogItem {
	private JSONObject jsonInfo;
	/**
	 * Field initializers run before any constructor body, so time is already set when
	 * basicJsonObject reads it.
	 */
	private long time = YDTime.currentTimeMillis();

	LogItem(Exception ex) {
		jsonInfo = basicJsonObject();

		JSONArray arr = new JSONArray();
		for (StackTraceElement element : ex.getStackTrace()) {
			arr.put(StrUtil.linkObjects(element.getFileName(), ':',
					element.getLineNumber(), ',', element.getClassName(), ':',
					element.getMethodName()));
		}
		try {
			jsonInfo.put("exception_trace", arr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	LogItem(String error) {
		jsonInfo = basicJsonObject();
		try {
			jsonInfo.put("msg", error);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the stored JSON as is and replaces the current time with the stored one.
	 */
	LogItem(JSONObject json, long time) {
		this.time = time;
		jsonInfo = json;
	}

	LogItem(Object... objKeyValue) {
		jsonInfo = basicJsonObject();
		JSONObject detail = new JSONObject();
		// Reads the arguments as key-value pairs. With three arguments, only the first pair is
		// stored and the last argument is ignored.
		for (int i = 0; i + 1 < objKeyValue.length; i += 2) {
			String key = objKeyValue[i].toString();
			Object value = objKeyValue[i + 1];
			try {
				detail.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			jsonInfo.put("detail", detail);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public JSONObject toJson() {
		return jsonInfo;
	}

	private JSONObject basicJsonObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("class", classTrack());
			json.put("time", time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private String classTrack() {
		StackTraceElement[] arr = new Exception().getStackTrace();
		if (arr != null && arr.length > 4) {
			// Frames 0 to 3 are classTrack, basicJsonObject, the constructor and the ErrorLog
			// method, so frame 4 is the code that called ErrorLog. Any added call layer shifts
			// this.
			int level = 4;
			StackTraceElement el2 = arr[level];
			String className = el2.getClassName();
			int idx = className.lastIndexOf('.');
			// A name such as a.b.Foo is cut to Foo.
			if (idx > 0) {
				className = className.substring(idx + 1);
			}
			return StrUtil.linkObjects(className, '.', el2.getMethodName());
		}
		return "";
	}

	public long getTime() {
		return time;
	}
}
