/*
 * Holds process-wide static values: mutable screen metrics, density, storage paths and other
 * settings, plus fixed intent extra keys and broadcast action strings used with push messages. The
 * mutable fields hold their initial zero, empty or null values until some code assigns them, and
 * the private constructor keeps the class from being instantiated.
 */
package com.meltavex.stage.cordova.comm;

public class Constants {
    
    public static int M_WIDTH = 0;
    public static int M_HEIGHT = 0;
    public static int STATUS_HEIGHT = 0;
    public static String CON_CODE;
    public static  float P_DENSITY;
    public static  float P_DENSITYDPI;
    public static  float P_SSCALE_WIDTH = 0;
    public static  float P_SSCALE_HEIGHT = 0;
    public static  int P_WIDTH;
    public static  int P_HEIGHT;
    public static String FILE_PATH = "";
    public static String LOAD_FILE_DIR="renrenfenqi";
    public static String LOAD_IMG_PATH;
    public static String CACHE_PATH;
    public static String SHARED_PATH;    
    public static String TEMP_PATH = "";
    public static String apkSavepath="";   
    public static String DEVICE_ICON_PATH;
    public static String RenRenH5="";
    public static String RenRenZIP="";
    public static String PHOTO_DIR="";
    
    /**
     * The event id and url keys label the extras that MyReceiver puts on the intent for
     * EventPushActivity when a push carries code "1" and a url.
     */
    public static final String LOCATION_TYPE = "loc_type";
    public static final String GOODS_EVENTID = "event_id";
    public static final String GOODS_EVENTID_TITLE = "title";
    public static final String GOODS_EVENTURL = "url";
    //输出根目录
    public static String mSaveRoot = "CameraRenren";
    //极光推送start
    public static final String MESSAGE_RECEIVED_ACTION = "com.meltavex.cordova.MESSAGE_RECEIVED_ACTION";
    /**
     * Each push mode has its own action string, so a receiver can filter for exactly one mode.
     */
    public static final String MESSAGE_START_GET_STRATEGY_MODE_RECEIVED_ACTION = "com.meltavex.cordova.get_strategy.MESSAGE_RECEIVED_ACTION";
    public static final String MESSAGE_LOCATION_MODE_RECEIVED_ACTION = "com.meltavex.cordova.SEND_LOCATION.MESSAGE_RECEIVED_ACTION";
    public static final String MESSAGE_START_LOCATION_MODE_RECEIVED_ACTION = "com.meltavex.cordova.START_LOCATION.MESSAGE_RECEIVED_ACTION";
    public static final String MESSAGE_LOCATION_STOP_MODE_RECEIVED_ACTION = "com.meltavex.cordova.STOP_LOCATION.MESSAGE_RECEIVED_ACTION";
    public static final String MESSAGE_CONTACTS_MODE_RECEIVED_ACTION = "com.meltavex.cordova.contacts.MESSAGE_RECEIVED_ACTION";
  //极光推送end
    private Constants() {
    }
}
