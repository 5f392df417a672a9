/*
 * Checks Android connectivity, sends HTTP GET and POST requests that return JSON, and reads a few
 * device facts such as the app version and whether external storage is mounted. The Context
 * overloads of getResponseForGet and getResponseForPost first ask isConnnected and return null
 * when offline. Otherwise they build an Apache HttpGet or HttpPost and hand it to getRespose,
 * which runs the request and parses a 200 body into a JSONObject. No state is shared between
 * calls. Most failures are printed and turned into a null, false, empty-string or zero result
 * rather than thrown.
 */
package com.meltavex.stage.guozhongbao.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 网络判断功能
 * 
 */
public class NetUtil {
    private static final String TAG = "NetUtil";
    public static Uri uri =Uri.parse("content://telephony/carriers");
    
    /**
     * String labels returned by getNetType; CMWAP is produced only when mobile alone is connected
     * and the preferred APN is CMWAP.
     */
    public interface Type {
        public static final String _GPRS = "GPRS";
        public static final String _WIFI = "WIFI";
        public static final String _CMWAP = "CMWAP";
    }

    /**
     * 检查网络
     * 
     * @param context
     * @return
     */
    public static boolean isConnnected(Context context) {
    	boolean isConnnected=false;
        try {
            // Scans every network the manager reports, not just the active one, so any connected
            // entry gives true; no connected entry, or any exception, falls through to false.
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo aInfo : info)
                        if (aInfo != null&&aInfo.isConnected()&&aInfo.getState() == NetworkInfo.State.CONNECTED) {
                            Log.e(TAG,"the net is ok");
                            return true;
                        }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnnected;
    }

