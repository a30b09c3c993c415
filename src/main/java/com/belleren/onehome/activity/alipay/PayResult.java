/*
 * Splits the raw text on ';' and keeps the resultStatus and result values from each part shaped
 * key={value}. Both stay empty strings on null input or when their key is absent.
 */
package com.belleren.onehome.activity.alipay;

/**
 * 支付宝的支付结果，形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus = "";
	private String result = "";

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			int open = part.indexOf("={");
			if (open < 0 || !part.endsWith("}")) {
				continue;
			}
			String key = part.substring(0, open).trim();
			// Strips the "={" and closing brace; e.g. "resultStatus={9000}" has open at 12, so the
			// value is the substring from 14 to 18, which is "9000".
			String value = part.substring(open + 2, part.length() - 1);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
