/*
 * Checks the two fields, then posts a password login and, on success, stores the session and opens
 * the main screen. The click handler shows a toast for an empty trimmed user name or an empty
 * password, and otherwise calls login. login sends the user name, the MD5 of the password and the
 * type "passwd" as a form POST. The callback parses UserLogin and branches on rsp. For "0" it
 * writes the login flag, account and token to preferences, to Applicationsc and to Constants
 * before switching screens, and every other code shows a toast.
 */
package com.ss.ebp.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.melsarel.R;
import com.example.applicationn.Applicationsc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ss.ebp.fragment.Wifi_MainActivity;
import com.ss.ebp.http.HttpConfig_URL;
import com.ss.ebp.http.Http_Async_Client;
import com.ss.ebp.sqlite.Constants;
import com.ss.ebp.utils.MD5Util;
import com.ss.ebp.utils.SharedPreferencesUtils;
import com.ss.ebp.utils.ToastUtils;

import org.apache.http.Header;

/**
 * @Description 用户登录(帐号和密码), started by GuideActivity and by the log-out in Fragmnet_dyac
 * ("login_reason" 1). Logs in as SplashActivity.register_to_login does and opens Wifi_MainActivity.
 */
public class LoginActivity extends Activity {

	private EditText login_username;
	private EditText login_password;
	/**
	 * The Application object cast to its own class; a successful login stores user name, uid and
	 * token in it.
	 */
	private Applicationsc applicationsc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		applicationsc = (Applicationsc) getApplication();
		Applicationsc.addActivity(this);
		login_username = (EditText) findViewById(R.id.login_username);
		login_password = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.user_login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user name is trimmed but the password is not, so leading or trailing spaces
				// become part of the hashed password.
				String user = login_username.getText().toString().trim();
				String password = login_password.getText().toString();
				if (TextUtils.isEmpty(user)) {
					ToastUtils.showToast(LoginActivity.this, getString(R.string.user_null));
				} else if (TextUtils.isEmpty(password)) {
					ToastUtils.showToast(LoginActivity.this, getString(R.string.password_null));
				} else {
					login(user, password);
				}
			}
		});
		findViewById(R.id.forget_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, ResetCodeFragment1.class));
			}
		});
	}

	private void login(final String loginuser, String login_password) {
		RequestParams params = new RequestParams();
		params.put(HttpParams.Login.userName, loginuser);
		// The request carries only the hex MD5 digest, never the typed password.
		params.put(HttpParams.Login.password, MD5Util.MD5(login_password));
		params.put(HttpParams.Login.type, "passwd");
		// The callbacks arrive on this main thread, so they can show toasts and start activities
		// directly.
		Http_Async_Client.post(HttpConfig_URL.LOGIN_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Any HTTP error or transport failure ends here with one generic toast;
						// the status code is not looked at.
						ToastUtils.showToast(LoginActivity.this, getString(R.string.network_fail));
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						UserLogin userlogin = null;
						try {
							// Malformed JSON leaves userlogin null, so the check below ends the
							// callback without a message.
							userlogin = new Gson().fromJson(new String(responseBody), UserLogin.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						// A response without rsp also ends here with no toast.
						if (userlogin == null || userlogin.getRsp() == null) {
							return;
						}
						String rsp = userlogin.getRsp();
						if ("0".equals(rsp)) {
							SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(LoginActivity.this);
							// The login token, not the password, is what gets stored under the
							// password key.
							preferencesUtils.setPreferenceValue(SharedPreferencesUtils.PREFERENCE_IS_LOGIN, true);
							preferencesUtils.setPreferenceValue(SharedPreferencesUtils.PREFERENCE_LOGIN_ACCOUNT, loginuser);
							preferencesUtils.setPreferenceValue(SharedPreferencesUtils.PREFERENCE_LOGIN_PASSWORD, userlogin.getToken());
							applicationsc.setUsername(loginuser);
							applicationsc.setUid(userlogin.getUid());
							applicationsc.setToken(userlogin.getToken());
							// Constants receives the same uid and token as static fields.
							Constants.uid = userlogin.getUid();
							Constants.token = userlogin.getToken();
							startActivity(new Intent(LoginActivity.this, Wifi_MainActivity.class));
							// finish removes the login screen, so pressing back in
							// Wifi_MainActivity does not return to it.
							finish();
						} else if ("1000".equals(rsp)) {
							ToastUtils.showToast(LoginActivity.this, getString(R.string.user_null));
						} else if ("1001".equals(rsp)) {
							ToastUtils.showToast(LoginActivity.this, getString(R.string.user_exist));
						} else if ("1002".equals(rsp)) {
							ToastUtils.showToast(LoginActivity.this, getString(R.string.user_not_exist));
						} else if ("1003".equals(rsp)) {
							ToastUtils.showToast(LoginActivity.this, getString(R.string.password_null));
						} else if ("1004".equals(rsp)) {
							ToastUtils.showToast(LoginActivity.this, getString(R.string.password_worng));
						} else {
							ToastUtils.showToast(LoginActivity.this, getString(R.string.phonecode_failure));
						}
					}
				});
	}
}
