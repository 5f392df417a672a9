/*
 * Application subclass that sets up process-wide state once per process. onCreate restores the
 * logged-in user and that user's stored location values from the database and preferences, records
 * screen metrics and storage paths into Constants, and then starts JPush. Many fields are static,
 * so other code can read the current user, token and location flags without holding a reference to
 * the application. Location goes through one Baidu client: initRequestLocation must run before
 * requestLocation or isrequestLocation can do anything. Results arrive in MyLocationListener,
 * which updates the coordinate fields, reports to a single LocateIn callback, and on failure opens
 * a retry dialog on the last activity passed in.
 */
package com.meltavex.stage.guozhongbao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.meltavex.stage.cordova.comm.Constants;
import com.meltavex.stage.guozhongbao.been.LocMode;
import com.meltavex.stage.guozhongbao.been.LocReported;
import com.meltavex.stage.guozhongbao.been.User;
import com.meltavex.stage.guozhongbao.sql.UserSQLManager;
import com.meltavex.stage.guozhongbao.util.LogUtil;
import com.meltavex.stage.guozhongbao.util.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class GZBApplication extends Application {
    /**
     * Fallback text that getErrorMessage returns for location types that have no entry in
     * ERROR_MESSAGE_MAP.
     */
    private static final String DEFAULT_ERROR_MESSAGE = "服务端定位失败";
    private static final String TAG = "GZBApplication";
    /**
     * Maps SDK location type codes to descriptive text. It is filled once in the static block and
     * afterwards only read, by getErrorMessage.
     */
    private static final Map<Integer, String> ERROR_MESSAGE_MAP;
    private BDLocationListener myListener;
    /**
     * Passed to setScanSpan, so once the client is started it delivers a fix every 60000 ms
     * instead of just once.
     */
    private static final int DELAY_TIME = 1000 * 60;  //定位间隔时间 60秒
    public static boolean isLeed;
    public static List<LocMode> locModes;
    public static List<LocReported> locReporteds;
    /**
     * The default of 1 holds until initUser parses the stored value; if that parse fails, it stays
     * 1.
     */
    public static int isLocIs_State = 1; // 定位状态
    public static String redPacket; // 红包
    public static int isStrategy = 0; // 是否有攻略
    public static String isStrategydocs = "";
    public static int mDistance =0;
    public static boolean isrequstClient = false;

    // 用户登录信息
    public static User LoginUser = null;
    /**
     * Assigned in onCreate. Static helpers such as clearAccessToken use it, so they depend on
     * onCreate having run first.
     */
    public static Context context = null;

    /**
     * Reference screen size. start_direetory divides the real pixel size by these values to get
     * scale factors.
     */
    public static final int BASE_SCREEN_WIDTH = 480;
    public static final int BASE_SCREEN_HEIGHT = 854;

    public String lngCityArea = "";  // 区县名
    public String lngCityName = "", mLngAddr = "";  // 逆地址转化出来的城市
    /**
     * The old coordinates are restored per user in initUser; the current ones are written by the
     * listener on each successful fix.
     */
    public double mLongitude = 0.0D, mLatitude = 0.0D, mOldLongitude = 0.0d, mOldLatitude = 0.0d;
    public String lngAgainCityName = "正在定位所在位置..";
    private LocationClient mLocationClient = null;
    private AlertDialog mdialog = null;
    private ProgressDialog pdialog;
    private AlertDialog.Builder builder;
    private Activity mActivity;
    public LocateIn locateIn;
    /**
     * -1 means no stored value. initUser replaces it only with a stored number other than -1.
     */
    public int msHour = -1;

    /**
     * Deletes the stored user row, then blanks the current-user id in preferences so that initUser
     * finds no user on the next start, and finally clears the in-memory user. It expects LoginUser
     * to be set and context to be assigned.
     */
    public static void clearAccessToken() {
        UserSQLManager.delUser(context, "userId",
                LoginUser.userId);
        SharedPreferencesUtil.saveSValue(context, "currentUserId",
                "");
        LoginUser = null;

    }

    public static boolean isAccessTokenExist() {
        return LoginUser != null;
    }

    /**
     * Returns null when no user is loaded.
     */
    public static String getAccessToken() {
        String token = null;
        if (LoginUser != null)
            token = LoginUser.token;
        return token;
    }

    /**
     * Returns 0 when there is no user or no id; otherwise it parses the id string, so "42" gives
     * 42. initUser also uses this value to build its per-user preference keys.
     */
    public static int getUserId() {
        int uid = 0;
        if (LoginUser != null && LoginUser.userId != null)
            uid = Integer.parseInt(LoginUser.userId);
        return uid;
    }

    static {
        ERROR_MESSAGE_MAP = new HashMap<Integer, String>();
        ERROR_MESSAGE_MAP.put(BDLocation.TypeGpsLocation, "GPS定位成功,查找GPS定位返回结果。");
        ERROR_MESSAGE_MAP
                .put(BDLocation.TypeCriteriaException, "无法获取有效定位依据，定位失败，请检查运营商网络或者wifi网络是否正常开启，尝试重新请求定位。");
        ERROR_MESSAGE_MAP
                .put(BDLocation.TypeNetWorkException, "网络异常，没有成功向服务器发起请求。请确认当前测试手机网络是否通畅，尝试重新请求定位");
        ERROR_MESSAGE_MAP.put(BDLocation.TypeCacheLocation, "定位缓存的结果");
        ERROR_MESSAGE_MAP.put(BDLocation.TypeOffLineLocation, "离线定位结果。通过requestOfflineLocaiton调用时对应的返回结果");
        ERROR_MESSAGE_MAP.put(67, "离线定位失败。通过requestOfflineLocaiton调用时对应的返回结果");
        ERROR_MESSAGE_MAP.put(68, "网络连接失败时，查找本地离线定位时对应的返回结果。");
        ERROR_MESSAGE_MAP.put(BDLocation.TypeNetWorkLocation, "网络定位结果，网络定位定位成功。");
        ERROR_MESSAGE_MAP
                .put(BDLocation.TypeServerError, "服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");

    }

    @Override
    public void onCreate() {
        Log.d(TAG, "[GZBApplication] onCreate");
        locReporteds = new ArrayList<LocReported>();
        locModes = new ArrayList<LocMode>();
        // Placeholder only. initUser replaces it straight away with whatever the database lookup
        // returns for the stored current-user id.
        LoginUser = new User();
        // Runs before the static context is assigned, which works because initUser calls
        // getApplicationContext directly.
        initUser();
        isLeed = true;
        isrequstClient = false;
        context = getApplicationContext();
        super.onCreate();

        // Fills the screen and path fields in Constants before JPush starts and before any
        // activity can read them.
        start_direetory();

        Log.d(TAG, "initializing sdk...");
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    /**
     * 初始化数据
     */
    private void initUser() {
        redPacket = SharedPreferencesUtil.getSValue(getApplicationContext(), "redPacket");
        LoginUser = UserSQLManager.getCurrentUser(getApplicationContext(), SharedPreferencesUtil.getSValue(
                getApplicationContext(), "currentUserId"));
        try {
            // All reads share one try block, so a parse failure on any value skips every read
            // after it and leaves those fields at their defaults.
            String isLocIsState = SharedPreferencesUtil.getisLoc_StateStore(getApplicationContext(), "isLocIs_State");
            isLocIs_State = Integer.parseInt(isLocIsState);
            LogUtil.d(TAG, "定位状态：" + isLocIs_State);
            // Keys carry the id of the user restored just above, e.g. "mOldLatitude_42", or
            // "mOldLatitude_0" when no user is loaded. LoginUser must therefore be restored before
            // these reads.
            String isLocIsLat = SharedPreferencesUtil.getisLoc_StateStore(getApplicationContext(), "mOldLatitude_" + getUserId() + "");
            // An empty stored string leaves the field at 0.0.
            if (!"".equals(isLocIsLat)) {
                mOldLatitude = Double.parseDouble(isLocIsLat);
                LogUtil.d(TAG, "经度：" + isLocIsLat);
            }
            String isLocIsLog = SharedPreferencesUtil.getisLoc_StateStore(getApplicationContext(), "mOldLongitude_" + getUserId() + "");
            if (!"".equals(isLocIsLog)) {
                mOldLongitude = Double.parseDouble(isLocIsLog);
                LogUtil.d(TAG, "维度：" + isLocIsLog);
            }
            String ismsHour = SharedPreferencesUtil.getisLoc_StateStore(getApplicationContext(), "msHour_" + getUserId() + "");
            // Both "-1" and an empty string leave msHour at -1.
            if (!"-1".equals(ismsHour) && !"".equals(ismsHour)) {
                msHour = Integer.parseInt(ismsHour);
                LogUtil.d(TAG, "定时正点：" + ismsHour);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the text for a location type; for example, an unmapped code returns
     * DEFAULT_ERROR_MESSAGE.
     */
    public String getErrorMessage(int locationType) {
        String result = ERROR_MESSAGE_MAP.get(locationType);
        if (result == null)
            result = DEFAULT_ERROR_MESSAGE;
        return result;
    }

    /**
     * The client and listener are created only on the first call, with the application as context.
     * Later calls only swap the activity that hosts failure dialogs.
     */
    public void initRequestLocation(Activity mActivity) {
        this.mActivity = mActivity;
        LogUtil.d(TAG, "initRequestLocation....");
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(getApplicationContext());  //声明LocationClient类
            // The listener outlives onTerminate, which only nulls the client, so a later
            // re-initialisation reuses it.
            if (myListener == null) {
                myListener = new MyLocationListener();
            }
            mLocationClient.registerLocationListener(myListener);    //注册监听函数
            // Options must be applied before the client starts, and starting happens only in
            // requestLocation or isrequestLocation.
            setLocationOption();
        }
    }

    /**
     * Only one callback is held. A new call replaces the previous one, and passing null turns
     * callbacks off.
     */
    public void setLocateIn(LocateIn in) {
        locateIn = in;
    }

    /**
     * 弹出一条通知
     */
    public void shownotification(String msg) {
        NotificationManager barmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        builder.setSmallIcon(android.R.drawable.stat_notify_chat).setTicker("服务器发来信息了").setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);

        // The counter runs from 1 to 99 and then wraps: 99 becomes 100, is reset to 0, and the
        // next call gives 1.
        NOTIFICATION_ID_LIVE++;
        if (NOTIFICATION_ID_LIVE == 100)
            NOTIFICATION_ID_LIVE = 0;

        Intent intent = new Intent("com.meltavex.cordova.MESSAGE_RECEIVED_ACTION");
        intent.putExtra("NOTICE", true);
        intent.putExtra("type", "1");
        intent.putExtra("message", msg);
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The counter serves as the request code, so each pending broadcast is distinct;
        // FLAG_UPDATE_CURRENT refreshes the extras when a code comes round again.
        PendingIntent contentIntent = PendingIntent.getBroadcast(this, NOTIFICATION_ID_LIVE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(contentIntent);
        builder.setContentTitle("通知" + NOTIFICATION_ID_LIVE).setContentText("信息:" + msg);
        Notification notice = builder.build();

        // Every notification is posted with id 0, so each new one replaces the one shown; the
        // counter changes only the title and the request code.
        barmanager.notify(0, notice);

    }

    /**
     * 定位sdk的多个属性设置
     * CoorType 坐标类型，可选项含义：
     * bd09II	百度墨卡托坐标；
     * bd09ll	百度经纬度坐标；
     * gcj02	国测局加密经纬度坐标；
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        // Coordinates come back as Baidu latitude and longitude, which the listener stores
        // directly in mLatitude and mLongitude.
        option.setCoorType("bd09ll");
        option.setProdName("BaiduLoc");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setScanSpan(DELAY_TIME); // 设置定时定位的时间间隔。单位ms。若小于1000（1s），则为手动定位一次。
        option.setNeedDeviceDirect(true);
        // Required for getAddrStr, getCity and getDistrict to return values in the listener.
        option.setIsNeedAddress(true);// 设置是否需要地址信息，默认为无地址
        mLocationClient.setLocOption(option);// 设置定位参数
    }

    /**
     * Starts the client if it is idle. It does nothing when the client is already running or has
     * never been created.
     */
    public void isrequestLocation() {
        if (mLocationClient != null && mLocationClient.isStarted() == false) {
            mLocationClient.start();
        }
    }

    /**
     * 开启服务后一直定位
     */
    public void requestLocation() {
        LogUtil.e(TAG, "requestLocation()");
        if (mLocationClient != null) {
            if (mLocationClient.isStarted() == false)
                mLocationClient.start();
            else {
                // When the client is already running, this asks the SDK for an extra fix on top of
                // the 60-second cycle.
                mLocationClient.requestLocation();
            }
        }
    }

    /**
     * 停止一直定位
     */
    public void locationStop() {
        LogUtil.e(TAG, "locationStop()");
        // Stops the client only if it was started; a null client is ignored.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();// 关闭定位SDK
            LogUtil.e(TAG, "locationStop()...");
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.e(TAG, "onLowMemory");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Stops, unregisters, then nulls the client, so that a later initRequestLocation builds a
        // fresh one.
        if (mLocationClient != null) {
            locationStop();
            mLocationClient.unRegisterLocationListener(myListener); //注销掉监听
            mLocationClient = null;
        }
        LogUtil.e(TAG, "onTerminate()...");
    }

    /**
     * The SDK calls this for each fix. It logs the result, updates the location fields, and drives
     * LocateIn and the failure dialog.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // Double.MIN_VALUE in either coordinate marks an unusable result; the else branch
                // only logs such results.
                if (location.getLatitude() != Double.MIN_VALUE
                        && location.getLongitude() != Double.MIN_VALUE) {
                    // Reset on every fix. Only GPS and network results with a non-empty address
                    // refill it, so every other type leaves it empty.
                    mLngAddr = "";
                    // sb only feeds the verbose log line below.
                    StringBuffer sb = new StringBuffer(256);
                    sb.append("time : ");
                    sb.append(location.getTime());
                    sb.append("\nerror code : ");
                    sb.append(location.getLocType());
                    sb.append("\nlatitude : ");
                    sb.append(location.getLatitude());
                    sb.append("\nlontitude : ");
                    sb.append(location.getLongitude());
                    sb.append("\nradius : ");
                    sb.append(location.getRadius());
                    sb.append("获取定位精度半径，单位是米");
                    if (location.getLocType() == BDLocation.TypeGpsLocation) {
                        String addr = location.getAddrStr();
                        if (addr != null && !"".equals(addr))
                            mLngAddr = addr;

                        sb.append("\nspeed : ");
                        sb.append(location.getSpeed());
                        sb.append("\nsatellite : ");
                        sb.append(location.getSatelliteNumber());
                        sb.append("\ndirection : ");
                        sb.append(location.getDirection());
                        sb.append("\naddr : ");
                        sb.append(location.getAddrStr());
                        sb.append("\naltitude");
                        sb.append(location.getAltitude());
                        sb.append("\ndescribe : ");
                        sb.append("gps定位成功");
                    } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        sb.append("\naddr : ");
                        String addr = location.getAddrStr();
                        if (addr != null && !"".equals(addr))
                            mLngAddr = addr;

                        sb.append(location.getAddrStr());
                        sb.append("\noperationers : ");
                        sb.append(location.getOperators());
                        sb.append("\ncity");
                        sb.append(location.getCity());
                        sb.append("\ndescribe : ");
                        sb.append("网络定位成功");
                    } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                        sb.append("\ndescribe : ");
                        sb.append("离线定位成功，离线定位结果也是有效的");
                    } else if (location.getLocType() == BDLocation.TypeServerError) {
                        sb.append("\ndescribe : ");
                        sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                    } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                        sb.append("\ndescribe : ");
                        sb.append("网络不同导致定位失败，请检查网络是否通畅");
                    } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                        sb.append("\ndescribe : ");
                        sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                    }
                    LogUtil.v("location", "定位结果：" + sb.toString());
                    // Any progress dialog is closed on every usable fix, whether it succeeds or
                    // fails.
                    if (pdialog != null) {
                        pdialog.cancel();
                    }
                    int code = location.getLocType();
                    String logmsg = getErrorMessage(code);
                    LogUtil.v(TAG, logmsg);
                    // Network, GPS and cached results count as success. Every other type,
                    // including offline results, takes the failure path.
                    if (code == BDLocation.TypeNetWorkLocation
                            || code == BDLocation.TypeGpsLocation || code == BDLocation.TypeCacheLocation) {
                        // The city goes to the callback only when the SDK returned one; the
                        // coordinates are updated either way.
                        String city = location.getCity();
                        lngCityArea = location.getDistrict();
                        if (locateIn != null && city != null) {
                            locateIn.getCityName(city);
                        }
                        mLongitude = location.getLongitude();
                        mLatitude = location.getLatitude();
                        LogUtil.i("地理位置", "城市：" + lngCityName + "，地址：" + mLngAddr + "，经度:" + mLongitude + ",纬度:" + mLatitude);
                    } else {
                        // The callback receives the numeric location type as text.
                        if (locateIn != null) {
                            locateIn.getErrorCode(String.valueOf(code));
                        }
                        // Dismissing the previous dialog stops failures that repeat every 60
                        // seconds from stacking dialogs.
                        if (mdialog != null) {
                            mdialog.dismiss();
                        }
                        // 定位失败时弹框提示重试或取消
                        if (mActivity != null && !mActivity.isFinishing()) {
                            builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
                            builder.setTitle("定位提示");
                            String str_msg = "";
                            // Code 68 adds a network-connection prefix; every other code gets only
                            // the generic text with the code appended.
                            if (code == 68) {
                                str_msg = "网络连接失败，";
                            }
                            String message = str_msg + "自动定位城市失败！错误号：" + code;
                            builder.setMessage(message);
                            builder.setPositiveButton("重试",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            if (pdialog != null) {
                                                pdialog.show();
                                            }
                                            // Starts the client again, or forces an extra fix if
                                            // it is still running.
                                            requestLocation();
                                        }
                                    });
                            builder.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Stops periodic updates entirely until
                                            // requestLocation or isrequestLocation is called
                                            // again.
                                            locationStop();
                                        }
                                    });
                            // The back key can't close this dialog, so the user must choose one of
                            // the two buttons.
                            builder.setCancelable(false);
                            mdialog = builder.show();
                        }
                    }
                } else {
                    int loctype = location.getLocType();
                    LogUtil.v("location", "定位失败：" + location.getLatitude() + "," + location.getLongitude() + "," + loctype
                            + "," + getErrorMessage(loctype));
                }
            }
        }
    }

    /**
     * Implemented by UI code to receive the city of each successful fix and the type code of each
     * failed one.
     */
    public interface LocateIn {
        void getCityName(String name);

        void getErrorCode(String code);
    }

    /**
     * 记录屏幕参数并创建文件目录
     */
    public void start_direetory() {
        //获取分辨率
        DisplayMetrics displaMetrics = getResources().getDisplayMetrics();
        // Stored in Constants so that layout code elsewhere can read the screen metrics.
        Constants.P_HEIGHT = displaMetrics.heightPixels;
        Constants.P_WIDTH = displaMetrics.widthPixels;
        Constants.P_DENSITY = displaMetrics.density;
        Constants.P_DENSITYDPI = displaMetrics.densityDpi;
        // STATUS_HEIGHT is set to the full screen height.
        Constants.STATUS_HEIGHT = Constants.P_HEIGHT;
        LogUtil.d(TAG, "************Constants.P_WIDTH*" + Constants.P_WIDTH);
        LogUtil.d(TAG, "************Constants.P_HEIGHT*" + Constants.P_HEIGHT);
        LogUtil.d(TAG, "************Constants.P_DENSITY*" + Constants.P_DENSITY);
        LogUtil.d(TAG, "************Constants.P_DENSITYDPI*" + Constants.P_DENSITYDPI);
        LogUtil.d(TAG, "************Constants.STATUS_HEIGHT*" + Constants.STATUS_HEIGHT);
        // Scale relative to 480x854; for example, a 1080x1920 screen gives 2.25 and about 2.248.
        Constants.P_SSCALE_WIDTH = (float) Constants.P_WIDTH / BASE_SCREEN_WIDTH;
        Constants.P_SSCALE_HEIGHT = (float) Constants.P_HEIGHT / BASE_SCREEN_HEIGHT;
        LogUtil.d(TAG, "************Constants.P_SSCALE_WIDTH*" + Constants.P_SSCALE_WIDTH);
        LogUtil.d(TAG, "************Constants.P_SSCALE_HEIGHT*" + Constants.P_SSCALE_HEIGHT);

        String path;
        // Uses external storage when it is mounted, and otherwise a path under the system data
        // directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))// 判断手机是否有sd卡
        {
            path = Environment.getExternalStorageDirectory().getPath() + File.separator + Constants.LOAD_FILE_DIR;
        } else {
            // 无sd卡时使用手机内部存储目录
            path = Environment.getDataDirectory().getPath() + "/data/" + Constants.LOAD_FILE_DIR;
        }
        // 文件保存路径
        Constants.FILE_PATH = path;
        Constants.TEMP_PATH = path + "/temp";
        Constants.PHOTO_DIR = path + "/DCIM/" + "Camera";
        Constants.CACHE_PATH = path + "/cache";
        Constants.apkSavepath = path + "/apk";
        Constants.RenRenH5 = path + "/RenRenH5";
        Constants.RenRenZIP = path + "/RenRenZIP";
        Constants.CON_CODE = path + File.separator + "ConCode";
        Constants.LOAD_IMG_PATH = path + File.separator + "img";

        // mkdirs also creates any missing parent directories. It returns false without throwing
        // when a directory exists or can't be made, and these results are not checked.
        File file = new File(Constants.FILE_PATH);
        file.mkdirs();
        File f = new File(Constants.PHOTO_DIR);
        f.mkdirs();
        File fa = new File(Constants.apkSavepath);
        fa.mkdirs();
        File ft = new File(Constants.RenRenH5);
        ft.mkdirs();
        File tH5 = new File(Constants.RenRenZIP);
        tH5.mkdirs();
        File con_file = new File(Constants.CON_CODE);
        con_file.mkdirs();
        File f_temp = new File(Constants.TEMP_PATH);
        f_temp.mkdirs();
        File f_cache = new File(Constants.CACHE_PATH);
        f_cache.mkdirs();
        File img_path = new File(Constants.LOAD_IMG_PATH);
        img_path.mkdirs();
        // Because mkdirs is used, .nomedia is created as a directory inside img.
        File noImg_path = new File(Constants.LOAD_IMG_PATH, ".nomedia");
        noImg_path.mkdirs();
    }

    /**
     * Instance counter for shownotification. It starts at 0, so the first notification gets 1.
     */
    int NOTIFICATION_ID_LIVE = 0;

}
