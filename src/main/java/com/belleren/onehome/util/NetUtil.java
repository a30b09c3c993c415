/*
 * Holds one HttpUtils instance, created on first use and shared by every caller, and finds the
 * device's first non-loopback IPv4 address.
 */
package com.belleren.onehome.util;

import com.lidroid.xutils.HttpUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络工具：共用的 HttpUtils 与本机 IP
 */
public class NetUtil {

	private static HttpUtils httpUtils;

	/**
	 * synchronized so that two threads calling at the same moment cannot each create an instance.
	 */
	public static synchronized HttpUtils GetDefaultHttpUtils() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils(15000);
		}
		return httpUtils;
	}

	/**
	 * 第一个非回环的 IPv4 地址；没有时为空串
	 */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Errors while listing interfaces are logged, and the method then returns the empty
			// string.
			LogUtils.e("NetUtil", e.toString());
		}
		return "";
	}
}
