/*
 * Builds file URLs for the goods-detail page and its base folder, from packaged assets or from
 * external storage, depending on a static type flag set through settype. Both getters store their
 * result in the same static goodsDetail field before returning it.
 */
package com.meltavex.stage.guozhongbao.been;

import android.os.Environment;

public class HtmlManger {
    public static final int LocalType = 0;
    public static final int serverType = 1;
    /**
     * Starts at LocalType, so asset paths are used until settype(serverType) is called.
     */
    private static int type = 0;

    public static void settype(int type) {
        HtmlManger.type = type;
    }

    private static String goodsDetail;

    public static String getHtml() {
        // A type other than 0 or 1 matches no case and returns the value left by the previous
        // call, or null before any call.
        switch (type) {
            case LocalType:
                goodsDetail = "file:///android_asset/source/views/goods/goodsdetail.html";
                break;
            case serverType:
                goodsDetail = "file:///" + Environment.getExternalStorageDirectory() + "/RenRenH5/source/views/goods/goodsdetail.html";
                break;
        }

        return goodsDetail;
    }

    public static String getHtmldomain() {
        switch (type) {
            case LocalType:
                goodsDetail = "file:///android_asset/";
                break;
            case serverType:
                goodsDetail = "file:///" + Environment.getExternalStorageDirectory() + "/GZBH5/";
                break;
        }

        return goodsDetail;
    }
}
