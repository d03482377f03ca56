/*
 * Wraps one SharedPreferences file in typed read and write overloads. The constructor picks the
 * file, either a named one or the default "zmedu_prefs", both opened in private mode. Every setter
 * goes through a single shared editor and commits at once, so each write is synchronous and
 * returns whether it reached storage.
 */
package com.ss.ebp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
	/**
	 * Public but not final, so any caller can change it, and the change affects only instances
	 * created afterwards.
	 */
	public static String PREFERENCE_DATA_NAME = "zmedu_prefs";

	/**
	 * Shared key names for callers. Each must be read with the same type it was written with.
	 */
	public static String PREFERENCE_IS_FIRST = "is_first";
	public static String PREFERENCE_LOGIN_ACCOUNT = "exc_account";
	public static String PREFERENCE_LOGIN_PASSWORD = "exc_password";
	public static String PREFERENCE_IS_LOGIN = "exc_is_login";
	public static String PREFERENCE_LOCK_PATTERN_KEY = "lock_pattern_key";
	public static String PREFERENCE_LOCK_PATTERN_ENABLE = "lock_pattern_enable";
	public static String PREFERENCE_SHOW_GUIDE = "show_guide";
	public static String PREFERENCE_SAVE_LOGIN_INFO = "save_login_info";
	public static String PREFERENCE_AUTO_LOGIN = "auto_login";
	public static String PREFERENCE_AUTO_CHECK_UPDATE = "auto_check_update";
	public static String PREFERENCE_WIFINAME = "exc_wifi_name";
	public static String PREFERENCE_WIFIPASSWORD = "exc_wifi_pwd";
	private SharedPreferences mPreferences;
	/**
	 * Created once and reused, and since every setter commits right away, no uncommitted edits are
	 * left between calls.
	 */
	private SharedPreferences.Editor mEditor;

	public SharedPreferencesUtils(Context context, String filename) {
		mPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
	}

	public SharedPreferencesUtils(Context context) {
		mPreferences = context.getSharedPreferences(PREFERENCE_DATA_NAME, Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
	}

	

	/**
	 * The overload is chosen by the default's type: a default of 0 calls getInt, while 0L calls
	 * getLong. Reading a key stored under a different type makes SharedPreferences throw
	 * ClassCastException.
	 */
	public String getPreferenceValue(String key, String defaultValue) {
		return mPreferences.getString(key, defaultValue);
	}

	public int getPreferenceValue(String key, int defaultValue) {
		return mPreferences.getInt(key, defaultValue);
	}

	public float getPreferenceValue(String key, float defaultValue) {
		return mPreferences.getFloat(key, defaultValue);
	}

	public long getPreferenceValue(String key, long defaultValue) {
		return mPreferences.getLong(key, defaultValue);
	}

	public boolean getPreferenceValue(String key, boolean defaultValue) {
		return mPreferences.getBoolean(key, defaultValue);
	}

	/**
	 * commit() writes to disk on the calling thread and returns false if the write fails.
	 */
	public boolean setPreferenceValue(String key, String value) {
		return mEditor.putString(key, value).commit();
	}

	public boolean setPreferenceValue(String key, int value) {
		return mEditor.putInt(key, value).commit();
	}

	public boolean setPreferenceValue(String key, boolean value) {
		return mEditor.putBoolean(key, value).commit();
	}

	public boolean setPreferenceValue(String key, float value) {
		return mEditor.putFloat(key, value).commit();
	}

	public boolean setPreferenceValue(String key, long value) {
		return mEditor.putLong(key, value).commit();
	}

	/**
	 * Removing a key that is absent still commits and reports the commit's result.
	 */
	public boolean removePreferenceValue(String key) {
		return mEditor.remove(key).commit();
	}
}
