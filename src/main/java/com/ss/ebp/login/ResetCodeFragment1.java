/*
 * Lets the user request a password-recovery message by entering an email address and tapping the
 * code button. A tap first runs checkEdit, which checks network, emptiness, length and the
 * checkEmail format. Only if all pass does getVerificationCode post the trimmed address, show a
 * loading dialog and start the shared TimeCount. TimeCount locks the button and shows the
 * remaining seconds until it finishes. The server reply is parsed with Gson, and its rsp code
 * picks a toast. Tapping the login layout or pressing back closes the screen with a slide
 * animation.
 */
package com.ss.ebp.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melsarel.R;
import com.example.applicationn.Applicationsc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ss.ebp.http.HttpConfig_URL;
import com.ss.ebp.http.Http_Async_Client;
import com.ss.ebp.utils.NetWorkUtils;
import com.ss.ebp.utils.ToastUtils;
import com.ss.ebp.utils.UIHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class ResetCodeFragment1 extends Activity implements OnClickListener {
	private EditText edit_frag1_username;
	/**
	 * One countdown instance is created in onCreate and restarted on each request, so only one
	 * countdown drives the button label.
	 */
	private TimeCount time;
	private Button getVCode;
	private ProgressDialog mProgressDialog;
	private LinearLayout resetcode_fagmt1_login;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetcode_fragment1);
		Applicationsc.addActivity(this);

		edit_frag1_username = (EditText) findViewById(R.id.recode_frag1_username);
		getVCode = (Button) findViewById(R.id.button_getvcode);
		getVCode.setOnClickListener(this);
		mProgressDialog = new ProgressDialog(this);
		// 60000 ms in total with a tick every 1000 ms, so the button stays locked for about 60
		// seconds.
		time = new TimeCount(60000, 1000);
		resetcode_fagmt1_login = (LinearLayout) findViewById(R.id.resetcode_fagmt1_login);
		resetcode_fagmt1_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				 overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
			}
		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		 overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);  
	}
	/**
	 * The back key is consumed here, finishing with the same slide-out animation used by the login
	 * layout and onBackPressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){

			finish();
			 overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
				
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
//	获取验证码的请求
	private void getVerificationCode() {
		UIHelper.showDialogForLoading(ResetCodeFragment1.this,
				getString(R.string.dialog_loading), false);
		// The countdown starts together with the loading dialog, before any response arrives, so
		// the button stays locked for the full minute whatever the outcome.
		time.start();
		RequestParams params = new RequestParams();
		// The address is trimmed, matching the trimmed text that checkEdit measured and matched.
		params.put(HttpParams.ForgetLoginPwd.email, edit_frag1_username.getText().toString()
				.trim());
		Http_Async_Client.post(HttpConfig_URL.Forget_PASSWORD_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							User_forgetpwd user_forgetpwd = null;
							try {
								Log.i("TAGG", "找 回密码到邮箱的JSON=="
										+ new String(responseBody));
								Gson gson = new Gson();
								// A JsonSyntaxException is only printed and leaves user_forgetpwd
								// null, which routes to onFailure below.
								user_forgetpwd = gson.fromJson(new String(
										responseBody), User_forgetpwd.class);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							if (user_forgetpwd != null && user_forgetpwd.getRsp() != null) {
								// rsp is compared as a string, so a numeric value or a missing
								// field falls through to onFailure. Each recognised code shows its
								// own message and hides the loading dialog.
								if ("0".equals(user_forgetpwd.getRsp())) {//获取邮箱成功
									ToastUtils
											.showToast(ResetCodeFragment1.this,
													getString(R.string.sendcode_success));
									UIHelper.hideDialogForLoading();
								} else if ("1000".equals(user_forgetpwd.getRsp())) {
									ToastUtils.showToast(ResetCodeFragment1.this,
											getString(R.string.user_null));
									UIHelper.hideDialogForLoading();

								} else if ("1001".equals(user_forgetpwd.getRsp())) {
									ToastUtils.showToast(ResetCodeFragment1.this,
											getString(R.string.user_exist));
									UIHelper.hideDialogForLoading();

								} else if ("1002".equals(user_forgetpwd.getRsp())) {
									ToastUtils.showToast(ResetCodeFragment1.this,
											getString(R.string.user_not_exist));
									UIHelper.hideDialogForLoading();

								} else if ("1003".equals(user_forgetpwd.getRsp())) {
									ToastUtils.showToast(ResetCodeFragment1.this,
											getString(R.string.password_null));
									UIHelper.hideDialogForLoading();
								} else if ("1004".equals(user_forgetpwd.getRsp())) {
									ToastUtils.showToast(ResetCodeFragment1.this,
											getString(R.string.password_worng));
									UIHelper.hideDialogForLoading();
								}else if ("1005".equals(user_forgetpwd.getRsp())) {
									ToastUtils.showToast(ResetCodeFragment1.this,
											"登录type字段错误");
									UIHelper.hideDialogForLoading();
								}else if ("1006".equals(user_forgetpwd.getRsp())) {
									ToastUtils.showToast(ResetCodeFragment1.this,
											"登录token为空");
									UIHelper.hideDialogForLoading();
								}else if ("1007".equals(user_forgetpwd.getRsp())) {
									ToastUtils.showToast(ResetCodeFragment1.this,
											"token字段错误");
									UIHelper.hideDialogForLoading();
								} else {
									onFailure(statusCode, headers, responseBody, null);
								}
							} else {
								onFailure(statusCode, headers, responseBody, null);
							}
						} else {
							onFailure(statusCode, headers, responseBody, null);
						}
					}

					// Reached from the HTTP library and directly from onSuccess. Both paths show
					// the generic failure toast and hide the loading dialog.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(ResetCodeFragment1.this,
								getString(R.string.phonecode_failure),
								Toast.LENGTH_SHORT).show();
						UIHelper.hideDialogForLoading();
					}
				});
	}
	// 检查输入框
	private boolean checkEdit() {
		// Checks run in order and only the first failing one shows a toast. flag is true only when
		// every check passes.
		boolean flag = false;
		if (!NetWorkUtils.isNetWorkConnect(this)) {
			ToastUtils.showToast(this,
					getString(R.string.network_fail));
		} else if (TextUtils.isEmpty(edit_frag1_username.getText().toString())) {
			ToastUtils.showToast(this,
					getString(R.string.user_null));
		}else if(edit_frag1_username.getText().toString().trim().length()<6||edit_frag1_username.getText().toString().trim().length()>30){
	    	ToastUtils.showToast(this, getString(R.string.user_length_rules));
		}else if (!checkEmail(edit_frag1_username.getText().toString().trim())) {
			ToastUtils.showToast(this,
					getString(R.string.phone_email_worng));
		} else {
			flag = true;
		}
		return flag;
	}
	// 判断邮箱格式
		public static boolean checkEmail(String email) {
			boolean flag = false;
			try {
				// Letters and digits, optionally separated by one character from the class, ending
				// in a letter or digit, then "@". Next come one or more domain labels followed by
				// a dot, each allowing one inner hyphen segment. The address ends in a top-level
				// part of at least two letters.
				String check = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
				Pattern regex = Pattern.compile(check);
				Matcher matcher = regex.matcher(email);
				flag = matcher.matches();
			} catch (Exception e) {
				flag = false;
			}
			return flag;
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the code button is handled. Its request is sent only after checkEdit returns true.
		case R.id.button_getvcode:
			if (checkEdit()) {
				getVerificationCode();
			}
			break;
		}
	}
	/* 定义一个倒计时的内部类 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the original label and makes the button tappable again.
			getVCode.setText(getString(R.string.to_obtain_code));
			getVCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The remaining milliseconds are divided by 1000 with integer division. For example,
			// 42300 ms left shows "42".
			getVCode.setClickable(false);
			getVCode.setText(millisUntilFinished / 1000 + " "
					+ getString(R.string.seconds));
		}
	}
}