    /**
     * Checks in this order: Wi-Fi and mobile both connected gives GPRS, Wi-Fi only gives WIFI,
     * mobile only looks up the preferred APN, and neither gives GPRS; an exception before a label
     * is chosen returns the empty string.
     */
    public static String getNetType(Context mContext) {
        String nettype = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            State stategprs = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE).getState();
            State statewifi = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI).getState();
            if (State.CONNECTED == statewifi
                    && State.CONNECTED == stategprs) {
                nettype = Type._GPRS;
            } else if (State.CONNECTED != stategprs
                    && State.CONNECTED == statewifi) {
                nettype = Type._WIFI;
            } else if (State.CONNECTED != statewifi
                    && State.CONNECTED == stategprs) {
                // Reads the preferred APN row; column index 1 is "apn" because of the projection
                // order _id, apn, type.
                Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");		 
				try {							 
					ContentResolver cr = mContext.getContentResolver();					 
					Cursor cursor =cr.query(PREFERRED_APN_URI, new String[] { "_id", "apn", "type" }, null, null, null); 
					cursor.moveToFirst();					 
					// With no preferred APN row the result is GPRS without reading any column.
					if(cursor.isAfterLast()){
						cursor.close();
						return Type._GPRS;	
					}					 
					String curApn = cursor.getString(1);					 
					cursor.close();
					// The comparison ignores case, and only CMWAP gives CMWAP; for example "cmnet"
					// or any other APN name gives GPRS.
					return curApn.toUpperCase().equals("CMWAP")?Type._CMWAP.toUpperCase():curApn.toUpperCase().equals("CMNET")?Type._GPRS:Type._GPRS;	 
				} catch (Exception ep) {								 
					ep.printStackTrace();					 	
				}
				// Reached only when the APN query threw, so the mobile-only case still ends as
				// GPRS.
				nettype = Type._GPRS;
            } else {
                nettype = Type._GPRS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nettype;
    }
	
	/**
	 * 检查url是否存在
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static boolean checkURL(String url) throws Exception {			
		// Opens a GET with a 5000 ms connect timeout and is true only for status 200; every
		// exception is caught here, so callers see false instead of the declared exception.
		boolean result=false;
		URL urlObj=null;
		HttpURLConnection urlConn =null;
		try {
			urlObj =new URL(url);
			// ！ 打开URLConnection，返回HttpURLConnection  
			urlConn=(HttpURLConnection) urlObj.openConnection();
			// ！设置网络连接超时时间
			urlConn.setConnectTimeout(5000);
			// 设置请求方式 
			urlConn.setRequestMethod("GET");
			// 建立到远程对象的实际连接  
			urlConn.connect();
			// 取得响应状态码 
			int code =urlConn.getResponseCode();
			// 返回200代表连接成功 
			LogUtil.d(TAG, ">>>>>>>>>>>>>>>> "+code+" <<<<<<<<<<<<<<<<<<");
			if (code==HttpURLConnection.HTTP_OK) {
				result=true;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			// 断开连接
			if (urlConn != null) {
				// Runs on every path, including exceptions, so the connection is always released
				// once it has been opened.
				urlConn.disconnect();
			}
		}		
		return result;
	}
	

	/**
	 * 联网HTTPGet
	 * 
	 * @param strUrl
	 * @param context
	 * @return
	 */
	public static JSONObject getResponseForGet(String strUrl, Context context) {
		// Offline returns the same null as a failed request, so callers cannot tell the two apart.
		if (isConnnected(context)) {
			return getResponseForGet(strUrl);
		}
		return null;
	}
	
	public static JSONObject getResponseForGet(String strUrl) {

		// 向服务器端创建一个GET的请求
		HttpGet httpRequest = new HttpGet(strUrl);
		return getRespose(httpRequest);
	}
	
	/**
	 * 判断当前连接状态是否为漫游
	 * @return 返回当前连接状态是否为漫游的布尔值
	 */
	 public static boolean isNetworkRoaming(Context con)
     {
		  // Roaming is reported only when the active network is mobile; with Wi-Fi active this
		  // returns false whatever the telephony state.
		  ConnectivityManager cm =
		        (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		  if (cm == null) {
		    Log.w(TAG, "couldn't get connectivity manager");
		  } else {
		    NetworkInfo info = cm.getActiveNetworkInfo();
		    if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
		      TelephonyManager tm =
		          (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
		      if (tm != null && tm.isNetworkRoaming()) {
		    	  Log.d(TAG, "network is roaming");
		        return true;
		      } else {
		    	  Log.d(TAG, "network is not roaming");
		      }
		    } else {
		    	Log.d(TAG, "not using mobile network");
		    }
		  }
		  return false;
     }
	 
	 /**
		 * 判断手机Mobile网络连接状态
		 * 
		 * @param context
		 * @return
		 */
		public static boolean isMobileConnected(Context context) throws Exception {
			// A null context gives false.
			boolean isMobileConnected = false;
			if (context != null) {
				ConnectivityManager mConnectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Only the mobile type is checked; when getNetworkInfo returns null for it the
				// result stays false.
				NetworkInfo mMobileNetworkInfo = mConnectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (mMobileNetworkInfo != null) {
					isMobileConnected = mMobileNetworkInfo.isConnected();
				}
			}
			return isMobileConnected;
		}
	    /**
		 * 检测是否打开了Wifi数据连接
		 * 
		 * @param context
		 * @return
		 */

		public static boolean isWifiDataEnable(Context context) throws Exception {
			boolean isWifiDataEnable = false;
				// Counts Wi-Fi as enabled while it is still connecting; a null context or missing
				// Wi-Fi info is not guarded here and reaches the caller as an exception through
				// the throws clause.
				ConnectivityManager mConnectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				isWifiDataEnable = mConnectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
						.isConnectedOrConnecting();
			return isWifiDataEnable;
		}
		
		/**
		 * 联网HTTPPost
		 * 
		 * @param market_uri
		 * @param nameValuePairs
		 * @param context
		 * @return
		 */
		public static JSONObject getResponseForPost(String market_uri,
				List<NameValuePair> nameValuePairs,Context context) {
			if (isConnnected(context)) {
				return getResponseForPost(market_uri,nameValuePairs);
			}
			return null;
		}
		
		/**
		 * 联网HTTPPost
		 * 
		 * @param market_uri
		 * @param nameValuePairs
		 * @return
		 */
		public static JSONObject getResponseForPost(String market_uri,
				List<NameValuePair> nameValuePairs) {
			JSONObject jsonObj = null;
			// A null or empty URL returns null without sending anything.
			if (null != market_uri && !"".equals(market_uri)) {
				HttpPost httpRequest = new HttpPost(market_uri);
	            try {
	                // Form-encodes the pairs as UTF-8; for example a=1 and b="x y" become the body
	                // a=1&b=x+y.
	                httpRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
	                jsonObj = getRespose(httpRequest);
	            } catch (UnsupportedEncodingException e) {
	                e.printStackTrace();
	            }
			}
			return jsonObj;
		}
		
		/**
		 * Returns 0 when the package lookup fails.
		 */
		public static int getCurrentVersionCode(Context mContext) {
		    int versionCode = 0 ;
		    try {
		        PackageInfo info = mContext.getPackageManager().getPackageInfo(
		                mContext.getPackageName(), 0);
		        versionCode = info.versionCode;
		    } catch (PackageManager.NameNotFoundException e) {
		        e.printStackTrace();
		    }
		    return versionCode;
		}

		
			
		public static  String getCurrentVersionName(Context mContext) {
		    // Returns the empty string when the package lookup fails.
		    String versionName = "";
		    try {
		        PackageInfo info = mContext.getPackageManager().getPackageInfo(
		                mContext.getPackageName(), 0);
		        versionName = info.versionName;
		    } catch (PackageManager.NameNotFoundException e) {
		        e.printStackTrace();
		    }
		    return versionName;
		}
		/**
	     * 检查是否拥有存储卡
	     * @param mContext
	     * @return　如果确认拥有返回true，否则返回false
	     */
	    public static boolean checkSoftStage(Context mContext) {
	    	// True when external storage is mounted; otherwise shows a long toast and returns
	    	// false, so this must run on a thread with a Looper.
	    	boolean isLowStoraging=true;
	    		if(!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
	    			Toast.makeText(mContext, "检测到手机没有存储卡,请安装了内存卡后再升级。", Toast.LENGTH_LONG).show();
	    			isLowStoraging =false;
	    		}
	        return isLowStoraging;
	    }
	    
	    /**
		 * 获取返回的json对象
		 * @param httpRequest
		 * @return
		 */
		public static JSONObject getRespose(HttpUriRequest httpRequest) {
			// 取得HttpClient对象
			JSONObject jsonObj = null;
			// A new client is created for each call and shut down in finally, so no connection is
			// reused between requests.
			HttpClient httpclient = new DefaultHttpClient();
			try {
				// 请求HTTP
				HttpResponse httpResponse = httpclient.execute(httpRequest);
				// 请求成功
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				// A status other than 200 returns null without reading the body; the body must be
				// a JSON object, so an array or plain-text body ends in a JSONException and null.
				if (HttpStatus.SC_OK == statusCode) {
					// 取得返回的字符串
					String results = EntityUtils.toString(httpResponse
							.getEntity());
					LogUtil.d(TAG, "results="+results);
					jsonObj = new JSONObject(results);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
			return jsonObj;
		}
}
