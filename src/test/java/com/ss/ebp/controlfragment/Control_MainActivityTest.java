/*
 * Drives Control_MainActivity as it is opened with a Serializable "device_light", against
 * WifiLampStandIn lamps that record each JSON command received and against CloudStandIn, which
 * records /devctrl requests. Each test creates its lamps through lamp(), builds the matching
 * Device_Light with wifi(), bluetooth() or group(), opens the screen with open(), acts on views,
 * and then polls with waitFor() until got() or last() show the expected "arg" for a "cmd". Static
 * state is shared across tests: @Before clears Settings.prefs and the GlobalVariable brightness
 * fields, and @After takes the screen down, closes every lamp and clears the system properties
 * that real bound services and say() set. Counts of sent commands are checked only after a short
 * sleep, so late sends would show up.
 */
package com.ss.ebp.controlfragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.applicationn.Applicationsc;
import com.iflytek.cloud.SpeechRecognizer;
import com.melsarel.ColorBlock;
import com.melsarel.CustomMode;
import com.melsarel.Fragment.Battery_activity;
import com.melsarel.R;
import com.melsarel.Settings;
import com.melsarel.robatee.IatDemo;
import com.melsarel.robatee.IatSettings;
import com.melsarel.standin.BleLampStandIn;
import com.melsarel.standin.CloudStandIn;
import com.melsarel.standin.WifiLampStandIn;
import com.melsarel.utill.GlobalVariable;
import com.ss.ebp.colorview.ColorSelector;
import com.ss.ebp.group.Timer;
import com.ss.ebp.sqlite.Entity.Device_Light;
import com.ss.ebp.sqlite.Entity.Lighting;
import com.ss.ebp.sqlite.Sqlite_Biz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The lamp control screen as Fragment_device opens it (Serializable "device_light"), with stand-in
 * lamps answering: Wi-Fi lamps on 127.0.0.x:14580, the cloud's /devctrl and Bluetooth LE lamps.
 */
@RunWith(RobolectricTestRunner.class)
public class Control_MainActivityTest {
	/**
	 * Used both as the Bluetooth lamp's device address and as its blue_mac in bluetooth().
	 */
	private static final String BLE_MAC = "AA:BB:CC:00:0E:01";

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every lamp made through lamp() is kept here so close() shuts it after each test.
	 */
	private final List<WifiLampStandIn> lamps = new ArrayList<>();
	private ActivityController<Control_MainActivity> screen;

	@Before
	public void reset() {
		CloudStandIn.start(); // before anything reads the cloud's address
		// These statics survive between tests in one JVM; clearing them makes each test start from
		// null and zero.
		Settings.prefs = null;
		GlobalVariable.Brightness = 0;
		GlobalVariable.Color_Temperature = 0;
	}

	@After
	public void close() {
		if (screen != null) {
			// The screen is taken down before the lamps it sends to are closed.
			screen.pause().stop().destroy();
		}
		for (WifiLampStandIn lamp : lamps) {
			lamp.close();
		}
		// Set by the Bluetooth tests and by say(); left set, they would change later tests.
		System.clearProperty("robolectric.bindRealServices");
		System.clearProperty(SpeechRecognizer.WORDS);
	}

	// ---- jobs ----

	@Test
	public void colourWheelSwitchesTheLampAndSendsColourAndBrightness() throws Exception {
		WifiLampStandIn lamp = lamp("127.0.0.151", "s1");
		// The Device_Light shares the lamp's IP and sid, with local network on and switcher "0",
		// so the lamp starts off.
		Control_MainActivity a = open(wifi("127.0.0.151", "s1", "on", "off", "0"));
		ColorSelector wheel = (ColorSelector) a.findViewById(R.id.colorse);
		// r is half the wheel's width; for a 400-pixel wheel r = 200, ring = 150 and button = 200
		// - 100 - 25 = 75, the offsets from the centre of the ring and of the side button.
		int r = drawn(wheel), ring = r - r / 4, button = r - r / 2 - r / 8; // ring and button circles
		waitFor(() -> got(lamp, "switch").contains("{\"on\":0}")); // the screen shows the lamp's state: off

		tap(wheel, r, r); // the centre switches on
		waitFor(() -> got(lamp, "switch").contains("{\"on\":1}"));
		// touch() returns true, so each poll repeats the press on the ring's right edge until a
		// colour command arrives; that point gives pure red.
		waitFor(() -> touch(wheel, MotionEvent.ACTION_DOWN, r + ring, r) && !got(lamp, "color").isEmpty());
		assertEquals("{\"r\":255,\"g\":0,\"b\":0}", last(lamp, "color"));

		tap(wheel, r - button, r); // left button: brightness
		// After the left button, the ring's left edge is read as brightness and yields lum 170.
		waitFor(() -> touch(wheel, MotionEvent.ACTION_DOWN, r - ring, r) && !got(lamp, "white").isEmpty());
		assertEquals("{\"lum\":170,\"color-temp\":0}", last(lamp, "white"));
	}

