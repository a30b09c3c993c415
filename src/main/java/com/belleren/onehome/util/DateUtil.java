/*
 * Formats epoch milliseconds as a 24-hour hour and minute in the default time zone; 9:05 pm gives
 * "21:05".
 */
package com.belleren.onehome.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * 毫秒时间的 时:分，如 "10:00"
	 */
	public static String getTimeHM(long millis) {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
	}
}
