/*
 * Sets up every screen that extends it: no title bar and portrait orientation in onCreate,
 * analytics page start and end keyed by mPageName in onResume and onPause, and an optional
 * translucent, tinted status bar from initWindow. Subclasses pass httpHandler with each HTTP
 * request, and its MyHandler turns every reply message into a call on the screen's HttpClientFace
 * methods, tagged with the request code carried in arg1. initView must run before setTitle,
 * because setTitle writes into the title view that initView looks up. Click debouncing and
 * scrolling a layout above the soft keyboard are shared helpers for all subclasses.
 */
package com.meltavex.stage.guozhongbao.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.stage.guozhongbao.R;
import com.meltavex.stage.guozhongbao.http.CustomerHttpClient;
import com.meltavex.stage.guozhongbao.http.json.XMLParse;
import com.meltavex.stage.guozhongbao.iface.HttpClientFace;
import com.meltavex.stage.guozhongbao.systembartint.SystemBarTintManager;
import com.meltavex.stage.guozhongbao.util.dialog.DialogManger;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * Base for all screens: portrait with no title bar, page analytics, and a handler that routes
 * HTTP replies to the screen that sent the request.
 */
public class BaseActivity extends Activity {

	protected String mPageName = "BaseActivity";
	protected DialogManger dialogManger;
	/**
	 * Holds the activity only weakly; subclasses hand it to each request so the reply is delivered
	 * through handleMessage below.
	 */
	protected MyHandler httpHandler = new MyHandler(this);
	protected TextView title;
	/**
	 * Static, so one timestamp is shared by every screen: a click accepted on one screen also
	 * blocks clicks on any other screen for the next second.
	 */
	protected static long lastClickTime = 0;

	/**
	 * 系统透明条
	 */
	public SystemBarTintManager tintManager;
	/**
	 * Color resource read by initWindow through getStatusBarColor, so it must be changed before
	 * initWindow runs to take effect.
	 */
	public int statusBarColor = R.color.repayment_title_bg;// 状态栏颜色
	/**
	 * Becomes true only after initWindow has installed the tint on KitKat or later; on older
	 * versions it stays false and tintManager stays null.
	 */
	public boolean isTtintManager = false; // 是否需要通知栏颜色修改

	protected void startLogin() {
		Toast.makeText(this, "跳转登录界面，未定义", Toast.LENGTH_SHORT).show();
	}

	protected void initView() {
		title = (TextView) findViewById(R.id.title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, which is why subclasses call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(mPageName);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(mPageName);
		super.onPause();
	}

	public void showShortToast(String pMsg) {
		Toast.makeText(this, pMsg, Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("ResourceAsColor") @TargetApi(Build.VERSION_CODES.KITKAT)
	protected void initWindow() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			tintManager = new SystemBarTintManager(this);
			// enable status bar tint
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(getStatusBarColor());
			isTtintManager = true;
		}
	}

	static class MyHandler extends Handler {

		/**
		 * Weak so that a queued reply does not keep a closed screen alive; if the activity has
		 * already been collected, the reply is dropped.
		 */
		WeakReference<Activity> mActivityReference;

		MyHandler(Activity activity) {
			mActivityReference = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final Activity activity = mActivityReference.get();
			if (activity != null) {
				// The receiving screen must implement HttpClientFace, otherwise this cast throws.
				HttpClientFace face = (HttpClientFace) activity;
				String status = msg.obj.toString();
				// msg.obj carries the reply body, or the CustomerHttpClient.httpError marker,
				// which is routed to httpError instead of being parsed.
				if (status.equals(CustomerHttpClient.httpError)) {
					face.httpError();
				} else {
					// A non-empty error from XMLParse.getError goes to showError; only an empty
					// result counts as success and passes the body to httpResult, with arg1 as the
					// request code given when posting, such as Url.nGetCode.
					String error = XMLParse.getError(status);
					if (error.equals("")) {
						face.httpResult(status, msg.arg1);
					} else {
						face.showError(error, msg.arg1);
					}
				}
			}
		}
	}

	protected void setTitle(String str) {
		title.setText(str);
		// Also renames the analytics page, so the next onResume and onPause report under this
		// title.
		mPageName = str;
	}

	public void goBack(View v) {
		finish();
	}
	
	public SystemBarTintManager getTintManager() {
		return tintManager;
	}

	public void setTintManager(SystemBarTintManager tintManager) {
		this.tintManager = tintManager;
	}

	public int getStatusBarColor() {
		return statusBarColor;
	}

	public void setStatusBarColor(int statusBarColor) {
		this.statusBarColor = statusBarColor;
	}
	
	/**
	 * 判断是否为连续点击，1秒内再次点击返回false
	 * */
	public static boolean isFastDoubleClick() {
	    // Example: with the last accepted click at 5000 ms, a click at 5800 gives 800 <= 1000 and
	    // returns false without moving lastClickTime, while a click at 6200 returns true and
	    // becomes the new reference time.
	    long time = System.currentTimeMillis();  
	    boolean flag;
	    if ( time - lastClickTime <= 1000) { 
	    	flag = false;
	    } else {
	    	lastClickTime = time;
	    	flag = true;
		}
	    return flag;   
	}
	
	/**
	 * 解决键盘遮挡
	 * 传入要滑动的View和点击要输入的控件
	 * 主要用于滑动布局
	 * */
	public void controlKeyboardLayout(final View root, final View scrollToView) {
		// Each call adds another listener and none is removed here, so call it once per root view.
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Example: a root view 1920 px tall with a visible bottom of 1100 leaves
						// 820 px hidden, more than 100, so the keyboard counts as shown; a field
						// whose top is at 1000 and height is 150 scrolls root by 1150 - 1100 = 50
						// px.
						Rect rect = new Rect();
						// 获取root在窗体的可视区域
						root.getWindowVisibleDisplayFrame(rect);
						// 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
						int rootInvisibleHeight = root.getRootView().getHeight()
								- rect.bottom;
						// 若不可视区域高度高于100，则键盘显示
						if (rootInvisibleHeight > 100) {
							int[] location = new int[2];
							// 获取scrollToView在窗体的坐标
							scrollToView.getLocationInWindow(location);
							// 计算root滚动高度，使scrollToView在可见区域
							int srollHeight = (location[1] + scrollToView
									.getHeight()) - rect.bottom;
							// Scrolls root's content rather than moving the window; once the
							// hidden height drops to 100 or less, scrolling back to 0 restores the
							// layout.
							root.scrollTo(0, srollHeight);
						} else {
							// 键盘隐藏
							root.scrollTo(0, 0);
						}
					}
				});
	}
}
