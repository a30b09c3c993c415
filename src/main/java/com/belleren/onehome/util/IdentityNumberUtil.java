/*
 * Validates an 18-character identity number in three steps, each returning false as soon as it
 * fails: pattern, birth date, then the weighted check character.
 */
package com.belleren.onehome.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 身份证号校验（18 位）：前 17 位数字，出生日期有效，末位为按 GB 11643 加权求得的校验码
 */
public class IdentityNumberUtil {

	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	public static boolean isValidIdentityNumber(String number) {
		if (number == null || !number.matches("^\\d{17}[0-9Xx]$")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects impossible dates such as month 13 or February 30 instead of
		// rolling them over into the next month.
		format.setLenient(false);
		try {
			format.parse(number.substring(6, 14));
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (number.charAt(i) - '0') * WEIGHTS[i];
		}
		// The index is the sum mod 11, so 0 to 10; a sum of 24 gives 2, so the last character must
		// be 'X' or 'x'.
		return Character.toUpperCase(number.charAt(17)) == CHECK_CODES[sum % 11];
	}
}
