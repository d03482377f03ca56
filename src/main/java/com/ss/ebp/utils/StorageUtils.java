package com.ss.ebp.utils;

import java.io.File;

import android.content.Context;

public class StorageUtils {

	/**
	 * The app's cache directory on external storage, or the internal cache directory when
	 * external storage is not available.
	 */
	public static File getExternalCacheDir(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir;
	}

}
