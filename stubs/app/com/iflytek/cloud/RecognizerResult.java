/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.RecognizerResult (speech SDK, served by no registry):
 * holds one dictation result as the SDK's JSON text.
 */
package com.iflytek.cloud;

public class RecognizerResult {
	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
