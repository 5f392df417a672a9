/*
 * Each static method starts a new thread for one HTTP call and returns at once. The response
 * string comes back later through the caller's Handler as Message.obj, and the request's index is
 * put in arg1 so one handler can tell the replies apart. The delete, upload, post and get work
 * itself is done by CustomerHttpClient.
 */
package com.meltavex.stage.guozhongbao.http;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*
 * 网络访问请求，此类中只负责创建线程，然后在线程中调用HttpClient类进行网络请求
 * 具体的网络请求在HttpClient类中实现
 * Android4.0之后无法在主线程中请求http请求，需要把http请求放在其它线程中完成
 */
public class CustomerHttpClientManager {

    /**
     * Sends a DELETE with oriHeader as its headers and posts the reply tagged with index.
     */
    public static void deleteRequest(final String aUrl,
                                     final Map<String, String> oriHeader,
                                     final int index,
                                     final boolean isfile,
                                     final Handler handler) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                String content = CustomerHttpClient.delete(aUrl, oriHeader);
                Message msg = new Message();
                msg.arg1 = index;
                msg.obj = content;
                // handler must be non-null, because sendMessage is called on it from the worker
                // thread.
                handler.sendMessage(msg);
            }
        };
        Thread thread = new Thread(run);
        thread.start();
    }


    /**
     * The reply message sets no arg1, so it arrives with the default 0, just like a request sent
     * with index 0.
     */
    public static void uploadImg(final String url, final String filePath, final Handler handler) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                String content = CustomerHttpClient.uploadImage(url, filePath);
                Message msg = new Message();
                msg.obj = content;
                handler.sendMessage(msg);
            }
        };

        Thread thread = new Thread(run);
        thread.start();
    }

    /**
     * @param aUrl    请求url
     * @param params  请求参数
     * @param index   消息标记，用于标记该消息属于那个请求
     * @param handler 返回消息队列
     * @param timeout       连接池获取连接超时时间
     * @param connectionTimeout   Http连接超时
     * @param soTimeout    数据传输超时
     * @注释 根据消息的标记可以通过handler判断来访问哪个网络请求。网络请求使用post
     */
    public static void postRequest(final String aUrl, final ArrayList<NameValuePair> params, final int index,
                                   final Handler handler,final int timeout,final int connectionTimeout,final int soTimeout) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The three timeouts are passed straight through to CustomerHttpClient.post
                // together with params.
                String content = CustomerHttpClient.post(aUrl, params,timeout,connectionTimeout,soTimeout);
                Message msg = new Message();
                msg.arg1 = index;
                msg.obj = content;
                handler.sendMessage(msg);
            }
        };
        Thread thread = new Thread(run);
        thread.start();
    }

    /**
     * @param aUrl    请求url
     * @param params  请求参数
     * @param index   消息标记，用于标记该消息属于那个请求
     * @param handler 返回消息队列
     * @注释 根据消息的标记可以通过handler判断来访问哪个网络请求。网络请求使用post
     */
    public static void postRequest(final String aUrl, final ArrayList<NameValuePair> params, final int index,
                                   final Handler handler) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The two-argument post overload is used, so no timeouts are passed from here.
                String content = CustomerHttpClient.post(aUrl, params);
                Message msg = new Message();
                msg.arg1 = index;
                msg.obj = content;
                handler.sendMessage(msg);
            }
        };
        Thread thread = new Thread(run);
        thread.start();
    }


    /**
     * @param aUrl    请求url
     * @param index   消息标记，用于标记该消息属于哪个请求
     * @param handler 消息返回队列
     * @注释 根据消息的标记可以通过handler判断来访问哪个网络请求。网络请求使用Get
     */
    public static void getRequest(final String aUrl, final List<BasicNameValuePair> params, final int index, final Handler handler) {
        Runnable run = new Runnable() {
            public void run() {
                // Unlike the other methods, this one catches and prints any exception from the
                // request or from sending the message, and in that case no message reaches the
                // handler.
                try {
                    String content = CustomerHttpClient.getClient(aUrl, params);
                    Message msg = new Message();
                    msg.arg1 = index;
                    msg.obj = content;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Thread thread = new Thread(run);
        thread.start();
    }
}
