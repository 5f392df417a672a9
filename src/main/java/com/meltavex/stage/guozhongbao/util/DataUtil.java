/*
 * Static date and time helpers built on Calendar and SimpleDateFormat, using the device's default
 * time zone and locale. They convert between epoch milliseconds, Date, Calendar and formatted
 * strings, shift dates by whole days and read single calendar fields from a date. showTime
 * combines these to render a timestamp relative to today. Each call creates its own formatter, so
 * no formatter state is shared between calls.
 */
package com.meltavex.stage.guozhongbao.util;

import android.annotation.SuppressLint;
import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DataUtil {
	/**
	 * 将毫秒转为date格式
	 */
	public static Date parseData(Long time) {
		Date data = new Date(time);
		return data;

	}

	public static Date parseData(int time) {
		Date data = new Date(time);
		return data;

	}

	/**
	 * Rewrites compact yyyyMMddHHmmss text into yyyy-MM-dd HH:mm:ss; returns an empty string if
	 * the input does not parse.
	 */
	public static String parseDateString(String date) {
		SimpleDateFormat DateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String time = "";
		try {
			time = dateFormat(DateFormat.parse(date), "yyyy-MM-dd HH:mm:ss");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public static String dateFormat(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);

	}

	/**
	 * 获取版本号
	 */
	public static int getAndroidSDKVersion() {
		// Build.VERSION.SDK is a string, so 0 is returned when it is not a number.
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;
	}

	/**
	 * month is 0-based, so parseDate(y, 0, 1) is 1 January of year y.
	 */
	public static Calendar parseDate(int year, int month, int day) {
		Calendar time = Calendar.getInstance();
		// clear() zeroes every field first, so the result is midnight at the start of that day
		// instead of carrying the current time of day.
		time.clear();
		time.set(year, month, day);
		return time;
	}

	/**
	 * 在当前时间上加减天数,返回毫秒值
	 * 
	 * @param day
	 *            加减的天数
	 */
	public static long timeOperation(int day) {
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		calendar.add(Calendar.DAY_OF_YEAR, (day));

		return (calendar.getTime().getTime());
	}

	/**
	 * Mutates the passed Calendar in place as well as returning the new Date; a negative day moves
	 * it backwards.
	 */
	public static Date addDays(Calendar calendar, int day) {
		calendar.add(Calendar.DAY_OF_MONTH, day);
		Date d = calendar.getTime();
		return d;
	}

	/**
	 * 将date格式字符串转为时间毫秒值
	 * 
	 * @param format
	 *            准则格式如：yyyy-MM-dd HH:mm:ss
	 * @param str
	 *            字符串如：2002-07-30 11:30:30
	 */
	public static long getTimeInMillis(String format, String str) {
		// If parsing fails, the Calendar keeps its initial value, so the current time in
		// milliseconds is returned rather than an error.
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(new SimpleDateFormat(format).parse(str));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return c.getTimeInMillis();
	}

	/**
	 * Day of the year, counting the first day as 1.
	 */
	public static int getDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 获取日期是当月的第几天
	 */
	public static int getDayOfMonth(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 获取月份(从0开始)
	 */
	public static int getMonth(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.MONTH);
	}

	/**
	 * 获取日期属于周几
	 */
	public static String getWeekDay(long d) {
		Date date = new Date(d);
		SimpleDateFormat dateFm = new SimpleDateFormat("EEEE");
		String week = dateFm.format(date);
		return week;
	}

	/**
	 * Compares yyyy-MM-dd strings. The same day as now gives 上午 or 下午 plus 24-hour HH:mm, so 14:30
	 * becomes 下午14:30. The day before now, found through timeOperation(-1), gives 昨天 plus HH:mm.
	 * Any other day, past or future, gives the full yyyy-MM-dd HH:mm:ss.
	 */
	public static String showTime(Long time){
		StringBuffer sb = new StringBuffer();
		Date date = parseData(time);
		if (dateFormat(date, "yyyy-MM-dd").equals(
				dateFormat(new Date(), "yyyy-MM-dd"))) {
			if (date.getHours() < 12) {
				sb.append("上午");
			} else {
				sb.append("下午");
			}
			sb.append(dateFormat(date, "HH:mm"));
		} else if (dateFormat(date, "yyyy-MM-dd").equals(
				dateFormat(new Date(timeOperation(-1)), "yyyy-MM-dd"))) {
			sb.append("昨天");
			sb.append(dateFormat(date, "HH:mm"));
		} else {
			sb.append(dateFormat(date, "yyyy-MM-dd HH:mm:ss"));
		}
		return sb.toString();
		
	}
	

}
