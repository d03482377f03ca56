package com.ss.ebp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

	/**
	 * @return the date as yyyyMMddHHmmss in the default time zone, digits only
	 */
	public static String transformToTime2(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
		return format.format(date);
	}

	/**
	 * @return the default time zone's standard offset, as GMT+08:00
	 */
	public static String getCurrentTimeZone() {
		int offset = TimeZone.getDefault().getRawOffset() / 60000;
		char sign = '+';
		if (offset < 0) {
			sign = '-';
			offset = -offset;
		}
		return String.format(Locale.US, "GMT%c%02d:%02d", sign, offset / 60, offset % 60);
	}

}
