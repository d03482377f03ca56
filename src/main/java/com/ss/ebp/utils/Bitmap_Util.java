/*
 * Turns a file path into a decoded Bitmap. A null path makes new File throw inside the try, so
 * that also yields null.
 */
package com.ss.ebp.utils;

import java.io.File;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Bitmap_Util {

	/**
	 * 读取本地图片(文件不存在或读取失败时返回null)
	 */
	public static Bitmap getDiskBitmap(String pathString) {
		Bitmap b = null;
		try {
			File file = new File(pathString);
			if (file.exists()) {
				b = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {
		}
		return b;
	}

}
