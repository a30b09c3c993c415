/*
 * One Otto Bus for the whole process, created when the class loads; with default settings it
 * requires use on the main thread.
 */
package com.belleren.onehome.util;

import com.squareup.otto.Bus;

/**
 * 全局事件总线
 */
public final class BusProvider {

	private static final Bus BUS = new Bus();

	public static Bus getInstance() {
		return BUS;
	}
}
