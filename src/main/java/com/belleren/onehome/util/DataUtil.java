package com.belleren.onehome.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期与数字文本
 */
public class DataUtil {

	/**
	 * 按格式解析日期
	 */
	public static Date getDate(String text, SimpleDateFormat format) {
		// A ParseException becomes an unchecked IllegalArgumentException carrying the text, so
		// callers need no try block.
		try {
			return format.parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException(text, e);
		}
	}

	/**
	 * 去掉小数末尾的 0 与多余的小数点："12.50" 得 "12.5"，"12.00" 得 "12"
	 */
	public static String subZeroAndDot(String number) {
		// The dot check stops whole numbers such as "100" from losing their zeros; a dot at index
		// 0, as in ".50", also skips the trimming.
		if (number != null && number.indexOf('.') > 0) {
			number = number.replaceAll("0+$", "").replaceAll("\\.$", "");
		}
		return number;
	}
}
