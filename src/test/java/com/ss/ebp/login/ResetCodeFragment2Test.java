package com.ss.ebp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.applicationn.Applicationsc;
import com.melsarel.R;
import com.melsarel.standin.CloudStandIn;
import com.ss.ebp.http.HttpConfig_URL;
import com.ss.ebp.utils.MD5Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Change password: /chgpass with MD5 of both fields against the cloud stand-in, and its two dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ResetCodeFragment2Test {

	/**
	 * One address ties together the account, the app's username and the stored-hash lookups.
	 */
	private static final String EMAIL = "change.user@mail.example";
	private static CloudStandIn cloud;

	@BeforeClass
	public static void startCloud() {
		cloud = CloudStandIn.start(); // before HttpConfig_URL is read
		assertEquals(cloud.url(), HttpConfig_URL.BASE_URL);
	}

	@Test
	public void wrongOldPasswordClearsFieldsRightOneChangesIt() throws Exception {
		cloud.addAccount(EMAIL, MD5Util.MD5("oldpass1"));
		// The username is set before the activity is built; the assertion after the build checks
		// that the screen shows it.
		Applicationsc app = (Applicationsc) RuntimeEnvironment.getApplication();
		app.setUsername(EMAIL);
		ResetCodeFragment2 activity = Robolectric.buildActivity(ResetCodeFragment2.class,
				new Intent(app, ResetCodeFragment2.class)).setup().get();
		assertEquals(EMAIL, ((TextView) activity.findViewById(R.id.restcode_frag2_username)).getText().toString());
		EditText oldPwd = (EditText) activity.findViewById(R.id.reset_old_pwd);
		EditText newPwd = (EditText) activity.findViewById(R.id.reset_pwd);

		oldPwd.setText("wrongpw1");
		newPwd.setText("newpass1");
		activity.findViewById(R.id.reset_btn_commit).performClick();
		Dialog dialog = awaitDialog(activity.getString(R.string.password_worng_two));
		// Dismissing the wrong-password dialog is what the test expects to empty both fields.
		dialog.findViewById(R.id.btn_neg).performClick();
		assertEquals("", oldPwd.getText().toString());
		assertEquals("", newPwd.getText().toString());
		assertEquals(MD5Util.MD5("oldpass1"), cloud.passwdOf(EMAIL));

		// With a non-JSON answer the failure dialog is expected even though the old password is
		// wrong, so the reply's form is checked first.
		cloud.answer("/chgpass", "busy"); // not JSON
		oldPwd.setText("wrongpw1");
		newPwd.setText("newpass1");
		activity.findViewById(R.id.reset_btn_commit).performClick();
		awaitDialog(activity.getString(R.string.set_password_failure)).findViewById(R.id.btn_neg).performClick();
		cloud.answer("/chgpass", null);

		oldPwd.setText("oldpass1");
		newPwd.setText("newpass1");
		activity.findViewById(R.id.reset_btn_commit).performClick();
		dialog = awaitDialog(activity.getString(R.string.set_password_success));
		// Checked while the success dialog is still up: the hash has already changed by the time
		// it shows.
		assertEquals(MD5Util.MD5("newpass1"), cloud.passwdOf(EMAIL));
		dialog.findViewById(R.id.btn_neg).performClick();
		assertTrue(activity.isFinishing());
	}

	/** Polls the main looper until a showing dialog carries msg. */
	private static Dialog awaitDialog(String msg) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			// The latest dialog may be null or left over from an earlier step, so it must be
			// showing and carry exactly msg.
			Dialog d = ShadowDialog.getLatestDialog();
			TextView text = d == null ? null : (TextView) d.findViewById(R.id.txt_msg);
			if (text != null && d.isShowing() && msg.equals(text.getText().toString()))
				return d;
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog saying: " + msg);
	}
}