	@Test
	public void heardWordsBecomeLampCommandsWithTheChosenSettings() throws Exception {
		WifiLampStandIn lamp = lamp("127.0.0.152", "s2");
		Control_MainActivity a = open(wifi("127.0.0.152", "s2", "on", "off", "1"));
		EditText heard = (EditText) a.findViewById(R.id.iat_text);

		// say() puts the words in the SpeechRecognizer.WORDS property and taps the recognize
		// button.
		say(a, "red please");
		waitFor(() -> !got(lamp, "color").isEmpty());
		assertEquals("{\"r\":255,\"g\":0,\"b\":0}", last(lamp, "color"));
		// With default settings the heard text gets a full stop added.
		assertEquals("red please.", heard.getText().toString());

		a.findViewById(R.id.image_iat_set).performClick(); // settings: no punctuation
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(IatSettings.class.getName(), next.getComponent().getClassName());
		IatSettings settings = Robolectric.buildActivity(IatSettings.class, next).setup().get();
		((ListPreference) settings.findPreference("iat_punc_preference")).setValue("0");
		say(a, "turn off");
		waitFor(() -> got(lamp, "switch").contains("{\"on\":0}"));
		assertEquals("turn off", heard.getText().toString());

		// With no active network, a spoken command shows the network_fail toast and sends nothing.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		int sent = 7; // all sent so far: 2 switches at the start, 1 colour, 4 switches for "turn off"
		waitFor(() -> lamp.received().size() == sent);
		say(a, "green");
		assertEquals(a.getString(R.string.network_fail), ShadowToast.getTextOfLatestToast());
		// Gives any late datagram time to arrive before the count is compared.
		Thread.sleep(100);
		assertEquals(sent, lamp.received().size());
	}

