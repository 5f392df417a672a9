/*
 * Exercises the util classes and small screens: the payment SMS title bar, BaseActivity's click
 * guard, keyboard scroll and status tint, TimeCount, date and number parsing, every ShowToast
 * form, page paths, image downloads and SD card files. TextToast replaces Toast.makeText so text
 * toasts carry a real view that the toast helpers can search. Downloads are served from a local
 * HttpServer created by NetUtilTest.serve, and card sizes come from ShadowStatFs.
 */
package com.meltavex.stage.guozhongbao.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.meltavex.camera.imageloader.DownloadImgUtils;
import com.meltavex.stage.guozhongbao.GZBApplication;
import com.meltavex.stage.guozhongbao.R;
import com.meltavex.stage.guozhongbao.been.HtmlManger;
import com.meltavex.stage.guozhongbao.been.LoanInformation;
import com.meltavex.stage.guozhongbao.util.*;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.meltavex.stage.guozhongbao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: the helpers, through the screens that use them. */
@RunWith(AppTestRunner.class)
@Config(shadows = HelpersTest.TextToast.class)
public class HelpersTest {
	/**
	 * The application context, used for toasts and views that belong to no screen.
	 */
	Context c = RuntimeEnvironment.getApplication();

	/** makeText as a device does it for targetSdkVersion 22: the toast gets its text view. */
	@Implements(Toast.class)
	public static class TextToast extends ShadowToast {
		/**
		 * Builds the toast with the platform's text view through ToastPresenter, so getView and
		 * getTextOfLatestToast both work for text toasts.
		 */
		@Implementation
		protected static Toast makeText(Context c, CharSequence text, int duration) {
			Toast t = new Toast(c);
			t.setView(ToastPresenter.getTextToastView(c, text));
			t.setText(text);
			t.setDuration(duration);
			return t;
		}
	}

