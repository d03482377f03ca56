/*
 * Gson fills the three private fields of the login response by name; there are no setters.
 */
package com.ss.ebp.login;

/**
 * 登录返回的JSON: rsp, uid, token
 */
public class UserLogin {

	private String rsp;
	private String uid;
	private String token;

	public String getRsp() {
		return rsp;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

}
