/*
 * Reports whether external storage is mounted, how large it is and how much is free, and creates
 * or writes files under its root. The size queries return 0 when the card is not mounted, while
 * the file methods rely on failing I/O. Their errors are logged through LogUtil and become a false
 * result.
 */
package com.meltavex.stage.guozhongbao.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * SD卡文件操作，路径都相对于SD卡根目录
 */
public class FileUtil {
	private static final String TAG = "FileUtil";

	public static boolean isSdcardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * SD卡总大小（KB），没有SD卡时为0
	 */
	public static long getSDAllSizeKB() {
		if (!isSdcardAvailable()) {
			return 0;
		}
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Both longs are multiplied before dividing so whole blocks are counted; for example, 1000
		// blocks of 4096 bytes give 4096000 / 1024 = 4000 KB.
		return sf.getBlockCountLong() * sf.getBlockSizeLong() / 1024;
	}

	/**
	 * SD卡可用大小（KB），没有SD卡时为0
	 */
	public static long getSDAvalibleSizeKB() {
		if (!isSdcardAvailable()) {
			return 0;
		}
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return sf.getAvailableBlocksLong() * sf.getBlockSizeLong() / 1024;
	}

	public static boolean isFileExist(String path) {
		return new File(Environment.getExternalStorageDirectory(), path).exists();
	}

	/**
	 * 创建文件，已存在或创建失败返回false
	 */
	public static boolean createFile(String path) {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		try {
			// Creates any missing parent folders so that createNewFile can succeed in a new
			// subdirectory; the mkdirs result is ignored because createNewFile reports the
			// outcome.
			file.getParentFile().mkdirs();
			return file.createNewFile();
		} catch (IOException e) {
			LogUtil.e(TAG, "创建文件失败：" + e.getMessage());
			return false;
		}
	}

	/**
	 * 以coding编码把content写入SD卡上filePath目录下的fileName
	 */
	public static boolean writeToSDCardFile(String filePath, String fileName, String content, String coding,
			boolean append) {
		File dir = new File(Environment.getExternalStorageDirectory(), filePath);
		dir.mkdirs();
		Writer writer = null;
		try {
			// With append true the text is added to an existing file instead of replacing it; an
			// unsupported coding throws UnsupportedEncodingException, an IOException, so the
			// method also returns false.
			writer = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName), append), coding);
			writer.write(content);
			return true;
		} catch (IOException e) {
			LogUtil.e(TAG, "写文件失败：" + e.getMessage());
			return false;
		} finally {
			// writer stays null when opening failed, so only a stream that was actually opened
			// gets closed.
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
