package com.ss.ebp.utils;

import com.melsarel.utill.GlobalVariable;

public class Hex_StringUtil {

	/**
	 * @return the bytes as upper-case hex, two digits each (GlobalVariable.bcd2Str)
	 */
	public static String bytetoString(byte[] bytes) {
		return GlobalVariable.bcd2Str(bytes);
	}

	/**
	 * Reverse of bytetoString: two hex digits (either case) per byte. An odd last digit is
	 * ignored, so "0" gives an empty array.
	 */
	public static byte[] hexStringToBytes(String hexString) {
		byte[] bytes = new byte[hexString.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/**
	 * @return the byte as unsigned, 0..255
	 */
	public static int byteToInt(byte b) {
		return b & 0xFF;
	}

}
