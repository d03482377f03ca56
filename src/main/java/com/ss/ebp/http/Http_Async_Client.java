package com.ss.ebp.http;

import org.apache.http.HttpEntity;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * One shared AsyncHttpClient for all cloud requests. The handlers' callbacks run on the thread
 * that made the request (the main thread for every caller).
 */
public class Http_Async_Client {

	private static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Form-encoded POST.
	 */
	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}

	/**
	 * POST of a JSON body (the lamp command) sent as application/json.
	 */
	public static void post_control_json(Context context, String url,
			HttpEntity entity, AsyncHttpResponseHandler responseHandler) {
		client.post(context, url, entity, "application/json", responseHandler);
	}

}
