/*
 * Debounces clicks app-wide through one static timestamp. A call within 800 ms of the last
 * accepted click returns true and leaves the timestamp alone, so a burst of rapid taps is measured
 * from its first accepted tap.
 */
package com.ss.ebp.utils;

import android.util.Log;

public class ClickUtils {
    private static long lastClickTime;

    /**
     * @return 两次点击间隔小于800毫秒时返回true
     */

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        Log.e("ClickUtils", "time = " + time + " lastClickTime = "
                + lastClickTime + " intervel = " + (time - lastClickTime));
        // If the clock has moved backwards, the gap would be negative and block every click, so
        // the timestamp is reset.
        if (time < lastClickTime) {
            lastClickTime = 0;
        }
        long timeD = time - lastClickTime;
        if (timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
