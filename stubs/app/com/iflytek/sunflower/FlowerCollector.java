/*
 * Stand-in for iFlytek's usage statistics com.iflytek.sunflower.FlowerCollector (served by no registry).
 * Nothing is collected or sent anywhere.
 */
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String name) {
	}

	public static void onPageEnd(String name) {
	}
}
