/*
 * Changes the login password for the user whose name Applicationsc holds, which is shown on screen
 * and sent as the email parameter. The commit button runs checkPwd, which checks network,
 * emptiness and length. If checkPwd passes, resetPwd MD5-hashes the trimmed old and new passwords
 * and posts them. The response's rsp code chooses the outcome. Success shows a dialog whose button
 * closes the screen. Code 1004 shows a dialog that clears both fields, other known codes show
 * toasts, and anything else opens a failure dialog.
 */
package com.ss.ebp.login;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.R;
import com.melsarel.Util.AlertDialog;
import com.example.applicationn.Applicationsc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ss.ebp.http.HttpConfig_URL;
import com.ss.ebp.http.Http_Async_Client;
import com.ss.ebp.utils.LinearTitle_Util;
import com.ss.ebp.utils.MD5Util;
import com.ss.ebp.utils.NetWorkUtils;
import com.ss.ebp.utils.ToastUtils;
import com.ss.ebp.utils.UIHelper;

import org.apache.http.Header;

public class ResetCodeFragment2 extends Activity {
	private EditText reset_old_pwd, reset_new_pwd;
	private Button btnCommit;
	/**
	 * Starts empty and is replaced in onCreate by applicationsc.getUsername(). resetPwd sends this
	 * value as the email parameter.
	 */
	private String username = "";
	private TextView restcode_frag2_username;
	private Applicationsc applicationsc;
	//标题设置
	private LinearLayout linear_frag2,linear_resetpwd2_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetcode_fragment2);
		Applicationsc.addActivity(this);
		linear_frag2=(LinearLayout)findViewById(R.id.linear_frag2);
		// LinearTitle_Util applies the title setup to this header layout.
		LinearTitle_Util.set_lineartitle(linear_frag2,this);
		applicationsc = (Applicationsc) getApplication();
		reset_old_pwd = (EditText) findViewById(R.id.reset_old_pwd);
		reset_new_pwd = (EditText) findViewById(R.id.reset_pwd);
		restcode_frag2_username = (TextView) findViewById(R.id.restcode_frag2_username);
		username = applicationsc.getUsername();
		restcode_frag2_username.setText(username);
