/*
 * A serializable holder for the rsp result code of a password change reply, exposed through a
 * getter, a setter and toString.
 */
package com.ss.ebp.login;

import java.io.Serializable;

/**
 * 修改密码类
 *
 */
public class User_Changepwd implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String rsp;     // 返回的Code码
	

	public String getRsp() {
		return rsp;
	}

	public void setRsp(String rsp) {
		this.rsp = rsp;
	}
	
	@Override
	public String toString() {
		return "Change_pwd [rsp=" + rsp + "]";
	}
}
