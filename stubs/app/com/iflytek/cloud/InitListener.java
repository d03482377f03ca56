/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.InitListener (speech SDK, served by no registry):
 * told the result code (0 = success) once a recogniser or dialog is set up.
 */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
