/*
 * Holds the rsp code and username from a registration reply. SplashActivity parses it with Gson
 * and branches only on rsp, where "0" leads into login.
 */
package com.ss.ebp.login;

public class UserRegister {

	private String rsp;
	private String username;

	public String getRsp() {
		return rsp;
	}

	public void setRsp(String rsp) {
		this.rsp = rsp;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String toString() {
		return "UserRegister [rsp=" + rsp + ", username=" + username + "]";
	}

	public UserRegister(String rsp, String username) {
		super();
		this.rsp = rsp;
		this.username = username;
	}

	public UserRegister() {
		super();
	}

	

	
}
