/*
 * Wraps android.util.Log and Toast behind static switches: each log method forwards only when
 * Debug and its level flag are both true, and toastLog shows a short toast only when Debug is
 * true.
 */
package com.melsarel.utill;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Log_Util {

    /**
     * Compile-time constants, all true, so every call forwards; setting Debug false silences every
     * method at once.
     */
    public static final boolean Debug_e = true;
    public static final boolean Debug_d = true;
    public static final boolean Debug_i = true;
    public static final boolean Debug = true;

    public static void e(String TAG, String log) {
        if (Debug && Debug_e)
            Log.e(TAG, log);
    }

    public static void d(String TAG, String log) {
        if (Debug && Debug_d)
            Log.d(TAG, log);
    }

    public static void i(String TAG, String log) {
        if (Debug && Debug_i)
            Log.i(TAG, log);
    }

    public static void i(String TAG, String log, Throwable tr) {
        if (Debug && Debug_i)
            Log.i(TAG, log, tr);

    }

    public static void toastLog(Context context, CharSequence text) {
        if (Debug) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
