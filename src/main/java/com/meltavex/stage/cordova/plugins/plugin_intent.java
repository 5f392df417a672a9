/*
 * Cordova plugin that opens native screens from the web page: a camera screen for a portrait or a
 * document photo, a user info screen, a test WebView screen and the app store page. For the two
 * camera actions the JS call stays pending. The camera activity is started for a result with
 * request code 1 or 2. onActivityResult then reads the saved file path, decodes the image and
 * posts it through mHandler, which resolves the call with the image as Base64 PNG text. The other
 * actions reply at once or not at all. callbackContext is overwritten by each execute, so only the
 * latest call receives a camera result.
 */
package com.meltavex.stage.cordova.plugins;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.meltavex.camera.util.EventUtil;
import com.meltavex.camera.util.SharedPreferencesCameraUtil;
import com.meltavex.stage.cordova.camera.CameraAty;
import com.meltavex.stage.guozhongbao.CordovaWebViewTestActivity;
import com.meltavex.stage.guozhongbao.UserInfoActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class plugin_intent extends CordovaPlugin {
    private String TAG = "Plugin_intent";

    CallbackContext callbackContext;

    /**
     * Message code that mHandler checks to recognise a decoded photo.
     */
    private static final int RESULT_FLAG = 1;

    private String infos;

    /** 图片拍照时生成的URI */
    private Uri photoUri;
    Bitmap srcImg = null;

    @Override
    public boolean execute(String action, JSONArray args,
            CallbackContext callbackContext) throws JSONException {
        boolean result = true;
        this.callbackContext = callbackContext;
        Log.i(TAG, action);
        if (action.equals("intent")) {
            // getString throws JSONException when args has no index 0, and execute passes that
            // exception on to Cordova.
            infos = args.getString(0);
            test_intent();
            // test_intent has already sent a success with a message. Cordova keeps only the first
            // result for a call that is not kept alive, so this second success does not reach JS.
            this.callbackContext.success();
            result = true;

        } else if (action.equals("portrait")) {
            infos = args.getString(0);
            test_portrait();
            result = true;

        } else if (action.equals("papers")) {
            infos = args.getString(0);
            test_papers();
            result = true;

        } else if (action.equals("userinfo")) {
            infos = args.getString(0);
            test_userinfo();
            result = true;

        } else if (action.equals("go_market")) {
            go_market();
            result = true;

        } else if (action.equals("CordovaWebView")) {
            test_cordovaWebView();
            result = true;

        } else {
            callbackContext.error("Invalid Action");
            result = false;
        }

        return result;
    }

    private void go_market() {
        try {
            // If no installed app handles the market scheme, startActivity throws and the catch
            // shows a toast instead. NEW_TASK lets the store open as its own task.
            Uri uri = Uri.parse("market://details?id=com.meltavex.stage");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.cordova.getActivity().startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this.cordova.getActivity(),"您没有安装应用市场",Toast.LENGTH_SHORT).show();
        }

    }

    private void test_cordovaWebView() {
        Intent intent = new Intent(this.cordova.getActivity(),
                CordovaWebViewTestActivity.class);
        this.cordova.getActivity().startActivity(intent);
    }

    private void test_intent() {
        Log.i("123", this.cordova.getActivity().toString());
        this.callbackContext.success("返回结果");
    }

    private void test_portrait() {
        Log.i("456", this.cordova.getActivity().toString());
        // Stores true in the camera preferences (papers stores false) along with the CAMERA_TYPE
        // extra on the intent.
        SharedPreferencesCameraUtil.getInstance(this.cordova.getActivity())
                .save(true);
        Intent intent = new Intent(this.cordova.getActivity(),
                CameraAty.class);
        intent.putExtra(EventUtil.CAMERA_TYPE, EventUtil.CAMERA_TYPE_PORTRAIT);
        // Request code 1 sends the reply to the portrait branch of onActivityResult. Papers uses
        // 2.
        this.cordova.startActivityForResult(this, intent, 1);
    }

    private void test_papers() {
        Log.i("789", this.cordova.getActivity().toString());
        SharedPreferencesCameraUtil.getInstance(this.cordova.getActivity())
                .save(false);
        Intent intent = new Intent(this.cordova.getActivity(),
                CameraAty.class);
        intent.putExtra(EventUtil.CAMERA_TYPE, EventUtil.CAMERA_TYPE_PAPERS);
        this.cordova.startActivityForResult(this, intent, 2);
    }

    private void test_userinfo() {
        Log.i("0123", this.cordova.getActivity().toString());
        Intent intent = new Intent(this.cordova.getActivity(),
                UserInfoActivity.class);
        this.cordova.getActivity().startActivity(intent);
    }

    /**
     * The no-argument Handler is bound to the Looper of the thread that created the plugin.
     * Posting to it from onActivityResult moves the Base64 encoding and the success reply onto
     * that thread's queue.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESULT_FLAG:
                    Bitmap bitmap=(Bitmap)msg.obj;
                    if (callbackContext != null) {
                        try {
                            // A null bitmap from a failed decode makes compress throw
                            // NullPointerException. That exception is caught here and reported as
                            // an error.
                            callbackContext.success(""+bitmaptoString(bitmap));
                        } catch (Exception e) {
                            e.printStackTrace();
                            callbackContext.error("返回结果出错");
                        }
                    }
                        
                    break;

                default:
                    break;
            }
        };
    };
    
    /**
     * 根据URi解析成的Bitmap
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        // try-with-resources closes the stream. decodeStream returns null for data it cannot
        // decode, and that null is passed on to the caller.
        try (InputStream in = cordova.getActivity().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing file raises FileNotFoundException, an IOException, so it also yields null.
            return null;
        }
        return bitmap;

    }

    public String bitmaptoString(Bitmap bitmap) {
        StringBuffer string=new StringBuffer("");

        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect. Base64.DEFAULT inserts a
        // line break every 76 output characters.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        string.append(Base64.encodeToString(bytes, Base64.DEFAULT));
        return string.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("****onActivityResult2************" + requestCode
                + "," + resultCode);
        // Every request code reaches the checks below. Any reply that is not code 1 or 2 with
        // resultCode 200 is rejected as a cancelled photo.
        super.onActivityResult(requestCode, resultCode, data);
        // The camera screen signals completion with resultCode 200 and a boolean result extra. A
        // false result or no data is reported as a cancelled photo.
        if (requestCode == 1
                && resultCode == 200) {
            if (data != null) {
                boolean result = data.getBooleanExtra("result", false);
                if (result == true) {
                    String type = data.getStringExtra("type");
                    String path = data.getStringExtra("path");
                    // new File(null) throws NullPointerException, so a successful reply without a
                    // path extra fails here.
                    File picFile = new File(path);
                    if (picFile.exists()) {
                        photoUri = Uri.fromFile(picFile);
                        Bitmap bitmap=decodeUriAsBitmap(photoUri);
                        srcImg=bitmap;
                        Message msg = new Message();
                        msg.what = RESULT_FLAG;
                        msg.obj = bitmap;
                        mHandler.sendMessage(msg);
                        // A type of "0" adds a toast with the file URI. Any other type sends the
                        // image without a toast.
                        if (type != null
                                && "0".equals(type)) {
                            Toast.makeText(cordova.getActivity(),
                                    "头像拍照结果：" + photoUri, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        // A path that does not exist rejects the call with the INVALID_ACTION
                        // status name.
                        if (callbackContext != null) {
                            callbackContext
                                    .error(PluginResult.Status.INVALID_ACTION
                                            .toString());

                        }
                    }
                    Log.d(TAG, "返回结果1*****:" + path);

                } else {
                    Log.d(TAG, "返回按钮*****");
                    callbackContext.error("取消拍照");
                }
            } else {
                callbackContext.error("取消拍照");
            }
        } else if (requestCode == 2 && resultCode==200){
            if (data != null) {
                boolean result = data.getBooleanExtra("result", false);
                if (result == true) {
                    data.getStringExtra("type");
                    String path = data.getStringExtra("path");
                    File picFile = new File(path);
                    if (picFile.exists()) {
                        photoUri = Uri.fromFile(picFile);
                        Bitmap bitmap=decodeUriAsBitmap(photoUri);
                        srcImg=bitmap;
                        Message msg = new Message();
                        msg.what = RESULT_FLAG;
                        msg.obj = bitmap;
                        mHandler.sendMessage(msg);
                        Toast.makeText(cordova.getActivity(),
                                "证件返回结果" + photoUri, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        if (callbackContext != null) {
                            callbackContext
                                    .error(PluginResult.Status.INVALID_ACTION
                                            .toString());

                        }
                    }
                    Log.d(TAG, "返回结果2*****:" + path);

                } else {
                    Log.d(TAG, "返回按钮2*****");
                    callbackContext.error("取消拍照");
                }
            } else {
                callbackContext.error("取消拍照");
            }
        }else{
            callbackContext.error("取消拍照");
        }
    }

}
