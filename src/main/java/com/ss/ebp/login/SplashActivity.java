/*
 * Decides the first screen at launch from stored login state. Without a saved login it registers a
 * random account, then logs in with it; with a saved account and token it logs in by token;
 * otherwise it goes straight on. Each HTTP reply arrives asynchronously and is turned into a
 * delayed message for mHandler, which starts the next activity and finishes this one. A successful
 * login saves the account and the server token in preferences, in Applicationsc and in Constants,
 * so the next launch can log in by token.
 */
package com.ss.ebp.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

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
import com.ss.ebp.utils.NetWorkUtils;
import com.ss.ebp.utils.RandomUtil;
import com.ss.ebp.utils.SharedPreferencesUtils;
import com.ss.ebp.utils.TimeUtils;
import com.ss.ebp.utils.ToastUtils;

import java.util.Date;
import java.util.Random;

import org.apache.http.Header;

/**
 * @Description 欢迎页面
 */
@SuppressLint("DefaultLocale")
public class SplashActivity extends Activity {

	/**
	 * Message codes for mHandler. GO_TO_GUIDE opens GuideActivity; the other two both open
	 * Wifi_MainActivity.
	 */
	private static final int GO_TO_GUIDE = 1;
	private static final int GO_TO_LOGIN = 2;
	private static final int GO_TO_HOME = 3;

	/**
	 * Filled only on the token path in onCreate, so loginPassword holds the stored token rather
	 * than a typed password.
	 */
	private String loginAccount = ""; // 登录账号
	private String loginPassword = ""; // 登录密码

	/**
	 * Receives username, uid and token after any successful login.
	 */
	private Applicationsc applicationsc;
	private String patternStored;
	
