/*
 * Groups null-safe string checks, two-decimal rounding and request signing; every method is static
 * and keeps no state between calls.
 */
package com.belleren.onehome.util;

import org.apache.http.NameValuePair;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具与接口签名
 */
public class StringUtil {

	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	// 纳税人识别号：15、17、18 或 20 位数字与大写字母
	private static final Pattern INVOICE_TAX = Pattern.compile("^[0-9A-Z]{15}$|^[0-9A-Z]{17,18}$|^[0-9A-Z]{20}$");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 去掉空白后仍有内容
	 */
	public static boolean isValid(String str) {
		// "   " is not empty, but it trims to nothing, so it counts as invalid.
		return !isEmpty(str) && str.trim().length() > 0;
	}

	public static boolean isInvalid(String str) {
		return !isValid(str);
	}

	/**
	 * 11 位、以 1 开头的手机号
	 */
	public static boolean checkMobile(String mobile) {
		// matches() must cover the whole string, so spaces or a country prefix make the check
		// fail.
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	public static boolean checkInvoiceTas(String tax) {
		return tax != null && INVOICE_TAX.matcher(tax).matches();
	}

	/**
	 * 保留两位小数（四舍五入）："12.345" 得 "12.35"
	 */
	public static String roundOff(String value) {
		// Blank input becomes 0 and gives "0.00"; non-numeric text still throws
		// NumberFormatException.
		return roundOff(isValid(value) ? Double.parseDouble(value) : 0);
	}

	public static String roundOff(double value) {
		// String.valueOf keeps the short decimal form, so 2.675 rounds to 2.68; new
		// BigDecimal(2.675) would hold the binary value just below it and give 2.67.
		return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * 接口签名：参数按名称排序（已有的 sign 不计），拼成 name=value&...，末尾接上 secret，取 MD5
	 * （小写十六进制）。服务端以同样规则校验。
	 */
	public static String getSignString(List<? extends NameValuePair> params, String secret) {
		List<NameValuePair> sorted = new ArrayList<NameValuePair>();
		for (NameValuePair pair : params) {
			// Because sign is skipped, the result is the same whether or not the list already
			// holds a sign value.
			if (!"sign".equals(pair.getName())) {
				sorted.add(pair);
			}
		}
		Collections.sort(sorted, new Comparator<NameValuePair>() {
			@Override
			public int compare(NameValuePair a, NameValuePair b) {
				// compareTo orders names by char code, so uppercase names sort before lowercase
				// ones; the sort is stable, so equal names keep their order.
				return a.getName().compareTo(b.getName());
			}
		});
		StringBuilder builder = new StringBuilder();
		for (NameValuePair pair : sorted) {
			if (builder.length() > 0) {
				builder.append('&');
			}
			builder.append(pair.getName()).append('=').append(pair.getValue() == null ? "" : pair.getValue());
		}
		builder.append(secret == null ? "" : secret);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff maps the signed byte into 0 to 255, so -1 prints as ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
