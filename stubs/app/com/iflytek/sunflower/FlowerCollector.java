/*
 * Stand-in for iFlytek's usage statistics com.iflytek.sunflower.FlowerCollector (served by no registry).
 * Nothing is sent anywhere; it only keeps which page is open and how often each page was started.
 */
package com.iflytek.sunflower;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FlowerCollector {
	private static final Map<String, Integer> starts = new HashMap<String, Integer>();
	private static String page;
	private static boolean resumed;

	public static synchronized void onResume(Context context) {
		resumed = true;
	}

	public static synchronized void onPause(Context context) {
		resumed = false;
	}

	public static synchronized void onPageStart(String name) {
		page = name;
		Integer n = starts.get(name);
		starts.put(name, n == null ? 1 : n + 1);
	}

	public static synchronized void onPageEnd(String name) {
		if (name != null && name.equals(page)) {
			page = null;
		}
	}
}