    private TextView text_spl_background;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splactivity);

		text_spl_background = (TextView) findViewById(R.id.text_spl_background);
		
		// getApplication returns the application class declared in the manifest, so this cast
		// fails unless that class is Applicationsc.
		applicationsc = (Applicationsc)getApplication();
		
		Applicationsc.addActivity(this);
		
		initViews();

		SharedPreferencesUtils mPreferencesUtils = new SharedPreferencesUtils(SplashActivity.this);
		mPreferencesUtils.getPreferenceValue(SharedPreferencesUtils.PREFERENCE_IS_FIRST, false);
		patternStored = mPreferencesUtils.getPreferenceValue(SharedPreferencesUtils.PREFERENCE_LOCK_PATTERN_KEY, "");
		
		SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(this);
		// These three stored values choose the path below; the stored "password" value is the
		// token saved by an earlier successful login.
		boolean isLogin = preferencesUtils.getPreferenceValue(SharedPreferencesUtils.PREFERENCE_IS_LOGIN, false);
		String accountTmp = preferencesUtils.getPreferenceValue(SharedPreferencesUtils.PREFERENCE_LOGIN_ACCOUNT, null);
		String tokenTmp = preferencesUtils.getPreferenceValue(SharedPreferencesUtils.PREFERENCE_LOGIN_PASSWORD, null);
		// Not logged in: register a fresh account. Logged in with both values present: log in by
		// token when online. Any other case goes to Wifi_MainActivity after 200 ms.
		if (isLogin) {
			
			if (!TextUtils.isEmpty(accountTmp) && !TextUtils.isEmpty(tokenTmp)) {
				
				if (!NetWorkUtils.isNetWorkConnect(this)) {
					// Offline: no request is sent; the user sees a toast and the screen moves on
					// after 200 ms.
					ToastUtils.showToast(this, getString(R.string.network_fail));
					mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 200);
				} else {
					if (NetWorkUtils.isNetWorkConnect(this)) {
					loginAccount = accountTmp;
					loginPassword = tokenTmp;
					// Returns at once; the reply callback later posts the message that leaves this
					// screen.
					autoLogin(loginAccount, loginPassword);
					}
				} 
				
			} else {
				mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 200);
			}
		} else {
		// A fresh install takes this branch, since the login flag defaults to false.
		auto_register();
	}
		}

	@Override
	protected void onResume() {
		super.onResume();
    }

	private void initViews() {
	}

	private Runnable mCancelPatternRunnable = new Runnable() {
		@Override
		public void run() {
		}
	};

	/**
	 * The handler is created with the activity, so messages run on the main thread. Each case
	 * starts the target and finishes this activity so Back does not return to the splash.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_TO_GUIDE:
				Intent intentGuide = new Intent(SplashActivity.this,
						GuideActivity.class);
				SplashActivity.this.startActivity(intentGuide);
				SplashActivity.this.finish();
				break;

			// GO_TO_LOGIN and GO_TO_HOME open the same activity and differ only in their code.
			case GO_TO_LOGIN:
				Intent intentLogin = new Intent(SplashActivity.this,
						Wifi_MainActivity.class);
				SplashActivity.this.startActivity(intentLogin);
				SplashActivity.this.finish();
				break;

			case GO_TO_HOME:
				Intent intentHome = new Intent(SplashActivity.this,
						Wifi_MainActivity.class);
				SplashActivity.this.startActivity(intentHome);
				SplashActivity.this.finish();
				break;
					
			}
		}
	};
	
	/**
	 * @Description 用户登录(使用用户名和密码登录)
	 */
	private void register_to_login(String loginuser,  String login_password) {
		
		// Sends the user name, the MD5 of the plain password and type "passwd". Any outcome other
		// than rsp "0" posts GO_TO_LOGIN after 50 ms.
		RequestParams params = new RequestParams();
		
		params.put(HttpParams.Login.userName, loginuser);
		
		// Hashing happens here, so callers pass the plain password, as auto_register does with its
		// generated one.
		String pwdMD5 = MD5Util.MD5(login_password);  //对登录密码使用MD5加密
		
		params.put(HttpParams.Login.password, pwdMD5);
		params.put(HttpParams.Login.type, "passwd");
		
		Http_Async_Client.post(HttpConfig_URL.LOGIN_URL, params,
				new AsyncHttpResponseHandler() {
					@SuppressWarnings({ "unused", "unused", "unused", "unused" })
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Network or HTTP error: move on without storing anything.
						mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 50);
					}
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Any other status skips parsing and reaches the fallback message below.
						if (statusCode == 200) {
							Log.i("TAGG", "HTTP请求登录返回JSON==" + new String(responseBody));
							UserLogin userlogin = null;
							try {
								Gson gson = new Gson();
								// A syntax error leaves userlogin null, and the null check below
								// then sends it to the fallback.
								userlogin = gson.fromJson(new String(responseBody),UserLogin.class);
							} catch (JsonSyntaxException e1) {
								e1.printStackTrace();
							}
							if (userlogin != null && userlogin.getRsp() != null) {
								
								// "0" is the only code treated as success.
								if ("0"
										.equals(userlogin.getRsp())) {
									
									try {
										SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(
												SplashActivity.this);
										preferencesUtils.setPreferenceValue(
												SharedPreferencesUtils.PREFERENCE_IS_LOGIN,
												true);
										preferencesUtils
												.setPreferenceValue(
														SharedPreferencesUtils.PREFERENCE_LOGIN_ACCOUNT,
														loginuser);
										// The server token, not the password, is stored under the
										// password key; onCreate reads it back and autoLogin sends
										// it as the token.
										preferencesUtils
												.setPreferenceValue(
														SharedPreferencesUtils.PREFERENCE_LOGIN_PASSWORD,
														userlogin.getToken());
										applicationsc.setUsername(loginuser);
										applicationsc.setUid(userlogin.getUid());
										applicationsc.setToken(userlogin.getToken());
										
										// Static copies, set alongside the Applicationsc values.
										Constants.uid = userlogin.getUid();
										Constants.token = userlogin.getToken();
										
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									// Success opens Wifi_MainActivity directly instead of through
									// mHandler, and the return skips the fallback message.
									Intent intent1 = new Intent (SplashActivity.this,Wifi_MainActivity.class);
									SplashActivity.this.startActivity(intent1);
									Applicationsc.addActivity(SplashActivity.this);
									SplashActivity.this.finish();
									return;
																		
								} else if ("1000"
										.equals(userlogin.getRsp())) {
									mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 50);
									return;
								} else if ("1001"
										.equals(userlogin.getRsp())) {
									mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 50);
									return;
								} else if ("1002"
										.equals(userlogin.getRsp())) {
									mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 50);
									return;
								} else if ("1003"
										.equals(userlogin.getRsp())) {
									mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 50);
									return;
								} else if ("1004"
										.equals(userlogin.getRsp())) {
									mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 50);
									return;
								} else if ("1005"
										.equals(userlogin.getRsp())) {
									mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 50);
									return;
								} else if ("1006"
										.equals(userlogin.getRsp())) {
									mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 50);
									return;
								}
									else if ("1007"
										.equals(userlogin.getRsp())) {
									mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 50);
									return;
								}
								
								} 
							}
							// Reached on a non-200 status, an unparsable body, a null rsp or an
							// unlisted code.
							mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 50);
					}
				});
	}
	
	/**
	 * @Description 用户登录(使用用户名和token登录)
	 */
	private void autoLogin(String account, String token) {

		// Sends the stored account and token with type "token". A failure moves on after 10 ms;
		// every reply moves on after 100 ms.
		RequestParams params = new RequestParams();
		params.put(HttpParams.Login.userName, account);
		params.put(HttpParams.Login.token, token);
		params.put(HttpParams.Login.type, "token");
		
		Http_Async_Client.post(HttpConfig_URL.LOGIN_URL, params,
				new AsyncHttpResponseHandler() {
					@SuppressWarnings({ "unused", "unused", "unused", "unused" })
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// The error is only logged; stored login values stay as they were.
						mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 10);
						Log.i("TAGG", "自动登录返回_error==" + error);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							Log.i("TAGG", "自动登录返回JSON==" + new String(responseBody));
							UserLogin userlogin = null;
							try {
								Gson gson = new Gson();
								userlogin = gson.fromJson(new String(responseBody),UserLogin.class);
							} catch (JsonSyntaxException e1) {
								e1.printStackTrace();
							}
							if (userlogin != null && userlogin.getRsp() != null) {

								// On success the token returned in the reply overwrites the stored
								// one, so the next launch sends the newest token.
								if ("0".equals(userlogin
										.getRsp())) { // 登录成功
									try {
										SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(
												SplashActivity.this);
										preferencesUtils.setPreferenceValue(
												SharedPreferencesUtils.PREFERENCE_IS_LOGIN,
												true);
										preferencesUtils
												.setPreferenceValue(
														SharedPreferencesUtils.PREFERENCE_LOGIN_ACCOUNT,
														account);
										preferencesUtils
												.setPreferenceValue(
														SharedPreferencesUtils.PREFERENCE_LOGIN_PASSWORD,
														userlogin.getToken());
										
										applicationsc.setUsername(account);
										applicationsc.setUid(userlogin.getUid());
										applicationsc.setToken(userlogin.getToken());
										
										Constants.uid = userlogin.getUid();
										Constants.token = userlogin.getToken();
										
										Log.i("TAGG","自动登录--保存的用户名"+ account);
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									// Unlike register_to_login, success leaves through mHandler,
									// with GO_TO_HOME.
									mHandler.sendEmptyMessageDelayed(GO_TO_HOME, 100);
										
								} else if ("1008"
										.equals(userlogin.getRsp())) {	
									mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 100); 
								} else {
									mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 100);
								}
							} else {
								// A null reply or null rsp, including a parse failure.
								mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 100);
							}
						} else {
							// A success callback with a status other than 200.
							mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 100);
						}
					}
				});

	
	}
	
	/**
	 * @Description 用户自动注册接口(随机生成)
	 */
	private void auto_register() {
		
		// The new account name is the formatted current time plus a random number and a fixed
		// domain.
		Date date = new Date();
		String time = TimeUtils.transformToTime2(date);
		Log.i("TAGGG", "获取系统的时间==" + time);
		Random random = new Random();
		// nextInt(9999) returns 0 to 9998 and is appended without padding, so 7 adds "7" and 1234
		// adds "1234".
		int randomSuffix = random.nextInt(9999);
		
		String reg_user = time+randomSuffix+"@autoreg.example";
		Log.i("TAGGG", "随机的帐号=" + reg_user);
		// Kept in plain form for register_to_login; only its MD5 is sent in this request.
		String register_passwd = RandomUtil.random_number();
		
		RequestParams params = new RequestParams();
		params.put(HttpParams.Register.userName, reg_user);
		String pwdmd5 = MD5Util.MD5(register_passwd);
		
		params.put(HttpParams.Register.password, pwdmd5);
		params.put(HttpParams.Register.vender, "excled");
		
		Http_Async_Client.post(HttpConfig_URL.REGISTER_URL, params,
				new AsyncHttpResponseHandler() {
					@SuppressWarnings({ "unused", "unused", "unused", "unused" })
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Registration failed: no account exists, so move on after 10 ms.
						mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 10);
						}
						
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (statusCode == 200) {
							UserRegister userRegister;
							try {
								Gson gson = new Gson();
								// Parsing and branching share the try, so a JsonSyntaxException
								// skips the branches and ends at the fallback message.
								userRegister = gson.fromJson(new String(responseBody), UserRegister.class);
							
							Log.i("TAGG","注册成功返回的JSON=="+ new String(responseBody));
						
							if (userRegister != null && userRegister.getRsp() != null) {
						
								
								// Success chains into a password login with the new credentials,
								// and that call picks the next screen; the return skips the
								// fallback.
								if ("0".equals(userRegister.getRsp())) {

									// 注册成功后使用新帐号登录
									register_to_login(reg_user,register_passwd);		
									return;
									
								} else if ("1000".equals(userRegister.getRsp())) {
									mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 10);
									return;
								} else if ("1001"
										.equals(userRegister.getRsp())) {
									mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 10);
									return;
								} else if ("1002"
										.equals(userRegister.getRsp())) {
									mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 10);
									return;
								} else if ("1003"
										.equals(userRegister.getRsp())) {
									mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 10);
									return;
								}
							}
							} catch (JsonSyntaxException e) {
									e.printStackTrace();
							}
						}
						// Reached on a non-200 status, a parse error, a null rsp or an unlisted
						// code.
						mHandler.sendEmptyMessageDelayed(GO_TO_LOGIN, 10);
							
					}
				});

	}
}
