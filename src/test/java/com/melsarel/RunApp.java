package com.melsarel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.applicationn.Applicationsc;
import com.melsarel.standin.BleLampStandIn;
import com.melsarel.standin.CloudStandIn;
import com.melsarel.standin.MediaStoreStandIn;
import com.melsarel.standin.WifiLampStandIn;
import com.ss.ebp.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start the program": starts the cloud and lamp stand-ins on 127.0.0.1 with the settings pointing at
 * them, launches the manifest's LAUNCHER on a fresh app, follows each screen and service it opens until
 * it settles and prints the screen it ends on; then starts it a second time (the token sign-in).
 * Not a regular test: its name matches none of surefire's default includes, so `mvn test` skips it; run
 * it with
 *   mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 * Optional: -Dscreenshot=/path/screen.png also renders the last screen to a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
	/** How long nothing may happen before the app counts as settled, and the most a start may take (ms). */
	static final long QUIET = 1500, MAX = 30000;

	@Test
	public void start() throws Exception {
		run(System.out);
	}

	/** Both starts, printed to out; fails unless each ends on the main screen. */
	public static void run(PrintStream out) throws Exception {
		CloudStandIn cloud = CloudStandIn.start();
		WifiLampStandIn lamp = new WifiLampStandIn("127.0.0.1", "sid-1", "did-1", "AC:CF:23:00:00:01");
		System.setProperty("melsarel.lamp.address", "127.0.0.1");
		cloud.setRelay(cloud.pidFor("did-1"), lamp::answer); // the same lamp, reached through the cloud
		new BleLampStandIn(RuntimeEnvironment.getApplication()).addLamp("C8:FD:19:00:00:01", "Desk lamp");
		MediaStoreStandIn.install().addSong("Blue Moon", "Crooner", 150); // the music tab's local song
		out.println("cloud stand-in: " + cloud.url() + "; Wi-Fi lamp stand-in: 127.0.0.1:" + WifiLampStandIn.PORT
				+ " (sid-1, not added yet: \"+\" > Wi-Fi lamp finds it); a Bluetooth LE lamp in range; one song");
		try {
			twoStarts(cloud, out);
		} finally {
			lamp.close();
		}
	}

	private static void twoStarts(CloudStandIn cloud, PrintStream out) throws Exception {
		Applicationsc app = (Applicationsc) RuntimeEnvironment.getApplication();
		SharedPreferencesUtils prefs = new SharedPreferencesUtils(app);

		Phone phone = new Phone();
		Activity end = startApp(phone, out, "first start (fresh app)");
		out.println("registered and signed in as " + app.getUsername() + " (uid " + app.getUid() + ")");
		phone.closeAll();

		String token = prefs.getPreferenceValue(SharedPreferencesUtils.PREFERENCE_LOGIN_PASSWORD, "");
		app.setUid(null); // a new process knows only what the app stored
		app.setToken(null);
		app.setUsername(null);
		end = startApp(phone, out, "second start");
		String account = prefs.getPreferenceValue(SharedPreferencesUtils.PREFERENCE_LOGIN_ACCOUNT, "");
		out.println(token.equals(app.getToken()) && token.equals(cloud.tokenOf(account))
				? "token sign-in: " + account + " signed in with its stored token (uid " + app.getUid() + ")"
				: "token sign-in did not happen");

		String shot = System.getProperty("screenshot");
		if (shot != null && !shot.isEmpty()) {
			View decor = end.getWindow().getDecorView();
			Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bmp));
			try (FileOutputStream os = new FileOutputStream(new File(shot))) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
			}
			out.println("screenshot: " + shot);
		}
		phone.closeAll();
	}

	/** Launches the manifest's LAUNCHER, follows the app until it settles and prints where it ends. */
	public static Activity startApp(Phone phone, PrintStream out, String title) throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		if (found.isEmpty())
			throw new AssertionError("no LAUNCHER activity in AndroidManifest.xml");
		phone.log.clear();
		phone.launch(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launch);
		phone.settle(QUIET, MAX);
		Activity a = phone.top();
		StringBuilder text = new StringBuilder();
		text.append("=== ").append(title).append(": ").append(String.join(" -> ", phone.log)).append('\n');
		text.append("=== ends on ").append(a == null ? "no screen" : a.getClass().getName()).append(" ===\n");
		if (a != null)
			dump(a.getWindow().getDecorView(), text);
		View list = a == null ? null : a.findViewById(R.id.listView_device);
		if (list instanceof android.widget.ListView)
			text.append("device list: ").append(((android.widget.ListView) list).getCount()).append(" row(s)\n");
		out.print(text);
		if (a == null || !a.getClass().getSimpleName().equals("Wifi_MainActivity"))
			throw new AssertionError("the start did not end on the main screen");
		return a;
	}

	private static void dump(View v, StringBuilder out) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect()))
			return; // hidden, or scrolled or clipped out of sight
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0)
				out.append(v.getClass().getSimpleName()).append(": ").append(t).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				if (!covered(g, i))
					dump(g.getChildAt(i), out);
		}
	}

	/** True when a sibling drawn later hides child i under its opaque background (the closed side menu). */
	private static boolean covered(ViewGroup g, int i) {
		Rect child = new Rect(), over = new Rect();
		g.getChildAt(i).getHitRect(child);
		for (int j = i + 1; j < g.getChildCount(); j++) {
			View c = g.getChildAt(j);
			c.getHitRect(over);
			if (c.getVisibility() == View.VISIBLE && c.getBackground() != null
					&& c.getBackground().getOpacity() == PixelFormat.OPAQUE && over.contains(child))
				return true;
		}
		return false;
	}
}
