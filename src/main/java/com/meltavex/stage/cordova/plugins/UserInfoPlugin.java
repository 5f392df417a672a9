/*
 * Cordova plugin that keeps the logged-in user in step across the web page, a local user table,
 * the shared-preference key currentUserId and the static GZBApplication.LoginUser. get reads the
 * stored current id and returns its uid and token. put inserts or overwrites the user and makes it
 * current. update replaces only the token of an existing user while logged in. del removes the
 * current user and clears both the preference and LoginUser.
 */
package com.meltavex.stage.cordova.plugins;

import android.util.Log;

import com.meltavex.stage.dojo.ResponseJSON;
import com.meltavex.stage.guozhongbao.GZBApplication;
import com.meltavex.stage.guozhongbao.been.User;
import com.meltavex.stage.guozhongbao.sql.UserSQLManager;
import com.meltavex.stage.guozhongbao.util.SharedPreferencesUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息插件：获取、保存、更新、删除当前用户
 */
public class UserInfoPlugin extends CordovaPlugin {
	public static final String TAG = "UserInfo-sdk";
	private ResponseJSON responseJSON;

	/**
	 * Static and overwritten on each execute. Every known action replies through it exactly once.
	 */
	public static CallbackContext mcallbackContext;
	public JSONObject jsonObj = new JSONObject();

	public void initialize(CordovaInterface mcordova, CordovaWebView webView) {
		super.initialize(mcordova, webView);
		Log.v(TAG, "initialization...");
		cordova.getActivity().getApplicationContext();
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		// The returned boolean is false only for null args in put or update, or for an unknown
		// action. A call rejected through error otherwise still returns true.
		boolean result = true;
		mcallbackContext = callbackContext;
		Log.i(TAG, "execute=" + action);

		if (action.equals("get")) {
			// get requires an access token. The user is then looked up by the id stored under
			// currentUserId, not taken from GZBApplication.LoginUser.
			if(GZBApplication.isAccessTokenExist()){
				//已登录
				String userId = SharedPreferencesUtil.getSValue(
						cordova.getActivity(), "currentUserId");
				try {
					User user = UserSQLManager.getCurrentUser(
							cordova.getActivity(), userId);
					if (user != null) {
						jsonObj = new JSONObject();
						jsonObj.put("uid", user.userId);
						jsonObj.put("token", user.token);
						mcallbackContext.success(jsonObj);
						Log.v(TAG, "获取信息成功");
					} else {
						mcallbackContext.error("没有获取到信息");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mcallbackContext.error(e.getMessage());
					Log.v(TAG, "获取信息失败");
				}
			}else{
				//未登录
				mcallbackContext.error("该用户未登录");
			}
		} else if (action.equals("put")) {
			if (null != args) {
				JSONObject jsonobj = args.optJSONObject(0);
				if (null != jsonobj) {

					// optString gives an empty string for a missing key, so a request without uid
					// is stored and made current under an empty id.
					String uid = jsonobj.optString("uid");
					String token = jsonobj.optString("token");
					String phone = jsonobj.optString("phone");

					User user = UserSQLManager.getCurrentUser(
							cordova.getActivity(), uid);
					// Both branches build a fresh User from uid, phone and token in the request,
					// so a missing phone is saved as an empty string. The branches differ only in
					// updating or inserting the table row.
					if (null != user) {
						// 存在该帐号，更新
						User LoginUser = new User();
						LoginUser.userId = uid;
						LoginUser.phone = phone;
						LoginUser.token = token;
						SharedPreferencesUtil.saveSValue(cordova.getActivity(),
								"currentUserId", LoginUser.userId);
						GZBApplication.LoginUser = LoginUser;
						UserSQLManager.preservationUpdateUser(
								cordova.getActivity(), "userId",
								LoginUser.userId, LoginUser);
						mcallbackContext.success(jsonobj);
						Log.v(TAG, "更新成功");
						result = true;
					} else {
						// 不存在 那么把数据插入
						User LoginUser = new User();
						LoginUser.userId = uid;
						LoginUser.phone = phone;
						LoginUser.token = token;
						SharedPreferencesUtil.saveSValue(cordova.getActivity(),
								"currentUserId", LoginUser.userId);
						UserSQLManager.preservationUser(cordova.getActivity(),
								LoginUser);
						GZBApplication.LoginUser = LoginUser;
						mcallbackContext.success(jsonobj);
						Log.v(TAG, "插入新用户成功");
						result = true;
					}

				} else {
					mcallbackContext.error("请求格式有问题");
				}
			} else {
				mcallbackContext.error("取数据失败");
				result = false;
			}
		} else if (action.equals("update")) {
			if (null != args) {
				JSONObject jsonobj = args.optJSONObject(0);
				if (null != jsonobj) {

					String uid = jsonobj.optString("uid");
					String token = jsonobj.optString("token");
					Log.d(TAG, "获取参数：" + uid + "," + token);
					// Unlike put, update needs an access token and keeps the stored phone, so only
					// the token changes.
					if(GZBApplication.isAccessTokenExist()){
						//已登录
						User user = UserSQLManager.getCurrentUser(
								cordova.getActivity(), uid);
						if (null != user) {
							// 存在该帐号
							User LoginUser = new User();
							LoginUser.userId = uid;
							LoginUser.phone = user.phone;
							LoginUser.token = token;
							SharedPreferencesUtil.saveSValue(cordova
									.getActivity(), "currentUserId",
									LoginUser.userId);
							GZBApplication.LoginUser = LoginUser;
							UserSQLManager.preservationUpdateUser(
									cordova.getActivity(), "userId",
									LoginUser.userId, LoginUser);
							mcallbackContext.success(jsonobj);
							Log.v(TAG, "更新成功");
							result = true;
						} else {
							mcallbackContext.error("未找到该账号,更新失败");
							result = true;
							Log.v(TAG, "未找到该账号,更新失败");
						}
					}else{
						// 未登录,不能更新
						mcallbackContext.error("未登录,更新失败");
						result = true;
						Log.v(TAG, "未登录,更新失败");
					}

				} else {
					mcallbackContext.error("取数据更新失败");
				}
				// This overrides the earlier assignments: whenever args is non-null, update
				// returns true, including when the first argument is not an object.
				result = true;
			} else {
				mcallbackContext.error("更新失败");
				result = false;
			}
		} else if (action.equals("del")) {
			// del makes no login check and always reports success, whatever the stored current id
			// is.
			String userId = SharedPreferencesUtil.getSValue(
					cordova.getActivity(), "currentUserId");
			UserSQLManager.delUser(cordova.getActivity(), "userId",
					userId);
			SharedPreferencesUtil.saveSValue(cordova.getActivity(),
					"currentUserId", "");
			GZBApplication.LoginUser = null;
			mcallbackContext.success("删除成功");
			Log.v(TAG, "删除成功");
			result = true;
		} else {
			callbackContext.error("Invalid Action");
			result = false;
		}
		return result;
	}
}
