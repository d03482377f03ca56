package com.ss.ebp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.espressif.iot.esptouch.demo_activity.EsptouchDemoActivity;
import com.example.applicationn.Applicationsc;
import com.melsarel.Aboutus;
import com.melsarel.Phone;
import com.melsarel.R;
import com.melsarel.Wechat_Activity;
import com.melsarel.bluetooth.BleScanActivity;
import com.melsarel.standin.BleLampStandIn;
import com.melsarel.standin.CloudStandIn;
import com.melsarel.standin.WifiLampStandIn;
import com.ss.ebp.controlfragment.Control_MainActivity;
import com.ss.ebp.group.Group_editor_Activity;
import com.ss.ebp.sqlite.Constants;
import com.ss.ebp.sqlite.Entity.Device_Light;
import com.ss.ebp.sqlite.Sqlite_Biz;
import com.ss.ebp.udp.TCP_UDP_Service;
import com.ss.ebp.udp.WIFI_Address;
import com.ss.ebp.utils.MD5Util;
import com.ss.ebp.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen, its side menu and device list, the add screens and the lamp service, with the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private static CloudStandIn cloud;
	private final Phone phone = new Phone();
	private final Applicationsc app = (Applicationsc) RuntimeEnvironment.getApplication();
	private final Sqlite_Biz db = new Sqlite_Biz(app);
	/**
	 * Every lamp made through lamp() is added here, so close() can shut its socket.
	 */
	private final List<WifiLampStandIn> lamps = new ArrayList<>();
	/**
	 * Pixels per dp, used to turn the dp offsets in the refresh drag and swipeMenu into touch
	 * coordinates.
	 */
	private final float dp = app.getResources().getDisplayMetrics().density;

	@BeforeClass
	public static void startCloud() {
		cloud = CloudStandIn.start();
	}

	@Before
	public void noLampAtTheLampAddress() {
		// System properties outlive a test in the same JVM, so the address is reset here after
		// tests that moved it.
		System.setProperty("melsarel.lamp.address", "127.0.0.70");
	}

	@After
	public void close() {
		phone.closeAll();
		for (WifiLampStandIn lamp : lamps)
			lamp.close();
	}

	/** Signed in as SplashActivity leaves it, the main screen opened. */
	private Wifi_MainActivity openMain() {
		String email = "user" + System.nanoTime() + "@mail.example";
		// The cloud stores the password as its MD5 hash.
		cloud.addAccount(email, MD5Util.MD5("secret1"));
		app.setUsername(email);
		app.setUid(cloud.uidOf(email));
		app.setToken(cloud.login(email));
		// The uid is also copied into the static Constants.uid, alongside the application's own
		// field.
		Constants.uid = app.getUid();
		Wifi_MainActivity main = phone.launch(Wifi_MainActivity.class, new Intent());
		phone.step();
		return main;
	}

	private WifiLampStandIn lamp(String ip, String name) throws IOException {
		// The name becomes the suffix of the sid, did and MAC, the same suffixes storeWifi uses,
		// so stored rows and lamps line up.
		WifiLampStandIn lamp = new WifiLampStandIn(ip, "sid-" + name, "did-" + name, "AC:CF:23:00:00:" + name);
		lamps.add(lamp);
		return lamp;
	}

	private void storeWifi(String name, String did, String group) {
		db.add_Wifi_Device(new WIFI_Address(0, "lamp " + name, "0.0.0.0", "exc_wifi", "sid-" + name, did, "null",
				"AC:CF:23:00:00:" + name, "null", "null", "0", group, true, "0", "off", "off", "off"));
	}

	private void storeBle(String name, String mac) { // as BleScanActivity stores a lamp
		Device_Light ble = new Device_Light();
		ble.setDevice_name(name);
		ble.setDevice_address(mac);
		ble.setBlue_mac(mac);
		ble.setDevice_type("exc_bluetooth");
		ble.setSid("ble_sid");
		ble.setDid("null");
		ble.setPid("null");
		ble.setWifi_mac("null");
		db.addDevice_Light(ble);
	}

	/**
	 * Matches on sid or Bluetooth MAC and returns the first hit, or null when none matches.
	 */
	private Device_Light storedLight(String sidOrMac) {
		for (Device_Light d : db.getDevice_Lights())
			if (sidOrMac.equals(d.getSid()) || sidOrMac.equals(d.getBlue_mac()))
				return d;
		return null;
	}

	private void storeGroup(String group, String... sidsOrMacs) {
		List<Device_Light> members = new ArrayList<>();
		for (String s : sidsOrMacs)
			members.add(storedLight(s));
		// Three writes make a group visible: the group itself, its member rows, and a device row
		// of type "exc_group" that the list shows.
		db.addGroups(group, "0", "0");
		db.addGroup_Light(group, members);
		db.addDevice_Light_groupname("group_devicename", "group_address", "exc_group", "group_sid", "0", "0", group);
	}

	private ListView list() {
		return (ListView) phone.top().findViewById(R.id.listView_device);
	}

	/**
	 * Walks the adapter items, not the visible views, so rows scrolled out of view are also found;
	 * returns null when absent.
	 */
	private Device_Light row(String sid) {
		for (int i = 0; i < list().getCount(); i++)
			if (sid.equals(((Device_Light) list().getItemAtPosition(i)).getSid()))
				return (Device_Light) list().getItemAtPosition(i);
		return null;
	}

	private static void drag(View v, float x0, float y0, float x1, float y1) {
		// Sends a down event, ten moves and an up event, 10 ms apart; each move covers a tenth of
		// the distance, so a drag from x 0 to 100 moves through 10, 20, …, 100.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private void tap(View v, float x, float y) {
		// A drag of zero length delivers down and up at one point, then step lets the click's
		// effects run.
		drag(v, x, y, x, y);
		phone.step();
	}

	/** Swipes a device row to the left by dx and taps its menu button (0 edit, 1 delete). */
	private void swipeMenu(int position, int button) {
		phone.step(); // lays the rows out
		ListView list = list();
		// getChildAt counts from the first visible row, so it equals the list position only while
		// the list is not scrolled.
		float y = list.getChildAt(position).getTop() + list.getChildAt(position).getHeight() / 2f;
		// Starts 10 px inside the right edge and pulls 150 dp to the left to reveal the row's
		// menu.
		drag(list, list.getWidth() - 10, y, list.getWidth() - 10 - 150 * dp, y);
		// The edit button is tapped 135 dp from the right edge and the delete button 45 dp from
		// it.
		tap(list, list.getWidth() - (button == 0 ? 135 : 45) * dp, y);
	}

	private void backTo(Class<?> screen) {
		phone.back();
		phone.until(() -> screen.isInstance(phone.top()));
	}

	private PopupWindow addMenu() {
		phone.top().findViewById(R.id.linear_fragment_device_add).performClick();
		// The add menu is a PopupWindow, found as the latest one the application shadow recorded.
		return shadowOf(app).getLatestPopupWindow();
	}

	@Test
	public void tabsSwitchAndTwoBacksExit() {
		Wifi_MainActivity main = openMain();
		TextView devices = (TextView) main.findViewById(R.id.textview_device);
		TextView shop = (TextView) main.findViewById(R.id.textview_shopping);
		main.findViewById(R.id.linear_shopping).performClick();
		phone.step();
		assertTrue(main.findViewById(R.id.Fragment_shopping_title).isShown());
		assertFalse(main.findViewById(R.id.listView_device).isShown());
		// The selected tab's label turns #47b1e1, and the others go back to white.
		assertEquals(Color.parseColor("#47b1e1"), shop.getCurrentTextColor());
		assertEquals(Color.WHITE, devices.getCurrentTextColor());
		main.findViewById(R.id.linear_dynamic).performClick();
		phone.step();
		assertTrue(main.findViewById(R.id.fragment_dyac_exit).isShown());
		assertFalse(main.findViewById(R.id.Fragment_shopping_title).isShown());

		// The first back press only shows the exit toast; the second finishes the screen.
		phone.back();
		assertEquals(main.getString(R.string.exit_program), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		phone.back();
		assertTrue(main.isFinishing());
		phone.step();
		assertNull(phone.top());
		// Exiting also stops TCP_UDP_Service.
		assertNull(phone.service(TCP_UDP_Service.class));
	}

	@Test
	public void sideMenuOpensShowsTheUserAndItsLinks() {
		Wifi_MainActivity main = openMain();
		// The drawer's second child is the front content, which slides right by its translationX
		// as the menu opens.
		View front = ((ViewGroup) main.findViewById(R.id.dl)).getChildAt(1);
		View icon = main.findViewById(R.id.iv_icon);
		assertEquals(app.getUsername(), ((TextView) main.findViewById(R.id.tv_sliding_menu_title)).getText().toString());
		main.findViewById(R.id.linear_fragment_device_slidmenu).performClick();
		assertTrue(front.getTranslationX() > 0);
		assertEquals(0f, icon.getAlpha(), 0.01f);
		// A tap just right of the shifted front edge closes the menu and fades the icon back in.
		tap(main.findViewById(R.id.dl), front.getTranslationX() + 10, 200);
		assertEquals(0f, front.getTranslationX(), 0.01f);
		assertEquals(1f, icon.getAlpha(), 0.01f);
		// A 240 px drag right from the left edge opens the menu again.
		drag(main.findViewById(R.id.dl), 10, 200, 250, 200);
		assertTrue(front.getTranslationX() > 0);

		ListView menu = (ListView) main.findViewById(R.id.listview_sliding_menu);
		menu.performItemClick(null, 0, 0);
		phone.step();
		// phone.outside collects intents that leave the app; the first menu item opens the
		// vendor's web page.
		assertEquals(Uri.parse("http://www.vendor.example/"), phone.outside.get(0).getData());
		menu.performItemClick(null, 1, 1);
		assertEquals("Mobile E-mail is not installed, please download!", ShadowToast.getTextOfLatestToast());
		// The third item opens Aboutus, and from there the WeChat row opens Wechat_Activity; each
		// back button returns one screen.
		menu.performItemClick(null, 2, 2);
		phone.step();
		phone.top().findViewById(R.id.linear_weixin).performClick();
		phone.step();
		assertTrue(phone.top() instanceof Wechat_Activity);
		phone.top().findViewById(R.id.exit_weixin).performClick();
		phone.step();
		assertTrue(phone.top() instanceof Aboutus);
		phone.top().findViewById(R.id.about_back).performClick();
		phone.step();
		assertTrue(phone.top() == main);
	}

	@Test
	public void deviceListShowsLanAndCloudLampsAndRefreshes() throws Exception {
		lamp("127.0.0.71", "A");
		for (String name : Arrays.asList("B", "D")) { // not at the lamp address: reached through the cloud
			WifiLampStandIn remote = lamp(name.equals("B") ? "127.0.0.72" : "127.0.0.76", name);
			// Both remote lamps are primed to reply to a status query with switch on.
			remote.answer("{\"uid\":\"0\",\"sid\":\"sid-" + name + "\",\"cmd\":\"switch\",\"arg\":{\"on\":1}}");
			cloud.setRelay(cloud.pidFor("did-" + name), remote::answer);
			storeWifi(name, "did-" + name, "null");
		}
		// The lamp address moves to lamp A only after B and D exist, so only A is reached over the
		// LAN.
		System.setProperty("melsarel.lamp.address", "127.0.0.71");
		// A is stored with no did and in group G, so the devfind reply has to fill the did both in
		// its row and in the group's member row.
		storeWifi("A", "null", "G");
		storeBle("bedside", "C4:BE:84:00:00:01");
		storeGroup("G", "sid-A");

		openMain();
		phone.until(() -> "on".equals(row("sid-A").getLocal_network()) && "on".equals(row("sid-B").getInter_network())
				&& "on".equals(row("sid-D").getInter_network())); // two cloud answers at once both count
		assertEquals("127.0.0.71", row("sid-A").getDevice_address());
		assertEquals("1", row("sid-B").getSwitcher());
		assertEquals("off", row("sid-B").getLocal_network());
		assertEquals("did-A", storedLight("sid-A").getDid()); // devfind
		assertEquals("did-A", db.getGroup_list_single("G").get(0).getDid());
		// B's row receives the pid the cloud assigned to its did.
		assertEquals(cloud.pidFor("did-B"), storedLight("sid-B").getPid());
		// The Bluetooth row is the first row of the list.
		View bleRow = list().getChildAt(0);
		assertEquals("bedside", ((TextView) bleRow.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("C4:BE:84:00:00:01", ((TextView) bleRow.findViewById(R.id.tv_address)).getText().toString());

		storeWifi("C", "null", "null"); // stored meanwhile by another screen
		View refresh = phone.top().findViewById(R.id.refresh_view_activity_list);
		// A pull of 300 dp down from the top of the refresh view starts a reload.
		drag(refresh, 100, 10, 100, 10 + 300 * dp);
		// Six rows: bedside, A, B, D, the group row of G, and the newly stored C.
		phone.until(() -> list().getCount() == 6);
	}

	@Test
	public void rowTapOpensControlAndSwipeEditsOrDeletesWithItsGroupRows() {
		storeWifi("A", "null", "G");
		storeBle("bedside", "C4:BE:84:00:00:01");
		storeGroup("G", "sid-A", "C4:BE:84:00:00:01");
		Wifi_MainActivity main = openMain(); // rows: bedside, lamp A, group G

		// Row 1 is lamp A; tapping it opens Control_MainActivity with the row in its
		// "device_light" extra.
		list().performItemClick(list().getChildAt(1), 1, 1);
		phone.step();
		assertEquals("sid-A", ((Device_Light) phone.top().getIntent().getSerializableExtra("device_light")).getSid());
		assertTrue(phone.top() instanceof Control_MainActivity);
		backTo(Wifi_MainActivity.class);

		// Swipe-edit on a lamp row opens Edit_LightActivity, and on the group row it opens
		// Group_editor_Activity with Glob_Type 2.
		swipeMenu(1, 0);
		assertTrue(phone.top() instanceof Edit_LightActivity);
		assertEquals("sid-A", ((Device_Light) phone.top().getIntent().getSerializableExtra("Light_Data")).getSid());
		backTo(Wifi_MainActivity.class);
		swipeMenu(2, 0);
		assertTrue(phone.top() instanceof Group_editor_Activity);
		assertEquals(2, phone.top().getIntent().getIntExtra("Glob_Type", 0));
		backTo(Wifi_MainActivity.class);

		// Deleting A removes its row from the lights and from group G, leaving two rows: bedside
		// and the group.
		swipeMenu(1, 1);
		assertEquals(2, list().getCount());
		assertNull(storedLight("sid-A"));
		assertEquals(1, db.getGroup_list_single("G").size()); // only the Bluetooth lamp stays in G
		// Row 1 is now the group row; deleting it also empties G's members and removes the group.
		swipeMenu(1, 1);
		assertEquals(1, list().getCount());
		assertTrue(db.getGroup_list_single("G").isEmpty());
		assertTrue(db.getAllGroups().isEmpty());
		assertTrue(phone.top() == main);
	}

	@Test
	public void addMenuAddsTheLampsThatAnswerAndOpensTheOtherAdders() throws Exception {
		lamp("127.0.0.73", "A");
		lamp("127.0.0.74", "B");
		BleLampStandIn ble = new BleLampStandIn(app);
		ble.addLamp("C4:BE:84:00:00:02", "desk");
		// Both Bluetooth permissions are granted ahead of the scan that the Bluetooth adder runs
		// later.
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		openMain();
		for (String ip : Arrays.asList("127.0.0.73", "127.0.0.74")) { // one lamp at the lamp address each time
			System.setProperty("melsarel.lamp.address", ip);
			addMenu().getContentView().findViewById(R.id.pop_rellayout_wifi).performClick();
			phone.step();
			EsptouchDemoActivity add = (EsptouchDemoActivity) phone.top();
			((EditText) add.findViewById(R.id.edtApPassword)).setText("wifi-pass");
			add.findViewById(R.id.btnConfirm).performClick();
			ListView found = (ListView) add.findViewById(R.id.listView_wifi);
			// The found list gets its adapter only when the search ends, so a non-null adapter
			// marks the end of the search.
			phone.until(() -> found.getAdapter() != null);
			assertEquals(1, found.getCount());
			// Confirming adds the found lamp and returns to the main screen.
			add.findViewById(R.id.rel_wifi_ok).performClick();
			phone.until(() -> phone.top() instanceof Wifi_MainActivity);
		}
		assertEquals("wifi-pass", new SharedPreferencesUtils(app).getPreferenceValue(SharedPreferencesUtils.PREFERENCE_WIFIPASSWORD, ""));
		assertEquals("did-B", storedLight("sid-B").getDid());
		// A newly added lamp is named after its MAC.
		assertEquals("AC:CF:23:00:00:A", row("sid-A").getDevice_name());

		addMenu().getContentView().findViewById(R.id.pop_rellayout_ble).performClick();
		phone.step();
		ListView scanned = (ListView) phone.top().findViewById(R.id.listView_ble);
		// Waits until the Bluetooth scan lists the one lamp; tapping it stores the lamp with sid
		// "ble_sid", as storeBle does.
		phone.until(() -> scanned.getCount() == 1);
		scanned.performItemClick(null, 0, 0);
		backTo(Wifi_MainActivity.class);
		// Three rows: lamps A and B and the Bluetooth lamp "desk".
		assertEquals(3, list().getCount());
		assertEquals("C4:BE:84:00:00:02", row("ble_sid").getBlue_mac());

		addMenu().getContentView().findViewById(R.id.pop_rellayout_group).performClick();
		phone.step();
		assertTrue(phone.top() instanceof Group_editor_Activity);
		// Opened from the add menu, the group editor gets Glob_Type 1, unlike the 2 it gets from
		// swipe-edit.
		assertEquals(1, phone.top().getIntent().getIntExtra("Glob_Type", 0));
	}

	@Test
	public void addScreenListsNoneWhenNoLampAnswers() {
		openMain();
		addMenu().getContentView().findViewById(R.id.pop_rellayout_wifi).performClick();
		phone.step();
		EsptouchDemoActivity add = (EsptouchDemoActivity) phone.top();
		add.findViewById(R.id.btnConfirm).performClick();
		ListView found = (ListView) add.findViewById(R.id.listView_wifi);
		phone.until(() -> found.getAdapter() != null);
		assertEquals(0, found.getCount());
		add.findViewById(R.id.rel_wifi_ok).performClick();
		phone.until(() -> phone.top() instanceof Wifi_MainActivity);
		assertEquals(0, list().getCount());
	}

	@Test
	public void incomingCallAlertsTheLampAddress() throws Exception {
		WifiLampStandIn lamp = lamp("127.0.0.75", "A");
		System.setProperty("melsarel.lamp.address", "127.0.0.75");
		openMain();
		// The first broadcast arrives while the call state is still idle.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		phone.step();
		TelephonyManager tm = app.getSystemService(TelephonyManager.class);
		// Sets the ringing state with a caller number, then broadcasts again.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)); // a phone sends one per change
		// The lamp's own received messages are counted; the wait ends at three copies of the alert
		// message.
		phone.until(() -> Collections.frequency(lamp.received(), "455843") >= 3);
		// Waits further so that any extra alerts would show up before the exact count is checked.
		phone.settle(500, 1000);
		assertEquals(3, Collections.frequency(lamp.received(), "455843")); // one alert per ring
		assertTrue(lamp.isCalling());
		// The listener is called directly with the idle state; the lamp must then get three copies
		// of the other message.
		shadowOf(tm).getListener().onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "5551234");
		phone.until(() -> Collections.frequency(lamp.received(), "000000") == 3);
		assertFalse(lamp.isCalling());
	}

	@Test
	public void lampRepliesApplyByTheirSid() throws Exception {
		storeWifi("A", "null", "G");
		storeWifi("B", "did-B", "null");
		storeGroup("G", "sid-A");
		openMain();
		try (DatagramSocket other = new DatagramSocket()) { // replies as lamps send them to the app's port
			// Replies: a devfind for B with another did, a devfind for A, a status for an unknown
			// sid, then two statuses for A with switch 1 and then 0.
			for (String reply : Arrays.asList(
					"{\"rsp\":\"0\",\"cmd\":\"devfind\",\"arg\":{\"sid\":\"sid-B\",\"did\":\"did-other\",\"mac\":\"m\"}}",
					"{\"rsp\":\"0\",\"cmd\":\"devfind\",\"arg\":{\"sid\":\"sid-A\",\"did\":\"did-A\",\"mac\":\"m\"}}",
					"{\"rsp\":\"0\",\"sid\":\"sid-X\",\"cmd\":\"status\",\"result\":{\"switch\":\"1\",\"lum\":\"9\"}}",
					"{\"rsp\":\"0\",\"sid\":\"sid-A\",\"cmd\":\"status\",\"result\":{\"switch\":\"1\",\"lum\":\"9\"}}",
					"{\"rsp\":\"0\",\"sid\":\"sid-A\",\"cmd\":\"status\",\"result\":{\"switch\":\"0\",\"lum\":\"9\"}}")) {
				byte[] b = reply.getBytes("UTF-8");
				// Sent to the app's UDP port 4517 on loopback.
				other.send(new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), 4517));
			}
		}
		phone.until(() -> "on".equals(row("sid-A").getLocal_network()) && "did-A".equals(storedLight("sid-A").getDid()));
		// Waits longer so that a later status, if it counted, would have time to change the row.
		phone.settle(300, 1000);
		assertEquals("1", row("sid-A").getSwitcher()); // only the first status after a reload counts
		// B got no status reply, so its local path stays off.
		assertEquals("off", row("sid-B").getLocal_network());
		assertEquals("did-B", storedLight("sid-B").getDid()); // devfind fills only a missing did
		// The did from A's devfind also reaches A's row in group G.
		assertEquals("did-A", db.getGroup_list_single("G").get(0).getDid());
	}
}
