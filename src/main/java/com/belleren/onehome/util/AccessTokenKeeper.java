/*
 * Stores a Weibo OAuth token (uid, token string and absolute expiry time) in private shared
 * preferences. It later rebuilds the token by turning the stored expiry back into seconds
 * remaining.
 */
package com.belleren.onehome.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存与读取微博授权
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// A null token leaves the stored values untouched.
		if (token == null) {
			return;
		}
		// apply writes to disk in the background, but it updates the in-memory preferences at
		// once, so a read right after sees the new values.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("uid", token.getUid())
				.putString("access_token", token.getToken())
				.putLong("expires_time", token.getExpiresTime())
				.apply();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Bundle bundle = new Bundle();
		bundle.putString("uid", preferences.getString("uid", ""));
		bundle.putString("access_token", preferences.getString("access_token", ""));
		// Expiry is stored as epoch milliseconds, while expires_in must be seconds from now: an
		// expiry 1,800,000 ms ahead gives "1800". With nothing stored, 0 minus the current time
		// gives a large negative number.
		long seconds = (preferences.getLong("expires_time", 0) - System.currentTimeMillis()) / 1000;
		bundle.putString("expires_in", String.valueOf(seconds));
		return Oauth2AccessToken.parseAccessToken(bundle);
	}
}