//		密码输入框使用无衬线字体
		reset_old_pwd.setTypeface(Typeface.SANS_SERIF);
		reset_new_pwd.setTypeface(Typeface.SANS_SERIF);
		btnCommit = (Button) findViewById(R.id.reset_btn_commit);
		// The request is sent only when checkPwd returns true. Otherwise checkPwd has already
		// shown a toast.
		btnCommit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (checkPwd()) {
					resetPwd();
				}
			}
		});
		
		linear_resetpwd2_back=(LinearLayout)findViewById(R.id.linear_resetpwd2_back);
		linear_resetpwd2_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * The back key is consumed and simply finishes, without a transition animation.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Shows a non-cancelable loading dialog. Every branch of the response handler hides it again.
	 */
	private void resetPwd() {
		UIHelper.showDialogForLoading(this, getString(R.string.dialog_loading), false);
		RequestParams params = new RequestParams();
		params.put(HttpParams.ModifyLoginPwd.email, username);
		// Both passwords are trimmed before hashing with MD5Util, the same trim used by checkPwd's
		// length rules. Surrounding spaces therefore never reach the hash.
		String old_pwd_MD5 = MD5Util.MD5(reset_old_pwd.getText().toString().trim());
		String new_pwd_MD5 = MD5Util.MD5(reset_new_pwd.getText().toString().trim());
		params.put(HttpParams.ModifyLoginPwd.oldpassword, old_pwd_MD5);
		params.put(HttpParams.ModifyLoginPwd.newPassword, new_pwd_MD5);
		Http_Async_Client.post(HttpConfig_URL.MODIFY_PASSWORD_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (statusCode == 200) {
							User_Changepwd useChangepwd = null;

							try {
								Log.i("TAGG", "修改密码请求返回JSON=="
										+ new String(responseBody));
								Gson gson = new Gson();
								// A JsonSyntaxException is only printed and leaves useChangepwd
								// null, which routes to onFailure.
								useChangepwd = gson.fromJson(new String(
										responseBody), User_Changepwd.class);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							if (useChangepwd != null && useChangepwd.getRsp() != null) {
								// The loading dialog is hidden before the alert appears. The
								// screen closes only when the user confirms.
								if ("0".equals(useChangepwd.getRsp())) {//修改密码成功，确认后关闭界面
									UIHelper.hideDialogForLoading();
									new AlertDialog(ResetCodeFragment2.this)
											.builder()
											.setTitle(getString(R.string.prompt))
											.setMsg(getString(R.string.set_password_success))
											.setNegativeButton(
													getString(R.string.confirm),
													new OnClickListener() {
														@Override
														public void onClick(
																View v) {
															finish();
														}
													}).show();
								} else if ("1000".equals(useChangepwd.getRsp())) {
									ToastUtils
											.showToast(
													ResetCodeFragment2.this,
													getString(R.string.user_null));
									UIHelper.hideDialogForLoading();

								} else if ("1001".equals(useChangepwd.getRsp())) {
									ToastUtils
											.showToast(
													ResetCodeFragment2.this,
													getString(R.string.user_exist));
									UIHelper.hideDialogForLoading();

								} else if ("1002".equals(useChangepwd.getRsp())) {
									ToastUtils
											.showToast(
													ResetCodeFragment2.this,
													getString(R.string.user_not_exist));
									UIHelper.hideDialogForLoading();

								} else if ("1003".equals(useChangepwd.getRsp())) {
									ToastUtils
											.showToast(
													ResetCodeFragment2.this,
													getString(R.string.password_null));
									UIHelper.hideDialogForLoading();

								} else if ("1004".equals(useChangepwd.getRsp())) {

									// Unlike the other error codes, 1004 uses a dialog, and its
									// confirm button empties both password fields so the user
									// retypes them.
									new AlertDialog(ResetCodeFragment2.this)
											.builder()
											.setTitle(getString(R.string.prompt))
											.setMsg(getString(R.string.password_worng_two))
											.setNegativeButton(
													getString(R.string.confirm),
													new OnClickListener() {
														@Override
														public void onClick(
																View v) {
															// 密码输入错误，清空之前的输入框
															reset_old_pwd.setText(null);
															reset_new_pwd.setText(null);
														}
													}).show();
									UIHelper.hideDialogForLoading();

								} else if ("1005".equals(useChangepwd.getRsp())) {
									ToastUtils.showToast(
											ResetCodeFragment2.this, "登录type字段错误");
									UIHelper.hideDialogForLoading();
								} else if ("1006".equals(useChangepwd.getRsp())) {
									ToastUtils.showToast(
											ResetCodeFragment2.this, "登录token为空");
									UIHelper.hideDialogForLoading();
								} else if ("1007".equals(useChangepwd.getRsp())) {
									ToastUtils.showToast(
											ResetCodeFragment2.this, "token字段错误");
									UIHelper.hideDialogForLoading();
								}else if ("1008".equals(useChangepwd.getRsp())) {
									ToastUtils.showToast(
											ResetCodeFragment2.this, "token过期,请重新登录");
									UIHelper.hideDialogForLoading();
								}else if ("1009".equals(useChangepwd.getRsp())) {
									ToastUtils.showToast(
											ResetCodeFragment2.this, "请求参数错误");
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

					// Reached from the HTTP library and from onSuccess. The failure dialog's
					// confirm button does nothing beyond dismissing it.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						UIHelper.hideDialogForLoading();
						new AlertDialog(ResetCodeFragment2.this)
								.builder()
								.setTitle(getString(R.string.prompt))
								.setMsg(getString(R.string.set_password_failure))
								.setNegativeButton(getString(R.string.confirm),
										new OnClickListener() {
											@Override
											public void onClick(View v) {
											}
										}).show();
						// When called from onSuccess, error is null, so the log shows "null".
						Log.i("TAGG", "修改密码请求返回JSON的error===" + error);

					}
				});

	}
	// 检查密码
	private boolean checkPwd() {
		// Checks run in order: network, new empty, old empty, new length, old length. Only the
		// first failure shows a toast, and both empty cases share one message.
		boolean flag = false;
		if (!NetWorkUtils.isNetWorkConnect(this)) {
			ToastUtils.showToast(this,
					getString(R.string.network_fail));
		} else if (TextUtils.isEmpty(reset_new_pwd.getText().toString()
				.trim())) {
			ToastUtils.showToast(this, getString(R.string.pad_ct_ey));
		} else if (TextUtils.isEmpty(reset_old_pwd.getText().toString().trim())) {
			ToastUtils.showToast(this,
					getString(R.string.pad_ct_ey));
		} else if (reset_new_pwd.getText().toString().trim().length() < 6
				|| reset_new_pwd.getText().toString().trim().length() > 20) {
			ToastUtils.showToast(this,
					getString(R.string.password_length_rules));

		} else if (reset_old_pwd.getText().toString().trim().length() < 6
				|| reset_old_pwd.getText().toString().trim().length() > 20) {
			ToastUtils.showToast(this,
					getString(R.string.password_length_rules));
		} else {
			flag = true;
		}
		return flag;
	}

}
