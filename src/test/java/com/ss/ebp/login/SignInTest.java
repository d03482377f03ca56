package com.ss.ebp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.applicationn.Applicationsc;
import com.melsarel.Phone;
import com.melsarel.R;
import com.melsarel.standin.CloudStandIn;
import com.ss.ebp.fragment.Wifi_MainActivity;
import com.ss.ebp.utils.MD5Util;
import com.ss.ebp.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start (splash sign-in), log out, log in and the guide, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private static CloudStandIn cloud;
	/**
	 * A fresh helper for each test instance; app and prefs wrap the same Robolectric application.
	 */
	private final Phone phone = new Phone();
	private final Applicationsc app = (Applicationsc) RuntimeEnvironment.getApplication();
	private final SharedPreferencesUtils prefs = new SharedPreferencesUtils(app);

	@BeforeClass
	public static void startCloud() {
		cloud = CloudStandIn.start();
	}

	@After
	public void close() {
		phone.closeAll();
		cloud.answer("/register", null);
		cloud.answer("/login", null);
	}

	private void startSplash() {
		phone.launch(SplashActivity.class, new Intent());
		phone.until(() -> phone.top() instanceof Wifi_MainActivity);
	}

	private void forgetSession() { // what a new process of the app knows
		phone.closeAll();
		// Only the in-memory session goes; the stored account and token stay for the next splash.
		app.setUid(null);
		app.setToken(null);
	}

	@Test
	public void splashRegistersThenSignsInWithTheStoredToken() {
		// With no stored account, the first start registers one on the autoreg domain. It keeps
		// the account and the cloud's token, with the token stored in the password preference.
		startSplash();
		String user = app.getUsername(), token = app.getToken();
		assertTrue(user.endsWith("@autoreg.example"));
		assertEquals(cloud.uidOf(user), app.getUid());
		assertEquals(cloud.tokenOf(user), token);
		assertEquals(user, prefs.getPreferenceValue(SharedPreferencesUtils.PREFERENCE_LOGIN_ACCOUNT, ""));
		assertEquals(token, prefs.getPreferenceValue(SharedPreferencesUtils.PREFERENCE_LOGIN_PASSWORD, ""));

		forgetSession();
		startSplash(); // type=token keeps the token; a password login would make a new one
		assertEquals(token, app.getToken());
		assertEquals(cloud.uidOf(user), app.getUid());

		forgetSession();
		// A token the cloud does not know.
		prefs.setPreferenceValue(SharedPreferencesUtils.PREFERENCE_LOGIN_PASSWORD, "refused");
		startSplash(); // a refused token still lands on the main screen, signed out
		assertNull(app.getUid());

		forgetSession();
		// With no active network, the expected result is the network_fail toast and no uid.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		startSplash();
		assertEquals(app.getString(R.string.network_fail), ShadowToast.getTextOfLatestToast());
		assertNull(app.getUid());
	}

	@Test
	public void splashOpensTheMainScreenSignedOutOnAnAnswerItCannotUse() {
		// Each pair is a path and a canned body: empty, an rsp code, non-JSON, and a login rsp.
		// Each must leave the app signed out.
		String[][] answers = { { "/register", "" }, { "/register", "{\"rsp\":\"1002\"}" }, { "/register", "busy" },
				{ "/login", "{\"rsp\":\"1004\"}" } };
		for (String[] a : answers) {
			cloud.answer(a[0], a[1]);
			startSplash();
			assertNull(a[0] + " " + a[1], app.getUid());
			// Cleared before the next pair, so only one override is active at a time.
			cloud.answer(a[0], null);
			forgetSession();
		}
		// These preferences stand for a stored sign-in, so the splash takes the token path, and
		// that path gets an answer with no rsp.
		prefs.setPreferenceValue(SharedPreferencesUtils.PREFERENCE_IS_LOGIN, true);
		prefs.setPreferenceValue(SharedPreferencesUtils.PREFERENCE_LOGIN_ACCOUNT, "stored.user@mail.example");
		prefs.setPreferenceValue(SharedPreferencesUtils.PREFERENCE_LOGIN_PASSWORD, "token1");
		cloud.answer("/login", "{}"); // the token sign-in gets no rsp
		startSplash();
		assertNull(app.getUid());
	}

	@Test
	public void logOutDropsTheTokenAndOpensLogIn() {
		startSplash();
		// phone.step() lets the opened page show before its exit button is clicked.
		phone.top().findViewById(R.id.linear_dynamic).performClick();
		phone.step();
		phone.top().findViewById(R.id.fragment_dyac_exit).performClick();
		phone.until(() -> phone.top() instanceof LoginActivity);
		// Logging out must open LoginActivity with login_reason 1 and remove the stored token.
		assertEquals(1, phone.top().getIntent().getIntExtra("login_reason", 0));
		assertNull(prefs.getPreferenceValue(SharedPreferencesUtils.PREFERENCE_LOGIN_PASSWORD, null));
		assertEquals("本次登录已失效,请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logInWithAKnownAccountOnly() {
		cloud.addAccount("known.user@mail.example", MD5Util.MD5("secret1"));
		LoginActivity login = phone.launch(LoginActivity.class, new Intent());
		EditText user = (EditText) login.findViewById(R.id.login_username);
		EditText password = (EditText) login.findViewById(R.id.login_password);
		View button = login.findViewById(R.id.user_login_button);

		// Empty fields are refused without waiting for the cloud, so the toast is checked
		// directly.
		button.performClick();
		assertEquals(login.getString(R.string.user_null), ShadowToast.getTextOfLatestToast());
		user.setText("nobody@mail.example");
		password.setText("secret1");
		button.performClick();
		// Wrong user and wrong password toasts come after the cloud's reply, hence the wait.
		awaitToast(login.getString(R.string.user_not_exist));
		user.setText("known.user@mail.example");
		password.setText("wrong1");
		button.performClick();
		awaitToast(login.getString(R.string.password_worng));

		// "Forgot password" opens ResetCodeFragment1, and back must return to this same login
		// instance with its fields kept.
		login.findViewById(R.id.forget_password).performClick();
		phone.step();
		assertTrue(phone.top() instanceof ResetCodeFragment1);
		phone.back();
		assertTrue(phone.top() == login);

		password.setText("secret1");
		button.performClick();
		// A successful login stores the cloud's token, not the password, in the password
		// preference.
		phone.until(() -> phone.top() instanceof Wifi_MainActivity);
		assertEquals(cloud.uidOf("known.user@mail.example"), app.getUid());
		assertEquals(cloud.tokenOf("known.user@mail.example"),
				prefs.getPreferenceValue(SharedPreferencesUtils.PREFERENCE_LOGIN_PASSWORD, ""));
	}

	@Test
	public void guideShowsThreePagesThenOpensLogIn() {
		GuideActivity guide = phone.launch(GuideActivity.class, new Intent());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vPager);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.num_layout);
		View start = guide.findViewById(R.id.guide_start_button);
		// Three pages and three dots, with the first dot drawn as selected.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.point_select, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

		// Changing page moves the selected dot; the start button shows only on the last page.
		pager.setCurrentItem(1);
		assertEquals(R.drawable.point_normal, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.point_select, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertFalse(start.isShown());
		pager.setCurrentItem(2);
		assertTrue(start.isShown());
		start.performClick();
		phone.step();
		assertTrue(phone.top() instanceof LoginActivity);
	}

	/**
	 * Waits through the Phone helper rather than a fixed deadline.
	 */
	private void awaitToast(String text) {
		phone.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
