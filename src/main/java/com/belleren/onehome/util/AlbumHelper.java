/*
 * Lazily creates one shared instance under the class lock and keeps the context given to init.
 */
package com.belleren.onehome.util;

import android.content.Context;

/**
 * 相册助手（单例）
 */
public class AlbumHelper {

	private static AlbumHelper instance;
	Context context;

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	/**
	 * The passed context is held for as long as the singleton lives.
	 */
	public void init(Context context) {
		this.context = context;
	}
}
