package com.ss.ebp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.melsarel.R;
import com.melsarel.standin.CloudStandIn;
import com.ss.ebp.http.HttpConfig_URL;
import com.ss.ebp.utils.MD5Util;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Forgot password: the e-mail checks, /forgetpass against the cloud stand-in and the 60 s countdown. */
@RunWith(RobolectricTestRunner.class)
public class ResetCodeFragment1Test {

	private static CloudStandIn cloud;

	@BeforeClass
	public static void startCloud() {
		cloud = CloudStandIn.start(); // before HttpConfig_URL is read
		assertEquals(cloud.url(), HttpConfig_URL.BASE_URL);
	}

	@Test
	public void sendsResetMailOnlyForAWellFormedKnownAddress() throws Exception {
		cloud.addAccount("forgot.user@mail.example", MD5Util.MD5("secret1"));
		ResetCodeFragment1 activity = Robolectric.buildActivity(ResetCodeFragment1.class,
				new Intent(RuntimeEnvironment.getApplication(), ResetCodeFragment1.class)).setup().get();
		EditText email = (EditText) activity.findViewById(R.id.recode_frag1_username);
		Button send = (Button) activity.findViewById(R.id.button_getvcode);

		// A malformed address gets its toast straight away, and the label stays unchanged, so no
		// countdown has started.
		email.setText("not-an-email");
		send.performClick();
		assertEquals(activity.getString(R.string.phone_email_worng), ShadowToast.getTextOfLatestToast());
		assertEquals(activity.getString(R.string.to_obtain_code), send.getText().toString());

		// An unknown address still starts the countdown and disables the button, but no reset mail
		// is recorded.
		email.setText("nobody.here@mail.example");
		send.performClick();
		awaitToast(activity.getString(R.string.user_not_exist));
		assertEquals("60 " + activity.getString(R.string.seconds), send.getText().toString());
		assertFalse(send.isClickable());
		assertTrue(cloud.resetMails().isEmpty());

		// One second more than the 60 in the label, so the last tick has run and the button is
		// restored.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(activity.getString(R.string.to_obtain_code), send.getText().toString());
		assertTrue(send.isClickable());

		email.setText("forgot.user@mail.example");
		send.performClick();
		awaitToast(activity.getString(R.string.sendcode_success));
		assertEquals(1, cloud.resetMails().size());

		// Clearing the override afterwards matters because the cloud is shared by the whole class.
		cloud.answer("/forgetpass", "busy"); // not JSON
		send.performClick();
		awaitToast(activity.getString(R.string.phonecode_failure));
		cloud.answer("/forgetpass", null);
	}

	private static void awaitToast(String text) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		// Each pass runs whatever is posted to the main looper, then sleeps; the final assert
		// turns a timeout into a readable mismatch.
		while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}
}
