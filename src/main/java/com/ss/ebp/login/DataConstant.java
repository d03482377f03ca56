/*
 * Holds shared key strings for a verification code, phone and username.
 */
package com.ss.ebp.login;

public class DataConstant {
	
	public static  String KEY_VCODE = "vcode";
	public static  String KEY_PHONE = "phone";
	public static  String KEY_USERNAME = "username";
}