	@Test
	public void paySmsScreenShowsItsTitleRefusesLoggedOutAndGoesBack() {
		// Forces the logged-out state, because LoginUser is static and may carry over from another
		// test.
		GZBApplication.LoginUser = null;
		PaySMSActivity a = Robolectric.buildActivity(PaySMSActivity.class).setup().get();
		TextView title = a.findViewById(R.id.title);
		assertEquals("支付短信", title.getText().toString());
		// With no user the right button only toasts no_login.
		a.findViewById(R.id.right).performClick();
		assertEquals(a.getString(R.string.no_login), ShadowToast.getTextOfLatestToast());
		((ViewGroup) title.getParent()).getChildAt(0).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void baseActivityClickWindowKeyboardAndTint() {
		// With lastClickTime at 0 the first call returns true and an immediate second call returns
		// false. Moving the stored time back by 1001 ms makes the next call return true again.
		BaseActivity.lastClickTime = 0;
		assertTrue(BaseActivity.isFastDoubleClick());
		assertFalse(BaseActivity.isFastDoubleClick());
		BaseActivity.lastClickTime -= 1001;
		assertTrue(BaseActivity.isFastDoubleClick());

		PaySMSActivity a = Robolectric.buildActivity(PaySMSActivity.class).setup().get();
		int[] visibleBottom = { 0 };
		// The override lets the test set the visible bottom edge, as a keyboard would.
		FrameLayout root = new FrameLayout(a) {
			public void getWindowVisibleDisplayFrame(Rect r) {
				r.set(0, 0, getRootView().getWidth(), visibleBottom[0]);
			}
		};
		View field = new View(a);
		root.addView(field, new FrameLayout.LayoutParams(-1, 50, Gravity.BOTTOM));
		a.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		field.getLocationInWindow(at);
		// Puts the visible bottom 100 px above the field's top. With the field 50 px tall, the
		// root scrolls by 100 + 50 = 150 to bring the field's bottom into view.
		visibleBottom[0] = at[1] - 100;
		a.controlKeyboardLayout(root, field);
		root.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(150, root.getScrollY());
		// With the full height visible again, the scroll returns to 0.
		visibleBottom[0] = root.getRootView().getHeight();
		root.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(0, root.getScrollY());

		// initWindow sets translucent status and adds a tint view as the decor's last child,
		// coloured repayment_title_bg.
		a.initWindow();
		assertTrue(a.isTtintManager);
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
		ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
		View tint = decor.getChildAt(decor.getChildCount() - 1);
		assertEquals(View.VISIBLE, tint.getVisibility());
		assertEquals(a.getColor(R.color.repayment_title_bg), ((ColorDrawable) tint.getBackground()).getColor());
	}

	@Test
	public void timeCountTicksSecondsThenFinishes() {
		List<String> seen = new ArrayList<>();
		// 3000 ms in 1000 ms steps: idling 4 s gives ticks for 3, 2 and 1 seconds, then finish.
		new TimeCount(3000, 1000, new TimeCount.CallBack() {
			public void onTick(String time) { seen.add(time); }
			public void onFinish() { seen.add("end"); }
		}).start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("[3秒, 2秒, 1秒, end]", seen.toString());
	}

	@Test
	public void datesAndNumbers() {
		// parseDate takes a zero-based month, so 0 is January.
		assertEquals("2020-01-01 00:00:00", DataUtil.dateFormat(DataUtil.parseDate(2020, 0, 1).getTime(), "yyyy-MM-dd HH:mm:ss"));
		// A 14-digit yyyyMMddHHmmss string is reformatted; unparseable input gives an empty
		// string.
		assertEquals("2002-07-30 11:30:30", DataUtil.parseDateString("20020730113030"));
		assertEquals("", DataUtil.parseDateString("bad"));
		long old = DataUtil.getTimeInMillis("yyyy-MM-dd HH:mm", "2020-01-01 10:00");
		// A time from an earlier year shows the full date and time.
		assertEquals("2020-01-01 10:00:00", DataUtil.showTime(old));
		// Unparseable input falls back to about the current time, within one second.
		assertEquals(System.currentTimeMillis(), DataUtil.getTimeInMillis("yyyy", "bad"), 1000);
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 9);
		day.set(Calendar.MINUTE, 5);
		// Times today get a morning or afternoon prefix with 24-hour digits, so 15:05 shows as
		// 下午15:05. Times on the day timeOperation(-1) gives get 昨天.
		assertEquals("上午09:05", DataUtil.showTime(day.getTimeInMillis()));
		day.set(Calendar.HOUR_OF_DAY, 15);
		assertEquals("下午15:05", DataUtil.showTime(day.getTimeInMillis()));
		day.setTimeInMillis(DataUtil.timeOperation(-1));
		day.set(Calendar.HOUR_OF_DAY, 21);
		day.set(Calendar.MINUTE, 0);
		assertEquals("昨天21:00", DataUtil.showTime(day.getTimeInMillis()));

		assertTrue(StringUtil.isInteger("12"));
		assertFalse(StringUtil.isInteger("1.5") || StringUtil.isInteger(null));
		assertTrue(StringUtil.isDouble("1.5"));
		// isDouble rejects exponent notation such as 1e5, while isNumber takes both integers and
		// decimals.
		assertFalse(StringUtil.isDouble("1e5") || StringUtil.isDouble("x"));
		assertTrue(StringUtil.isNumber("7") && StringUtil.isNumber("2.5"));
		assertFalse(StringUtil.isNumber("a"));
	}

	String text(int id) {
		// Reads a text view by id inside the latest toast's custom layout.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(id)).getText().toString();
	}

	int shown(int id) {
		return ShadowToast.getLatestToast().getView().findViewById(id).getVisibility();
	}

