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

	public void setRsp(String rsp) {
		this.rsp = rsp;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		return "UserLogin [rsp=" + rsp + ", uid=" + uid + ", token=" + token + "]";
	}

	public UserLogin() {
		super();
	}

}
