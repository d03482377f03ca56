/*
 * A serializable holder for the rsp code string of a software upgrade reply, with a getter, a
 * setter and toString.
 */
package com.ss.ebp.login;

import java.io.Serializable;

/**
 * 软件升级
 *
 */
public class Update_Soft implements Serializable {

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