	/** A session that ends in an error, or one held in the recognition dialog, leaves the microphone ready. */
	@Test
	public void theMicrophoneListensAgainAfterAnErrorOrADialogSession() throws Exception {
		WifiLampStandIn lamp = lamp("127.0.0.160", "s10");
		Control_MainActivity a = open(wifi("127.0.0.160", "s10", "on", "off", "1"));
		say(a, ""); // nothing heard: error 10118
		say(a, "red");
		waitFor(() -> "{\"r\":255,\"g\":0,\"b\":0}".equals(last(lamp, "color")));

		// Turns on the recognition dialog in the "com.iflytek.setting" preferences; the following
		// sessions must still reach the lamp.
		a.getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE).edit()
				.putBoolean(a.getString(R.string.pref_key_iat_show), true).commit();
		say(a, "green");
		waitFor(() -> "{\"r\":0,\"g\":255,\"b\":0}".equals(last(lamp, "color")));
		say(a, "blue");
		waitFor(() -> "{\"r\":0,\"g\":0,\"b\":255}".equals(last(lamp, "color")));
	}

	@Test
	public void scenesApplyAndAreAddedRenamedAndDeleted() throws Exception {
		WifiLampStandIn lamp = lamp("127.0.0.153", "s3");
		Control_MainActivity a = open(wifi("127.0.0.153", "s3", "on", "off", "1"));
		// Opens the scene tab of the bottom bar, whose grid holds the scenes.
		a.findViewById(R.id.Linear_Bottem_Fragment_scene).performClick();
		idle();
		GridView grid = (GridView) a.findViewById(R.id.fragment_one_gridview);

		click(grid, 0); // "Reading": brightness 100
		waitFor(() -> !got(lamp, "white").isEmpty());
		assertEquals("{\"lum\":100,\"color-temp\":0}", last(lamp, "white"));

		longPress(grid, 1); // rename "Coffee": its colour stays
		edit(a, p -> ((EditText) p.findViewById(R.id.scene_username)).setText("Espresso"), R.id.choosecolor_save);
		// Row 2 is the scene at grid position 1; its name changes while type and colour stay.
		Lighting coffee = new Sqlite_Biz(a).selectlighting(2);
		assertEquals(Arrays.asList("Espresso", "color", 255, 164, 18),
				Arrays.asList(coffee.getName(), coffee.getType(), coffee.getColor_r(), coffee.getColor_g(), coffee.getColor_b()));
		assertEquals("Espresso", name(grid, 1));

		longPress(grid, 1); // saved as brightness, then restored: the colour scene again
		edit(a, p -> {
			ColorSelector wheel = (ColorSelector) p.findViewById(R.id.colorpicker_fragment_one);
			// sent is the white count before the edit, so the loop ends only on a new brightness
			// command.
			int r = drawn(wheel), sent = got(lamp, "white").size();
			// the left button (taken once the screen's opening animation is over), then the ring: brightness
			waitFor(() -> touch(wheel, MotionEvent.ACTION_UP, r / 2 + r / 8, r)
					&& touch(wheel, MotionEvent.ACTION_DOWN, r / 4, r) && got(lamp, "white").size() > sent);
		}, R.id.choosecolor_save);
		longPress(grid, 1);
		// Restore on a built-in scene puts back its colour, which the click below sends as 255,
		// 164, 18.
		edit(a, p -> { }, R.id.Restore_setup_button);
		click(grid, 1);
		waitFor(() -> "{\"r\":255,\"g\":164,\"b\":18}".equals(last(lamp, "color")));

		// With ten scenes, position 10 is the add tile; after adding, 11 scenes plus the add tile
		// make 12 entries.
		click(grid, 10); // the add tile
		edit(a, p -> ((EditText) p.findViewById(R.id.scene_username)).setText("Party"), R.id.choosecolor_save);
		assertEquals(12, grid.getAdapter().getCount());
		assertEquals("Party", name(grid, 10));

		longPress(grid, 10); // an added scene is deleted
		edit(a, p -> { }, R.id.Restore_setup_button);
		assertEquals(11, grid.getAdapter().getCount());
		// Deleting the added scene leaves the ten rows the database started with.
		assertEquals(10, new Sqlite_Biz(a).getAll_lighting().size());
	}

	/** A finger held on a scene opens its editor only; held on the add tile, it opens nothing. */
	@Test
	public void holdingASceneTileOpensItsEditorWithoutApplyingIt() throws Exception {
		WifiLampStandIn lamp = lamp("127.0.0.161", "s11");
		Control_MainActivity a = open(wifi("127.0.0.161", "s11", "on", "off", "1"));
		a.findViewById(R.id.Linear_Bottem_Fragment_scene).performClick();
		idle();
		GridView grid = (GridView) a.findViewById(R.id.fragment_one_gridview);
		int sent = lamp.received().size();

		for (int position : new int[] { 0, 10 }) { // "Reading": its editor only; the add tile: nothing
			// Scrolls the tile into view so a child view exists for it.
			grid.setSelection(position); // scrolled into view
			idle();
			// Children are indexed from the first visible position, not from the adapter's start.
			View tile = grid.getChildAt(position - grid.getFirstVisiblePosition());
			float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
			long t = SystemClock.uptimeMillis();
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			// Holds the finger past the long-press timeout, plus 200 ms, before lifting it.
			ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
			grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
			idle();
			Intent opened = shadowOf(a).getNextStartedActivity();
			// Only the "Reading" tile opens an editor, with sql_type "one_update"; the add tile
			// opens nothing.
			assertEquals(position == 0 ? "one_update" : null, opened == null ? null : opened.getStringExtra("sql_type"));
			// A single hold must not start a second activity.
			assertNull(shadowOf(a).getNextStartedActivity());
		}
		Thread.sleep(100);
		// Holding tiles must send no command to the lamp.
		assertEquals(sent, lamp.received().size());
	}

	@Test
	public void patternsAndCustomModesRunWithTheSpeedAndPatternsAreRenamed() throws Exception {
		// Stored before the screen opens, so the pattern grid lists it: 12 patterns, this mode and
		// the add tile make 14.
		storeCustomMode(Color.rgb(200, 10, 0));
		WifiLampStandIn lamp = lamp("127.0.0.154", "s4");
		Control_MainActivity a = open(wifi("127.0.0.154", "s4", "on", "off", "1"));
		GridView grid = patternGrid(a);
		assertEquals(14, grid.getAdapter().getCount()); // 12 patterns, 1 custom mode, add

		click(grid, 5);
		// Grid position 5 goes out as mode 7; speed 86 is the speed before the bar is moved.
		waitFor(() -> got(lamp, "light-mode").contains("{\"mode\":7,\"speed\":86}"));
		((SeekBar) a.findViewById(R.id.id_sb_speed)).setProgress(40);
		waitFor(() -> got(lamp, "light-mode").contains("{\"mode\":7,\"speed\":40}"));

		// Position 12 is the stored custom mode; its speed 60 and the colour 200, 10, 0 appear in
		// the command.
		click(grid, 12);
		waitFor(() -> !got(lamp, "user-mode").isEmpty());
		assertEquals("{\"mode-type\":2,\"speed\":60,\"color-array\":[{\"r\":200,\"g\":10,\"b\":0}]}", last(lamp, "user-mode"));

		longPress(grid, 0); // rename a pattern
		edit(a, p -> ((EditText) p.findViewById(R.id.scene_username)).setText("Arc"), R.id.choosecolor_save);
		// Pattern row 1 is the pattern at grid position 0.
		assertEquals("Arc", new Sqlite_Biz(a).selectlighting_Two(1).getName());
		// The grid shows the new name once the screen has been paused and resumed.
		screen.pause().resume();
		assertEquals("Arc", name(grid, 0));
	}

	@Test
	public void settingsPageRunsItsRowsAndTheSceneTipShowsOncePerInstall() {
		Control_MainActivity a = open(wifi("127.0.0.155", "s5", "on", "off", "1"));
		int[] title = new int[2]; // the screen's own title shows below the action bar
		a.findViewById(R.id.Fragment_Color_title).getLocationInWindow(title);
		// The title's top must not lie under the action bar.
		assertTrue(title[1] >= a.getActionBar().getHeight());
		openSettings(a);
		// Set to true so the tap below turns listening off, then set back for the next step.
		GlobalVariable.phone_state = true;
		a.findViewById(R.id.phone_switch).performClick();
		assertFalse(GlobalVariable.phone_state);
		GlobalVariable.phone_state = true;
		a.findViewById(R.id.linearlayout_timer).performClick();
		assertEquals(Timer.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.linearlayout_jdmall).performClick();
		assertEquals("http://shop-one.example/", shadowOf(a).getNextStartedActivity().getDataString());
		back(a); // closes the settings page, not the screen
		assertFalse(a.isFinishing());
		assertNull(a.findViewById(R.id.phone_switch));

		a.findViewById(R.id.Linear_Bottem_Fragment_scene).performClick();
		// The first opening of the scene tab shows a tip dialog.
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		tip.findViewById(R.id.imageView_showdialog).performClick();
		assertFalse(tip.isShowing());
		a.findViewById(R.id.Linear_Bottem_Fragment_color).performClick();
		a.findViewById(R.id.Linear_Bottem_Fragment_scene).performClick();
		// Returning to the scene tab gives no new dialog, and the old one stays hidden.
		assertEquals(tip, ShadowDialog.getLatestDialog());
		assertFalse(tip.isShowing());
		back(a);
		// With the settings page closed, the second back finishes the screen.
		assertTrue(a.isFinishing());
	}

	/** A Bluetooth lamp's settings page, its battery row: the page shows the level the lamp notifies. */
	@Test
	public void batteryPageShowsTheLevelTheLampNotifies() {
		// Makes bound services run their real code, as LampHub does.
		System.setProperty("robolectric.bindRealServices", "true");
		BleLampStandIn.Lamp ble = new BleLampStandIn(app).addLamp(BLE_MAC, "Desk");
		// Cleared so no level left by an earlier test is shown.
		GlobalVariable.battery_data = null;
		Control_MainActivity a = open(bluetooth());
		openSettings(a);
		a.findViewById(R.id.linearlayout_battery).performClick();
		idle();
		ble.setBattery(55, false);
		idle();
		TextView number = (TextView) Robolectric.buildActivity(Battery_activity.class,
				shadowOf(a).getNextStartedActivity()).setup().get().findViewById(R.id.battery_number);
		// The battery page is built after the first level arrived and shows it; the next level
		// updates the same view.
		assertEquals("55%", number.getText().toString());
		ble.setBattery(8, true);
		idle();
		assertEquals("8%", number.getText().toString());
	}

	/** The settings page shows call listening as it was left; the battery page shows no level before the lamp sends one. */
	@Test
	public void settingsPageShowsTheCallSwitchAsLeftAndBatteryPageNoLevelBeforeData() {
		Control_MainActivity a = open(wifi("127.0.0.155", "s5", "on", "off", "1"));
		// Set after the screen opens, so the settings page reads it when it is opened.
		GlobalVariable.phone_state = false;
		try {
			openSettings(a);
			a.findViewById(R.id.phone_switch).performClick(); // shown off, so the tap turns listening on
			assertTrue(GlobalVariable.phone_state);
		} finally {
			GlobalVariable.phone_state = true;
		}
		GlobalVariable.battery_data = null;
		a.findViewById(R.id.linearlayout_battery).performClick();
		TextView number = (TextView) Robolectric.buildActivity(Battery_activity.class,
				shadowOf(a).getNextStartedActivity()).setup().get().findViewById(R.id.battery_number);
		// With no battery data the page shows "--%".
		assertEquals("--%", number.getText().toString());
	}

	// ---- rules ----

	/** UDP when local or internet is on, the cloud when only internet is on, nothing when both are off. */
	@Test
	public void eachGroupMemberIsReachedByUdpOrCloudFromItsNetworkState() throws Exception {
		CloudStandIn cloud = CloudStandIn.start();
		// The account's uid and token are set on the application, so the screen's cloud requests
		// carry them.
		String uid = cloud.addAccount("e@example.com", "0123456789abcdef0123456789abcdef");
		((Applicationsc) app).setUid(uid);
		((Applicationsc) app).setToken(cloud.login("e@example.com"));
		WifiLampStandIn local = lamp("127.0.0.156", "s6"), remote = lamp("127.0.0.157", "s7"), offline = lamp("127.0.0.158", "s8");
		// Local network off and internet on, with the pid the cloud knows, so this member is also
		// reached through /devctrl.
		Device_Light far = wifi("127.0.0.157", "s7", "off", "on", "1");
		far.setPid(cloud.pidFor("did-s7"));
		Control_MainActivity a = open(group("Hall", wifi("127.0.0.156", "s6", "on", "off", "1"), far,
				wifi("127.0.0.158", "s8", "off", "off", "1")));

		click(patternGrid(a), 0);
		// The pattern gives two light-mode commands over UDP to each member with either network
		// on, and the cloud gets light-mode and switch for the far member.
		waitFor(() -> got(local, "light-mode").size() == 2 && got(remote, "light-mode").size() == 2
				&& cloudCommands(cloud, far.getPid()).containsAll(Arrays.asList("light-mode", "switch")));
		Thread.sleep(100);
		List<String> viaCloud = cloudCommands(cloud, far.getPid());
		// Sorted because the order of the cloud requests is not fixed.
		Collections.sort(viaCloud);
		assertEquals(Arrays.asList("light-mode", "switch"), viaCloud);
		// A member with both networks off gets nothing.
		assertTrue(offline.received().isEmpty());
	}

	/** The members' datagrams go out at the same time; each member gets its own, every one. */
	@Test
	public void groupMembersEachGetTheirOwnCommands() throws Exception {
		WifiLampStandIn one = lamp("127.0.0.162", "s12"), two = lamp("127.0.0.163", "s13");
		Control_MainActivity a = open(group("Pair", wifi("127.0.0.162", "s12", "on", "off", "1"),
				wifi("127.0.0.163", "s13", "on", "off", "1")));
		click(patternGrid(a), 0);
		SeekBar speed = (SeekBar) a.findViewById(R.id.id_sb_speed);
		// 300 speed changes plus the first click make 301 sends; each gives two light-mode
		// commands per member, so 2 * 301 per lamp and 4 * 301 in all.
		for (int i = 0; i < 300; i++) {
			speed.setProgress(i % 2 == 0 ? 10 : 20);
		}
		waitFor(() -> got(one, "light-mode").size() + got(two, "light-mode").size() >= 4 * 301);
		Thread.sleep(100);
		for (WifiLampStandIn lamp : Arrays.asList(one, two)) {
			assertEquals(2 * 301, got(lamp, "light-mode").size());
			for (String text : lamp.received()) {
				// Every datagram a lamp received carries its own sid, never the other member's.
				assertEquals(lamp == one ? "s12" : "s13", new JSONObject(text).getString("sid"));
			}
		}
	}

	/** Each keyword list is tried in order; a word of one list is never inside another's. */
	@Test
	public void keywordsPickTheirCommandAndBrightnessStaysInRange() throws Exception {
		WifiLampStandIn lamp = lamp("127.0.0.159", "s9");
		Control_MainActivity a = open(wifi("127.0.0.159", "s9", "on", "off", "1"));
		// From 200, "brighter" reaches 255, the top of the range, and a dimmer step from 255 gives
		// 215.
		GlobalVariable.Brightness = 200;
		say(a, "brighter");
		waitFor(() -> "{\"lum\":255,\"color-temp\":0}".equals(last(lamp, "white")));
		say(a, "a bit dimmer");
		waitFor(() -> "{\"lum\":215,\"color-temp\":0}".equals(last(lamp, "white")));
		say(a, "switch on");
		int sent = 8; // all sent so far: 2 switches at the start, 2 white, 4 switches for "switch on"
		waitFor(() -> lamp.received().size() == sent && "{\"on\":1}".equals(last(lamp, "switch")));
		// "hello" matches no keyword list, so the count stays at 8.
		say(a, "hello");
		Thread.sleep(100);
		assertEquals(sent, lamp.received().size());
	}

	/**
	 * A Bluetooth member gets the frames (custom mode: the 74-byte frame), the Wi-Fi member the JSON;
	 * the dictation screen IatDemo reaches the same lamps.
	 */
	@Test
	public void bluetoothMembersGetTheFramesAndTheCustomModeFrame() throws Exception {
		System.setProperty("robolectric.bindRealServices", "true");
		BleLampStandIn.Lamp ble = new BleLampStandIn(app).addLamp(BLE_MAC, "Desk");
		storeCustomMode(Color.rgb(200, 10, 0));
		WifiLampStandIn lamp = lamp("127.0.0.150", "s0");
		Control_MainActivity a = open(group("Desk", bluetooth(), wifi("127.0.0.150", "s0", "on", "off", "1")));
		waitFor(() -> !got(lamp, "switch").isEmpty());
		// The Wi-Fi member's first switch follows its own switcher "1".
		assertEquals("{\"on\":1}", got(lamp, "switch").get(0)); // the Wi-Fi member's own state
		// After the lamp connects, five more idle rounds let the connection's posted work finish
		// before frames are checked.
		waitFor(ble::isConnected);
		for (int i = 0; i < 5; i++) {
			idle();
		}

		ColorSelector wheel = (ColorSelector) a.findViewById(R.id.colorse);
		int r = drawn(wheel);
		// The colour set here appears as 1, 2, 3 in the frame sent when the lamp is switched on.
		GlobalVariable.Circlecolor = Color.rgb(1, 2, 3);
		tap(wheel, r, r); // switch off
		waitFor(() -> Arrays.equals(frame(0x45, 0x58, 0x43, 9, 1, 0, 0, 0, 0, 0, 0, 0), ble.lastFrame()));
		tap(wheel, r, r); // on again, with the colour
		waitFor(() -> Arrays.equals(frame(0x45, 0x58, 0x43, 9, 1, 0, 0, 1, 2, 3, 0, 1), ble.lastFrame()));

		click(patternGrid(a), 12);
		waitFor(() -> ble.lastFrame().length == 74);
		byte[] custom = ble.lastFrame();
		// Compares the first 16 bytes of the 74-byte frame; the last two bytes are checked against
		// the stored mode's 1 and 60.
		assertArrayEquals(frame(0x45, 0x58, 0x43, 0x47, 4, 0, 1, 1, 1, 200, 10, 0, 0, 0, 0, 0),
				Arrays.copyOf(custom, 16));
		assertArrayEquals(frame(1, 60), Arrays.copyOfRange(custom, 72, 74));
		waitFor(() -> !got(lamp, "user-mode").isEmpty());

		// IatDemo is opened while the control screen is still open and reaches the same Bluetooth
		// lamp.
		ActivityController<IatDemo> demo = Robolectric.buildActivity(IatDemo.class).setup(); // same lamps
		idle();
		say(demo.get(), "green");
		waitFor(() -> Arrays.equals(frame(0x45, 0x58, 0x43, 9, 1, 0, 0, 0, 255, 0, 0, 1), ble.lastFrame()));
		demo.pause().stop().destroy();
	}

	// ---- helpers ----

	/** As a user opens the settings page: the action bar's overflow button, then its Settings item. */
	private static void openSettings(Activity a) {
		// Requires the action bar, then finds its overflow button by the "More options" content
		// description; the first popup item must be Settings.
		assertTrue(a.getActionBar().isShowing());
		ArrayList<View> more = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(more, "More options", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		more.get(0).performClick();
		idle();
		ListView overflow = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(a.getString(R.string.action_settings), ((MenuItem) overflow.getItemAtPosition(0)).getTitle().toString());
		overflow.performItemClick(null, 0, 0);
		idle();
	}

	private WifiLampStandIn lamp(String ip, String sid) throws Exception {
		// did and MAC are derived from the sid the same way wifi() derives them, so lamp and row
		// match.
		WifiLampStandIn lamp = new WifiLampStandIn(ip, sid, "did-" + sid, "mac-" + sid);
		lamps.add(lamp);
		return lamp;
	}

	/**
	 * local and internet take "on" or "off"; switcher "0" or "1" gives the lamp's first switch
	 * state.
	 */
	private static Device_Light wifi(String ip, String sid, String local, String internet, String switcher) {
		Device_Light light = new Device_Light();
		light.setDevice_type("exc_wifi");
		light.setDevice_name("Lamp " + sid);
		light.setDevice_address(ip);
		light.setSid(sid);
		light.setDid("did-" + sid);
		light.setPid("pid-" + sid);
		light.setLocal_network(local);
		light.setInter_network(internet);
		light.setSwitcher(switcher);
		light.setWifi_mac("mac-" + sid);
		light.setBlue_mac("null");
		return light;
	}

	/** A Bluetooth lamp as the scan stores it. */
	private static Device_Light bluetooth() {
		// Built as a Wi-Fi row with sid "null", both networks off and switcher "0", then retyped;
		// the device address is the MAC.
		Device_Light bt = wifi(BLE_MAC, "null", "off", "off", "0");
		bt.setDevice_type("exc_bluetooth");
		bt.setBlue_mac(BLE_MAC);
		return bt;
	}

	private Device_Light group(String name, Device_Light... members) {
		// The members are stored in the database under the group name; the returned row holds only
		// type and name.
		new Sqlite_Biz(app).addGroup_Light(name, Arrays.asList(members));
		Device_Light group = new Device_Light();
		group.setDevice_type("exc_group");
		group.setGroup_name(name);
		return group;
	}

	private Control_MainActivity open(Device_Light light) {
		Bundle bundle = new Bundle();
		// Passed as a Serializable under "device_light", as Fragment_device does.
		bundle.putSerializable("device_light", light);
		screen = Robolectric.buildActivity(Control_MainActivity.class,
				new Intent(app, Control_MainActivity.class).putExtras(bundle)).setup();
		idle();
		return screen.get();
	}

	private static void storeCustomMode(int colour) throws Exception {
		// Settings is initialised before its customModes list is used; only the first of 16 blocks
		// is on and carries the colour.
		Settings.init(RuntimeEnvironment.getApplication());
		LinkedList<ColorBlock> blocks = new LinkedList<ColorBlock>();
		for (int i = 0; i < 16; i++) {
			blocks.add(new ColorBlock(i == 0, i == 0 ? colour : 0));
		}
		Settings.customModes.add(new CustomMode("Waves", "null", true, blocks, 1, 60));
		// Saves the list, so the screen opened afterwards reads it.
		Settings.setCustomModes();
	}

	private static GridView patternGrid(Activity a) {
		a.findViewById(R.id.Linear_Bottem_Fragment_scene).performClick();
		idle();
		a.findViewById(R.id.btn_fragment_scene_titletwo).performClick();
		idle();
		return (GridView) a.findViewById(R.id.fragment_two_gridview);
	}

	/** Opens the PersonalActivity the screen started, changes it, taps a button and hands back the result. */
	private void edit(Control_MainActivity a, Change change, int button) throws Exception {
		// The editor was started for a result; the screen gets back RESULT_CANCELED without data,
		// so later checks rest on what PersonalActivity stored itself.
		Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
		PersonalActivity p = Robolectric.buildActivity(PersonalActivity.class, intent).setup().get();
		change.accept(p);
		p.findViewById(button).performClick();
		assertTrue(p.isFinishing());
		shadowOf(a).receiveResult(intent, Activity.RESULT_CANCELED, null);
		idle();
	}

	private interface Change {
		void accept(PersonalActivity p) throws Exception;
	}

	private void say(Activity a, String words) {
		System.setProperty(SpeechRecognizer.WORDS, words);
		a.findViewById(R.id.iat_recognize).performClick();
		idle();
	}

	private static View item(GridView grid, int position) {
		// Builds a fresh view from the adapter, so it works for positions not on screen.
		return grid.getAdapter().getView(position, null, grid);
	}

	private static void click(GridView grid, int position) {
		grid.performItemClick(item(grid, position), position, position);
		idle();
	}

	private static void longPress(GridView grid, int position) {
		// Calls the listener directly, with no touch or long-press timeout.
		AdapterView.OnItemLongClickListener l = grid.getOnItemLongClickListener();
		l.onItemLongClick(grid, item(grid, position), position, position);
		idle();
	}

	private static String name(GridView grid, int position) {
		return ((TextView) item(grid, position).findViewById(R.id.item_text)).getText().toString();
	}

	/** Draws the wheel once (it sizes itself in onDraw); returns its radius. */
	private static int drawn(ColorSelector wheel) {
		assertTrue(wheel.getWidth() > 0);
		// The wheel sizes itself in onDraw, so it must be laid out (width above zero) and drawn
		// once before touches make sense.
		wheel.draw(new Canvas(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888)));
		return wheel.getWidth() / 2;
	}

	private static boolean touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		// Always true, so touches can be chained with && inside a waitFor condition.
		return true;
	}

	private static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
		idle();
	}

	private static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private static byte[] frame(int... bytes) {
		byte[] b = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			// The cast keeps the low 8 bits: 200 becomes -56 and 255 becomes -1, as the bytes a
			// lamp receives.
			b[i] = (byte) bytes[i];
		}
		return b;
	}

	/** The "arg" of every command with this cmd the lamp received, in order. */
	private static List<String> got(WifiLampStandIn lamp, String cmd) {
		List<String> args = new ArrayList<>();
		try {
			for (String text : lamp.received()) {
				JSONObject o = new JSONObject(text);
				if (cmd.equals(o.optString("cmd"))) {
					args.add(o.getJSONObject("arg").toString());
				}
			}
		} catch (JSONException e) {
			// A datagram that is not JSON fails the test.
			throw new AssertionError(e);
		}
		return args;
	}

	/** The cmd of every /devctrl request for this pid, in order. */
	private static List<String> cloudCommands(CloudStandIn cloud, String pid) {
		List<String> cmds = new ArrayList<>();
		try {
			for (CloudStandIn.Command c : cloud.commands()) {
				if (pid.equals(c.pid)) {
					cmds.add(new JSONObject(c.body).getString("cmd"));
				}
			}
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
		return cmds;
	}

	private static String last(WifiLampStandIn lamp, String cmd) {
		List<String> args = got(lamp, cmd);
		// Null when the lamp received no command with this cmd.
		return args.isEmpty() ? null : args.get(args.size() - 1);
	}

	private static void idle() {
		for (int i = 0; i < 3; i++) {
			// Three passes, each advancing the main looper by 10 ms, so delayed posts up to 30 ms
			// run.
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		}
	}

	/** Runs the main looper (and lets threads run) until cond holds; fails after 5 s. */
	private static void waitFor(BooleanSupplier cond) throws InterruptedException {
		// The deadline is 5 s; each round idles the looper and sleeps 20 ms so lamp and network
		// threads can run.
		long end = System.currentTimeMillis() + 5000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
			Thread.sleep(20);
		}
	}
}
