package com.ss.ebp.utils;

import java.io.File;

public class File_Util {

	/**
	 * 删除文件或目录(目录连同其中的内容)
	 * @return true if the path existed and everything under it was deleted
	 */
	public static boolean DeleteFolder(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		return delete(file);
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				if (!delete(child)) {
					return false;
				}
			}
		}
		return file.delete();
	}

}
