/*
 * Static helpers that format and parse dates with SimpleDateFormat patterns and measure the gap
 * between two Dates in days, hours, minutes, seconds or milliseconds.
 */
package com.elrato.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * These are the unit selectors for dateDiff; any other value makes it return raw milliseconds.
	 */
	public static final int DATEDIFF_TYPE_DAY = 4;
	public static final int DATEDIFF_TYPE_HOUR = 5;
	public static final int DATEDIFF_TYPE_MINUTE = 6;
	public static final int DATEDIFF_TYPE_SECOND = 7;

	/**
	 * 将毫秒数转换成时间格式
	 * 
	 * @param sss
	 *            毫秒
	 * @param pattent
	 *            时间格式
	 * */
	public static String milliseconds2Time(long sss, String pattent) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(sss);
		return date2String(cal.getTime(), pattent);
	}

	/**
	 * date类型转换为String类型
	 * 
	 * @param date
	 *            Date类型的时间
	 * @param pattent
	 *            格式化类型
	 */
	public static String date2String(Date date, String pattent) {
		// A new SimpleDateFormat is made on each call, using the default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(pattent);
		return sdf.format(date);
	}

	/**
	 * String类型转换为date类型
	 * 
	 * @param time
	 *            要转换的String类型的时间
	 * @param pattent
	 *            格式化类型
	 */
	public static Date String2Date(String time, String pattent) {
		SimpleDateFormat df = new SimpleDateFormat(pattent);// 设置日期格式
		Date date = null;
		try {
			// On a ParseException the stack trace is printed and null is returned, so callers must
			// handle a null Date.
			date = df.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 计算日期之间相差的时间（date1 - date2）
	 * 
	 * @param type
	 *            比较类型
	 * @param date2
	 *            起始时间
	 * @param date1
	 *            结束时间
	 * */
	public static long dateDiff(int type, Date date2, Date date1) {
		// Computes date1 minus date2 in milliseconds and divides by whole units, truncating toward
		// zero. A 90-minute gap gives 1 for HOUR, and the result is negative when date1 is
		// earlier. A null date throws NullPointerException.
		long l = 0L;
		if (type == DATEDIFF_TYPE_DAY) {
			long time = date1.getTime();
			long time2 = date2.getTime();
			l = (time - time2) / 1000 / 60 / 60 / 24;
		} else if (type == DATEDIFF_TYPE_HOUR) {
			long time = date1.getTime();
			long time2 = date2.getTime();
			l = (time - time2) / 1000 / 60 / 60;
		} else if (type == DATEDIFF_TYPE_MINUTE) {
			long time = date1.getTime();
			long time2 = date2.getTime();
			l = (time - time2) / 1000 / 60;
		} else if (type == DATEDIFF_TYPE_SECOND) {
			long time = date1.getTime();
			long time2 = date2.getTime();
			l = (time - time2) / 1000;
		} else {
			long time = date1.getTime();
			long time2 = date2.getTime();
			l = (time - time2);
		}

		return l;
	}

}
