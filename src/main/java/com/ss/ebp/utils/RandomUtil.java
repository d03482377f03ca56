/*
 * Builds six decimal digits from a fresh java.util.Random; leading zeros are kept, for example
 * 042917.
 */
package com.ss.ebp.utils;

import java.util.Random;

public class RandomUtil {

	/**
	 * @return 6位随机数字组成的字符串
	 */
	public static String random_number() {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

}
