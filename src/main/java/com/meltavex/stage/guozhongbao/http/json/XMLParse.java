/*
 * A missing code counts as failure because optInt falls back to -1, and text that is not valid
 * JSON gets a fixed parse-error message.
 */
package com.meltavex.stage.guozhongbao.http.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口应答解析基类，应答格式：{"code":0,"msg":"…","data":…}
 */
public class XMLParse {

	/**
	 * 成功（code为0）返回""，否则返回应答的msg
	 */
	public static String getError(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.optInt("code", -1) == 0) {
				return "";
			}
			return jo.optString("msg", "请求失败");
		} catch (JSONException e) {
			return "数据解析错误";
		}
	}
}