	@Test
	public void eachToastFormShows() {
		ShowToast.showDefault(c, "a");
		assertEquals("a", ShadowToast.getTextOfLatestToast());
		ShowToast.showImg(c, "b", Toast.LENGTH_LONG);
		// showImg's view is a LinearLayout whose first child is an ImageView.
		LinearLayout img = (LinearLayout) ShadowToast.getLatestToast().getView();
		assertTrue(img.getChildAt(0) instanceof ImageView);
		ShowToast.showCustom(c, "d", Toast.LENGTH_LONG);
		// A null message shows nothing: the latest text stays d, and the final count of 8 does not
		// include it.
		ShowToast.showCustom(c, null, Toast.LENGTH_LONG);
		assertEquals("d", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		ShowToast.showCustomShort(c, "e");
		assertEquals("e", ShadowToast.getTextOfLatestToast());
		ShowToast.showCustomShort(c, R.string.no_login);
		assertEquals(c.getString(R.string.no_login), ShadowToast.getTextOfLatestToast());
		View page = new FrameLayout(c);
		ShowToast.showCustom(c, page, "标题", "正文", Toast.LENGTH_SHORT);
		assertEquals("标题", text(R.id.tvTitleToast));
		assertEquals("正文", text(R.id.tvTextToast));
		assertEquals(View.VISIBLE, shown(R.id.tvImageToast));
		// With only a message, the title and image are GONE. The & check passes only when both
		// views are GONE.
		ShowToast.showCustom(c, page, "只有正文");
		assertEquals("只有正文", text(R.id.tvTextToast));
		assertEquals(View.GONE, shown(R.id.tvTitleToast) & shown(R.id.tvImageToast));
		// The message is read as HTML, so the bold tags are stripped from the shown text.
		ShowToast.showCustom(c, page, "<b>粗</b>体", Toast.LENGTH_SHORT);
		assertEquals("粗体", text(R.id.tvTextToast));
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		assertEquals(8, ShadowToast.shownToastCount());
	}

	@Test
	public void pagesLoanImagesAndFiles() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sd = Environment.getExternalStorageDirectory();
		// The local type points at bundled assets. The server type points at a GZBH5 folder under
		// external storage, as a file URL.
		HtmlManger.settype(HtmlManger.LocalType);
		assertEquals("file:///android_asset/source/views/goods/goodsdetail.html", HtmlManger.getHtml());
		HtmlManger.settype(HtmlManger.serverType);
		assertEquals("file:///" + sd + "/GZBH5/", HtmlManger.getHtmldomain());
		LoanInformation.getInstance().setLoan("5000");
		assertEquals("5000", LoanInformation.getInstance().getLoan());

		// Seeded noise gives the same PNG bytes on every run, so the downloaded file can be
		// compared byte for byte.
		BufferedImage noise = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
		Random r = new Random(1);
		for (int x = 0; x < 400; x++)
			for (int y = 0; y < 200; y++)
				noise.setRGB(x, y, r.nextInt());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(noise, "png", png);
		HttpServer server = NetUtilTest.serve(Map.of("/a.png", png.toByteArray()));
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		File file = new File(sd, "a.png");
		assertTrue(DownloadImgUtils.downloadImgByUrl(url + "/a.png", file));
		assertArrayEquals(png.toByteArray(), Files.readAllBytes(file.toPath()));
		ImageView view = new ImageView(c);
		view.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
		// Decoding for an ImageView yields a bitmap sized to the view's 100 by 50 layout, not the
		// 400 by 200 source.
		Bitmap bitmap = DownloadImgUtils.downloadImgByUrl(url + "/a.png", view);
		assertEquals(100, bitmap.getWidth());
		assertEquals(50, bitmap.getHeight());
		// A missing path gives false for a file download and null for a bitmap.
		assertFalse(DownloadImgUtils.downloadImgByUrl(url + "/none.png", new File(sd, "b.png")));
		assertNull(DownloadImgUtils.downloadImgByUrl(url + "/none.png", view));
		server.stop(0);

		// With ShadowStatFs's 4096-byte blocks, 100 blocks give 400 KB in all and 10 available
		// blocks give 40 KB.
		ShadowStatFs.registerStats(sd, 100, 20, 10);
		assertTrue(FileUtil.isSdcardAvailable());
		assertEquals(400, FileUtil.getSDAllSizeKB());
		assertEquals(40, FileUtil.getSDAvalibleSizeKB());
		assertFalse(FileUtil.isFileExist("forexample"));
		assertTrue(FileUtil.createFile("forexample"));
		assertTrue(FileUtil.isFileExist("forexample"));
		// createFile returns false when the file already exists.
		assertFalse(FileUtil.createFile("forexample"));
		// The last argument appends, so two writes leave the text twice.
		assertTrue(FileUtil.writeToSDCardFile("d", "1.txt", "账单", "utf-8", true));
		assertTrue(FileUtil.writeToSDCardFile("d", "1.txt", "账单", "utf-8", true));
		assertEquals("账单账单", Files.readString(new File(sd, "d/1.txt").toPath()));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Once storage reads as removed, both sizes come back 0.
		assertEquals(0, FileUtil.getSDAllSizeKB() + FileUtil.getSDAvalibleSizeKB());
	}
}
