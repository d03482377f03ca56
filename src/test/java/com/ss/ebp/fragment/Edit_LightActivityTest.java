/*
 * Tests of Edit_LightActivity, launched with "Light_Type" 2 and a Device_Light in "Light_Data". A
 * WifiLamps fixture provides a Phone and two lamps, a and b, that reply with preset answers. On
 * opening, the screen fills its open and close timer rows, either from the lamp (over the LAN or
 * through CloudStandIn) or from the row's stored 10-byte record. On OK it sends light-timer
 * commands and writes the name, the phone flag and the record to Sqlite_Biz, which stored() reads
 * back by id.
 */
package com.ss.ebp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.applicationn.Applicationsc;
import com.melsarel.R;
import com.melsarel.standin.CloudStandIn;
import com.ss.ebp.group.WifiLamps;
import com.ss.ebp.sqlite.Entity.Device_Light;
import com.ss.ebp.sqlite.Sqlite_Biz;
import com.ss.ebp.udp.TCP_UDP_Service;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Editing a lamp (name, call alert, timers) as Fragment_device opens it, with Wi-Fi lamp stand-ins answering. */
@RunWith(RobolectricTestRunner.class)
public class Edit_LightActivityTest {
	/**
	 * A new WifiLamps for each test, closed in tearDown.
	 */
	private WifiLamps lamps;
	/**
	 * Opened on the application context, the same database the activity writes.
	 */
	private final Sqlite_Biz db = new Sqlite_Biz(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() throws Exception {
		lamps = new WifiLamps();
	}

	@After
	public void tearDown() {
		lamps.close();
	}

	private Edit_LightActivity open(Device_Light lamp) {
		return lamps.phone.launch(Edit_LightActivity.class,
				new Intent().putExtra("Light_Type", 2).putExtra("Light_Data", lamp));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Scans every stored light for the id and returns null when none matches.
	 */
	private Device_Light stored(int id) {
		for (Device_Light d : db.getDevice_Lights())
			if (d.getId() == id)
				return d;
		return null;
	}

	@Test
	public void editsALampOnTheLan() throws Exception {
		// Lamp a is primed to reply to the timer query with an open timer at 06:30 on Mon and Wed.
		lamps.a.answer("{\"sid\":\"sid-a\",\"cmd\":\"light-timer\",\"arg\":{\"action\":\"open\",\"switch\":1,"
				+ "\"time\":\"06:30\",\"week\":[\"Mon\",\"Wed\"]}}"); // set on an earlier visit
		// The row's stored timer record is "null", so the times shown on screen can only come from
		// the lamp's reply.
		Device_Light lamp = WifiLamps.row("Lamp A", "127.0.0.1", "sid-a", "on", "off", "null");
		// The lamp is also put in group "Hall", so the final assertion can check that the rename
		// reaches the group table.
		db.addGroup_Light("Hall", Arrays.asList(lamp));
		Edit_LightActivity screen = open(lamp);
		lamps.phone.until(() -> text(screen, R.id.timer_open_hour).equals("06")); // get-clock-status
		assertEquals("30 Monday、Wednesday", text(screen, R.id.timer_open_minute) + " " + text(screen, R.id.timer_open_week));

		// Picks 22:15 for the close timer, with day index 6, which the screen shows as Sunday.
		lamps.pickTime(screen, R.id.timer_close, 22, 15, 6);
		assertEquals("22:15 Sunday", text(screen, R.id.timer_close_hour) + ":" + text(screen, R.id.timer_close_minute)
				+ " " + text(screen, R.id.timer_close_week));

		EditText name = screen.findViewById(R.id.Edit_LightActivity_name);
		// An empty name must stop OK with a toast; lamp a still holds only the single timer entry
		// from opening, so nothing new was sent.
		name.setText("");
		screen.findViewById(R.id.Edit_LightActivity_Linear_ok).performClick();
		assertEquals(screen.getString(R.string.light_edit_name_null), ShadowToast.getTextOfLatestToast());
		assertEquals(1, WifiLamps.timers(lamps.a).size());

		name.setText("Desk lamp");
		// Toggles the call alert switch, which ends up as device_phone "1" in the stored row.
		screen.findViewById(R.id.Edit_LightActivity_phone_switch).performClick();
		screen.findViewById(R.id.Edit_LightActivity_Linear_ok).performClick();
		// OK closes the screen once saving is done, so the test waits for a different top
		// activity.
		lamps.phone.until(() -> lamps.phone.top() != screen);
		List<String> sent = WifiLamps.timers(lamps.a);
		// subList(1) skips the entry from opening: the open timer is sent again with the days from
		// the lamp's reply, and the close timer as picked.
		assertEquals(Arrays.asList("open 1 06:30 [\"Mon\",\"Wed\"]", "close 1 22:15 [\"Sun\"]"), sent.subList(1, sent.size()));
		Device_Light row = stored(lamp.getId());
		assertEquals("Desk lamp 1", row.getDevice_name() + " " + row.getDevice_phone());
		// In hex, 16 is 22 and 0F is 15.
		assertTrue(row.getDevice_time(), row.getDevice_time().endsWith("40160F0100")); // Sun, 22, 15, on, no music
		assertEquals("Desk lamp", db.getGroup_list_single("Hall").get(0).getDevice_name());
	}

	@Test
	public void showsTheTimersOverTheCloudWhenOnlyTheInternetPathIsOn() {
		CloudStandIn cloud = CloudStandIn.start();
		lamps.b.answer("{\"sid\":\"sid-b\",\"cmd\":\"light-timer\",\"arg\":{\"action\":\"close\",\"switch\":1,"
				+ "\"time\":\"23:05\",\"week\":[\"Sat\"]}}");
		// The cloud's pid for lamp b's did; the relay sends each command for that pid to lamp b's
		// answer function.
		String pid = cloud.pidFor("did-b");
		cloud.setRelay(pid, lamps.b::answer);
		Applicationsc app = (Applicationsc) RuntimeEnvironment.getApplication();
		// The account's uid and the login token are stored on the application, where the cloud
		// path reads them.
		app.setUid(cloud.addAccount("edit@mail.example", "0123456789abcdef"));
		app.setToken(cloud.login("edit@mail.example"));
		app.startService(new Intent(app, TCP_UDP_Service.class)); // the long connection, as the main screen starts it
		// Only the internet path is on, so the timers have to come back through the cloud relay.
		Device_Light lamp = WifiLamps.row("Lamp B", "127.0.0.2", "sid-b", "off", "on", "null");
		lamp.setPid(pid);
		try {
			Edit_LightActivity screen = open(lamp);
			lamps.phone.until(() -> text(screen, R.id.timer_close_hour).equals("23"));
			assertEquals("05 Saturday", text(screen, R.id.timer_close_minute) + " " + text(screen, R.id.timer_close_week));
		} finally {
			// Inside finally, so the cloud link for this uid ends even when an assertion fails.
			cloud.endLink(app.getUid());
		}
	}

	/** The 10-byte record: stored hex -> timer rows and day names when the screen opens -> the same hex on OK. */
	@Test
	public void timerRecordReadsBackAsStored() throws Exception {
		// Each timer is 5 bytes: 07 and 1E are 7 and 30, 16 and 2D are 22 and 45, and the fourth
		// byte is 01 (on) or 00 (off).
		String record = "91071E0100" + "64162D0000"; // open Mon+Fri 07:30 on; close Wed+Sat+Sun 22:45 off
		Device_Light lamp = WifiLamps.row("Lamp B", "127.0.0.2", "sid-b", "off", "off", record);
		Edit_LightActivity screen = open(lamp);
		assertEquals("07:30 Monday、Friday", text(screen, R.id.timer_open_hour) + ":"
				+ text(screen, R.id.timer_open_minute) + " " + text(screen, R.id.timer_open_week));
		assertEquals("22:45 Wednesday、Saturday、Sunday", text(screen, R.id.timer_close_hour) + ":"
				+ text(screen, R.id.timer_close_minute) + " " + text(screen, R.id.timer_close_week));

		// OK is pressed without any edits, so the record written back must equal the one read in.
		screen.findViewById(R.id.Edit_LightActivity_Linear_ok).performClick();
		// Waits for both timer commands and for the screen to close, so the database has been
		// written before it is checked.
		lamps.phone.until(() -> WifiLamps.timers(lamps.b).size() == 2 && lamps.phone.top() != screen);
		assertEquals(record, stored(lamp.getId()).getDevice_time());
		assertEquals(Arrays.asList("open 1 07:30 [\"Mon\",\"Fri\"]", "close 0 22:45 [\"Wed\",\"Sat\",\"Sun\"]"),
				WifiLamps.timers(lamps.b));
	}
}
