package com.ss.ebp.utils;

public class Hex_StringUtil {

	/**
	 * @return the bytes as upper-case hex, two digits each
	 */
	public static String bytetoString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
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
