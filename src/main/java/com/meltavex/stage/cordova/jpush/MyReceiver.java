/*
 * Receives JPush broadcasts and routes them by action. Custom messages become local notifications
 * while the main activity is in the foreground. Opened notifications go to an event page, an
 * in-app broadcast or the main activity, chosen by the "code" and "url" in the extra JSON.
 * Rich-push callbacks open their extra as a URI, and connection changes register the device IMEI
 * as a tag and report it to the server. Tag calls go through mHandler, whose callbacks retry after
 * 60 seconds on timeout code 6002, and the server reply returns through httpHandler.
 */
package com.meltavex.stage.cordova.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.meltavex.stage.cordova.comm.Constants;
import com.meltavex.stage.guozhongbao.EventPushActivity;
import com.meltavex.stage.guozhongbao.GZBApplication;
import com.meltavex.stage.guozhongbao.MainActivity;
import com.meltavex.stage.guozhongbao.OpenMessageActivity;
import com.meltavex.stage.guozhongbao.R;
import com.meltavex.stage.guozhongbao.http.CustomerHttpClient;
import com.meltavex.stage.guozhongbao.http.CustomerHttpClientManager;
import com.meltavex.stage.guozhongbao.http.Url;
import com.meltavex.stage.guozhongbao.http.json.XMLParse;
import com.meltavex.stage.guozhongbao.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * pushCode starts at "0", so the event-page route is taken only after some extra JSON has supplied
 * code "1".
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Reassigned on every onReceive, so the handler, callbacks and toasts act on the context of
	 * the most recent broadcast.
	 */
	private Context mcontext;
	/**
	 * These values are overwritten only when a message supplies a non-empty value, so a missing
	 * key leaves the value from an earlier message handled by the same instance.
	 */
	private String pushCode = "0";
	private String pushUrl = "";
	private String pushtitle = "";
	private String pushMessage = "";

	/**
	 * Cast lazily from the application context on first receive; the cast throws
	 * ClassCastException if the application is not a GZBApplication.
	 */
	private GZBApplication mApplication;

	@Override
	public void onReceive(Context context, Intent intent) {
		mcontext = context;
		// All extras are logged before dispatching on the action.
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: "
				+ printBundle(bundle));
		if (mApplication == null) {
			mApplication = ((GZBApplication) mcontext
					.getApplicationContext());
		}
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// The registration id is only logged here; no state changes.
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: "
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// processCustomMessage acts only while the main activity is in the foreground;
			// otherwise the custom message is dropped after logging.
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {

			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			// For a received notification only its id is logged; no activity starts until the user
			// opens it.
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// Each value is copied only when present, so extras stays "" and the title and message
			// keep their earlier values when the keys are absent.
			String extras="";
			if(bundle.getString(JPushInterface.EXTRA_EXTRA)!=null){
				extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			}
			if(bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE)!=null){
				 pushtitle=bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			}
			if(bundle.getString(JPushInterface.EXTRA_ALERT)!=null){
				pushMessage = bundle.getString(JPushInterface.EXTRA_ALERT); //推送内容
			}
			if(extras!=null){
				JSONObject extraJson;
				try {
		    		// An empty extras string makes this constructor throw JSONException, which is
		    		// caught below, so pushCode and pushUrl keep their previous values and routing
		    		// still continues.
		    		extraJson = new JSONObject(extras);
		    		if(extraJson!=null){
		    			// optString returns "" for a missing key, so this check keeps the prior
		    			// value instead of clearing it.
		    			if(!"".equals(extraJson.optString("code"))){
		    				pushCode = extraJson.optString("code"); //code为1表示需要跳转到对应的URL
		    			}
		    			if(!"".equals(extraJson.optString("url"))){
		    				pushUrl = extraJson.optString("url"); //对应的URL
		    			}
		    		}
					LogUtil.d(TAG, "extraJson："+extraJson);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Example: extras {"code":"1","url":"u"} start EventPushActivity with event id 1,
				// url "u" and all original extras; code "0" or an empty url falls to the else
				// branch. FLAG_ACTIVITY_NEW_TASK is required because a receiver context is not an
				// activity.
				if(pushUrl!=null && !"".equals(pushUrl) && pushCode.equals("1")){
					//打开自定义的Activity
					Intent t = new Intent(context, EventPushActivity.class);
					t.putExtra(Constants.GOODS_EVENTID, 1);
					t.putExtra(Constants.GOODS_EVENTURL, pushUrl);
					t.putExtras(bundle);
					LogUtil.d(TAG, "extras: " + printBundle(bundle));
					t.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(t);
					LogUtil.d(TAG,"测试推送活动");

				}else{
					// A running main activity gets a MESSAGE_RECEIVED_ACTION broadcast with the
					// alert text, pushCode as type and the raw extras; otherwise MainActivity is
					// launched with job_open set to true.
					if(MainActivity.isForeground){
						Intent msgIntent = new Intent(Constants.MESSAGE_RECEIVED_ACTION);
						msgIntent.putExtra("message",pushMessage);
						msgIntent.putExtra("type", pushCode);
						if (extras != null) {
							msgIntent.putExtra("extras", extras);
						}
						mcontext.sendBroadcast(msgIntent);
					}else{
						//打开自定义的Activity
						Intent i = new Intent(context, MainActivity.class);
						Bundle mbundle = new Bundle();
						mbundle.putBoolean("job_open", true);
						i.putExtras(mbundle);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					}
				}
			}else{
				//打开自定义的Activity
				Intent i = new Intent(context, OpenMessageActivity.class);
				i.putExtras(bundle);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
				LogUtil.i(TAG, "打开自定义普通的Activity消息列表界面");
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));
			// The extra string is treated as a URI and handed to any app that handles ACTION_VIEW;
			// a null extra skips the launch.
			String httpurl=bundle.getString(JPushInterface.EXTRA_EXTRA);
			if (httpurl != null) {
				Uri uri = Uri.parse(httpurl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
			}

		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is missing, so the tag and report steps are then
			// skipped.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			
			 String regId = JPushInterface.getRegistrationID(mcontext);
			 // This udid serves as the client id for both the tag registration and the server
			 // report.
			 String udid = ExampleUtil.getImei(context, "");
			 LogUtil.w(TAG, "[MyJpushReceiver] 获取连接状态变化广播传过来的值 " + regId + ", " + intent.getAction() +" connected state change to "+connected + ",udid:" + udid);
		
			// Runs on every reconnect, so the tag is set and the report is sent again each time
			// the connection comes back.
			if(connected){
				final String client_id = udid;
				//setTag(tagNmae)设置标签。作用，将终端设备分类，然后后台根据只能标签来发送消息到同一标签下的设备。
				setTag(client_id);

				//把设备Id发给服务器
				setClient(mApplication,mcontext,bundle,client_id);
			}
			
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Applies the same routing as the opened-notification branch, but keeps title, message and
	 * extras in locals and routes only when the extras parse as JSON; any exception is printed and
	 * swallowed.
	 */
	private void saveDataMsg(Context mContext, Bundle bundle,Intent intent) {
		LogUtil.d(TAG, "[MyJpushReceiver] intent - " + intent.getAction());
		try{
        	String pushTitle = ""; //推送Title
        	String pushMessage = ""; //推送内容
        	String extras = null; //推送ExtraInfo

        	if(bundle.getString(JPushInterface.EXTRA_MSG_ID)!=null){
        		bundle.getString(JPushInterface.EXTRA_MSG_ID);
        	}

        	if(bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE)!=null){
        		pushTitle=bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        	}

        	if(bundle.getString(JPushInterface.EXTRA_ALERT)!=null){
        		pushMessage = bundle.getString(JPushInterface.EXTRA_ALERT); //推送内容
        	}
        	// The notification id is read only for notification-received intents and stays -1
        	// otherwise.
        	int pushNotificationId=-1;
        	if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())){
                pushNotificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            }
        	if(bundle.getString(JPushInterface.EXTRA_EXTRA)!=null){
        		extras = bundle.getString(JPushInterface.EXTRA_EXTRA); //推送ExtraInfo,如果需要点击通知需要的页面跳转地址就放在ExtraInfo里面
        	}


        		if(extras!=null){
    			JSONObject extraJson;
				try {
					extraJson = new JSONObject(extras);
					if(extraJson!=null){
						if(!"".equals(extraJson.optString("code"))){
		    				pushCode = extraJson.optString("code"); //code为1表示需要跳转到对应的URL
		    			}
		    			if(!"".equals(extraJson.optString("url"))){
		    				pushUrl = extraJson.optString("url"); //对应的URL
		    			}

				    	if(pushUrl!=null && !"".equals(pushUrl) && pushCode.equals("1")){
							//打开自定义的Activity
							Intent t = new Intent(mContext, EventPushActivity.class);
							t.putExtra(Constants.GOODS_EVENTID, 1);
							t.putExtra(Constants.GOODS_EVENTURL, pushUrl);
							t.putExtras(bundle);
							LogUtil.d(TAG, "extras: " + printBundle(bundle));
							t.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(t);
							LogUtil.d(TAG,"测试推送活动");

						}else{
							if(MainActivity.isForeground){
								Intent msgIntent = new Intent(Constants.MESSAGE_RECEIVED_ACTION);
								msgIntent.putExtra("message",pushMessage);
								msgIntent.putExtra("type", pushCode);
								if (extras != null) {
									msgIntent.putExtra("extras", extras);
								}
								mcontext.sendBroadcast(msgIntent);
							}else{
								//打开自定义的Activity
								Intent i = new Intent(mContext, MainActivity.class);
								Bundle mbundle = new Bundle();
								mbundle.putBoolean("job_open", true);
								i.putExtras(mbundle);
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(i);
							}
						}

						LogUtil.d(TAG, "extraJson2："+extraJson.toString());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
        	}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	//把设备Id发给服务器
	private void setClient(GZBApplication myApplication,Context mContext,Bundle bundle,final String client_id){
		LogUtil.d(TAG, "设备ID:" + client_id + ",是否登录" + GZBApplication.isAccessTokenExist());
		// Reports only for a logged-in user; otherwise nothing is sent.
		if (GZBApplication.isAccessTokenExist()) {
			String versionName = ExampleUtil.GetVersion(mContext);
			final int userid = GZBApplication.getUserId();
			// 设备标识：client_id + "_v" + 版本名 + "_" + 用户ID
			final String str_deviceId = client_id + "_v" + versionName + "_" + userid;
			LogUtil.d(TAG, "登录之后***客户端发送唯一标识服务器端信息get 设备ID:" + str_deviceId+",client_id:"+client_id);

			List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("uid", String.valueOf(userid)));
			nameValuePairs.add(new BasicNameValuePair("client_id", client_id));
			nameValuePairs.add(new BasicNameValuePair("client", "1"));
			nameValuePairs.add(new BasicNameValuePair("appid", str_deviceId));
			// httpResult treats the reply as this report when msg.arg1 equals Url.nGetPushClient.
			CustomerHttpClientManager.getRequest(Url.getUpload_push(), nameValuePairs, Url.nGetPushClient, httpHandler);
		}else{
			LogUtil.d(TAG, ">>>用户未登录无法上报数据");
		}

	}
	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// The notification id is read as an int and the connection flag as a boolean, because
		// Bundle.getString returns null for values that are not Strings.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
		// A local notification is built only while the main activity is in the foreground; in the
		// background the message is ignored.
		if(MainActivity.isForeground){
			String pushtitle="";
			if(bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE)!=null){
				pushtitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE); //推送title
			}
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);//推送内容
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);//额外字段（url）
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setContentText(message);
			builder.setSmallIcon(R.drawable.icon);
			// This "消息 " prefixed title stays unless the extra JSON carries a non-empty "title",
			// which replaces it further down.
			builder.setContentTitle("消息 "+pushtitle);
			builder.setDefaults(Notification.DEFAULT_LIGHTS|Notification.DEFAULT_SOUND);
			builder.setAutoCancel(true);

			Intent intent = new Intent(Constants.MESSAGE_RECEIVED_ACTION);
			intent.putExtra("NOTICE", true);
			intent.putExtra("title", pushtitle);
			intent.putExtra("type", "1");
			intent.putExtra("message", message);
			if (extras != null) {
				intent.putExtra("extras", extras);
			}
			// Taking the request code from the current time keeps PendingIntents apart across
			// messages, and FLAG_UPDATE_CURRENT refreshes the extras if two codes collide.
			PendingIntent contentIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(contentIntent);
			int notifactionId = 0;
			int pushIcon=R.drawable.icon;
			int pushNum=0;
			int iconType=0;
			if (extras != null) {
				JSONObject extraJson;
				try {
					extraJson = new JSONObject(extras);
					if(extraJson!=null){
						// A missing "num" yields 0, so no badge number is set, and a missing
						// "iconType" yields 0, the app icon.
						pushNum= extraJson.optInt("num");
						pushtitle = extraJson.optString("title", "");
						iconType = extraJson.optInt("iconType",0);
					}
					LogUtil.d(TAG, "extraJson："+extraJson);
				} catch (JSONException ex) {

				}
			}
			if(!"".equals(pushtitle)){
				builder.setContentTitle(pushtitle);
			}
			// Math.random()*10 truncates to 0 through 9, so at most ten of these notifications are
			// shown at once and a new one may replace an older one with the same id.
			notifactionId = (int) (Math.random()*10);
			// iconType 1 selects the camera library launcher icon; any other value keeps the app
			// icon assigned above, so iconType 5 shows the app icon.
			switch (iconType) {
				case 1:
					pushIcon = com.meltavex.cameralibrary.R.drawable.ic_launcher;
					break;
				case 0:
					pushIcon = R.drawable.icon;
					break;
				default:
					break;
			}
			builder.setSmallIcon(pushIcon);
			if(pushNum>0){
				builder.setNumber(pushNum);
			}

			Notification notification = builder.build();
			// These flags are added after build and combine with the defaults set on the builder.
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Vibration pattern: wait 100 ms, vibrate 250 ms, pause 100 ms, then vibrate 500 ms.
			long[] vibrate = new long[4];
			vibrate[0] = 100;
			vibrate[1] = 250;
			vibrate[2] = 100;
			vibrate[3] = 500;
			notification.vibrate = vibrate;

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(notifactionId, notification);

			if (GZBApplication.isAccessTokenExist()) {
				final int userid = GZBApplication.getUserId();
			}

			}
	}

	private void processCustomMessage2(Context context, Bundle bundle) {
		if(MainActivity.isForeground){
			//推送内容
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Intent msgIntent = new Intent(Constants.MESSAGE_RECEIVED_ACTION);
			msgIntent.putExtra("message", message);
			// Extras are attached only if they parse to a non-empty JSON object; a parse failure
			// drops them silently, and the message is still broadcast.
			if (!ExampleUtil.isEmpty(extras)) {
				try {
					JSONObject extraJson = new JSONObject(extras);
					if (null != extraJson && extraJson.length() > 0) {
						msgIntent.putExtra("extras", extras);
					}
				} catch (JSONException e) {

				}

			}
			context.sendBroadcast(msgIntent);
		}
	}


	/**
	 * These message codes tell mHandler whether msg.obj is an alias String or a tag Set.
	 */
	private static final int MSG_SET_ALIAS = 1001;

	private static final int MSG_SET_TAGS = 1002;

	/**
	 * Created without a Looper argument, so it binds to the thread constructing the receiver. This
	 * lets the timeout callbacks schedule retries with a delay.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case MSG_SET_ALIAS:
				LogUtil.d(TAG, "Set alias in handler.");
				JPushInterface.setAliasAndTags(mcontext,(String) msg.obj,null,mAliasCallback);
				break;

			case MSG_SET_TAGS:
				LogUtil.d(TAG, "Set tags in handler.");
				LogUtil.d(TAG, "设置 tags:"+msg.obj);
				// The cast is unchecked: MSG_SET_TAGS messages must carry a Set<String>, as setTag
				// and mTagsCallback supply.
				JPushInterface.setAliasAndTags(mcontext, null, (Set<String>) msg.obj, mTagsCallback);

				break;

			default:
				LogUtil.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	/**
	 * Code 0 is success; 6002, a timeout, reposts MSG_SET_ALIAS after 60000 ms if the network is
	 * up. Every result is also shown as a toast.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs = "" ;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (ExampleUtil.isConnected(mcontext)) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
				}

			ExampleUtil.showToast(logs, mcontext);
		}

	};

	/**
	 * Same retry rule as the alias callback but for the tag set, and results are only logged, not
	 * toasted.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs = "" ;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				LogUtil.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				LogUtil.i(TAG, logs);
				if (ExampleUtil.isConnected(mcontext)) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
				} else {
					LogUtil.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
				}
			LogUtil.d(TAG, "callback_" + logs);
		}

	};

	/**
	 * Splits on commas into a LinkedHashSet, so "a,b,a" yields {a, b} in order. The first invalid
	 * item shows a toast and aborts, so no tags are set at all.
	 */
	private void setTag(String client_id) {
		if (!TextUtils.isEmpty(client_id)) {
			// 检查 tag 的有效性
			// ","隔开的多个 转换成 Set
			String[] sArray = client_id.split(",");
			Set<String> tagSet = new LinkedHashSet<String>();
			for (String sTagItme : sArray) {
				if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
					Toast.makeText(mcontext, "格式不对", Toast.LENGTH_SHORT).show();
					return;
				}
				tagSet.add(sTagItme);
			}
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
		} else {
			Toast.makeText(mcontext, "tag不能为空", Toast.LENGTH_SHORT).show();
		}
	}
	//JPush end
	private Handler httpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = msg.obj.toString();
			if (result.equals(CustomerHttpClient.httpError)) {
				// 请求失败
				httpError();
			}else{
				String errorMsg = XMLParse.getError(result);
				if(errorMsg.equals("")){
					httpResult(result,msg.arg1);
				}else{
					showError(errorMsg, msg.arg1);
				}
			}
		}
	};

	//客户端唯一标识上报程序
	public void httpError(){
		Log.d(TAG, "网络不给力，客户端唯一标识上报初始化失败");
	}
	public void showError(String error,int msgCode){
		Log.d(TAG, "客户端唯一标识上报失败【" + error + "】 错误代码："+msgCode);
	}
	public void httpResult(String json,int msgCode){
		// Only the push-client report sets the static isrequstClient flag; other message codes are
		// ignored.
		if(msgCode==Url.nGetPushClient){
			Log.d(TAG, "客户端唯一标识上报成功！");
			GZBApplication.isrequstClient=true;
		}
	}

}
