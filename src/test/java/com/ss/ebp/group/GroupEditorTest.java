/*
 * Drives the group screens under Robolectric: the groups list, Group_editor_Activity in create
 * (Glob_Type 1) and edit (Glob_Type 2) modes, and the Group_list_choose_Activity pick list. Each
 * test gets a fresh WifiLamps, which launches screens through its phone and records what lamps a
 * and b receive. One cloud, started for the whole class, relays lamp b's commands. Tests seed rows
 * through the same Sqlite_Biz the screens use and drive taps and result hand-offs through the
 * private helpers. They then check the timer commands each lamp got and the stored Groups,
 * Group_Light and group rows.
 */
package com.ss.ebp.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.applicationn.Applicationsc;
import com.melsarel.R;
import com.melsarel.standin.CloudStandIn;
import com.ss.ebp.fragment.Wifi_MainActivity;
import com.ss.ebp.sqlite.Entity.Device_Light;
import com.ss.ebp.sqlite.Entity.Group_Light;
import com.ss.ebp.sqlite.Entity.Groups;
import com.ss.ebp.sqlite.Sqlite_Biz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Groups: the groups screen, creating and editing a group, the lamp pick list; Wi-Fi lamp stand-ins answering. */
@RunWith(RobolectricTestRunner.class)
public class GroupEditorTest {
	/**
	 * Started once for the class and shared by every test; a test that needs the cloud registers
	 * its own account and relay.
	 */
	private static CloudStandIn cloud;
	private WifiLamps lamps;
	/**
	 * Built on the Robolectric application, so the tests read back what the screens stored and
	 * seed rows the screens then load.
	 */
	private final Sqlite_Biz db = new Sqlite_Biz(RuntimeEnvironment.getApplication());

	@BeforeClass
	public static void startCloud() {
		cloud = CloudStandIn.start();
	}

	@Before
	public void setUp() throws Exception {
		// Fresh per test, so each lamp's received list starts empty; tearDown closes it together
		// with the phone's open screens.
		lamps = new WifiLamps();
	}

	@After
	public void tearDown() {
		lamps.close();
	}

	/**
	 * Glob_Type 1 opens a new group; Glob_Type 2 edits the group whose light_list row (from
	 * groupRow) is passed as Glob_Data.
	 */
	private Group_editor_Activity editor(Intent intent) {
		return lamps.phone.launch(Group_editor_Activity.class, intent);
	}

	/**
	 * Sets the name and taps OK; callers check the toast or wait for the editor to leave.
	 */
	private void ok(Activity editor, String name) {
		((EditText) editor.findViewById(R.id.Group_editor_Activity_edit_groupname)).setText(name);
		editor.findViewById(R.id.group_editor_rel_ok).performClick();
	}

	/** Taps grid cell pos ("add", "del" or a lamp) as the user would. */
	private static View tapGrid(Activity editor, int pos) {
		GridView grid = editor.findViewById(R.id.grid_view);
		View cell = grid.getAdapter().getView(pos, null, grid);
		grid.performItemClick(cell, pos, pos);
		return cell;
	}

	private static int gridCount(Activity editor) {
		return ((GridView) editor.findViewById(R.id.grid_view)).getAdapter().getCount();
	}

	private static void tickRow(Activity picker, int pos) {
		ListView list = picker.findViewById(R.id.lvListView);
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
	}

	/**
	 * Names come back in the order getGroup_list_single returns them, and the tests compare that
	 * order.
	 */
	private List<String> members(String group) {
		List<String> names = new ArrayList<>();
		for (Group_Light g : db.getGroup_list_single(group))
			names.add(g.getDevice_name());
		return names;
	}

	/**
	 * Finds the group's own light_list row (type exc_group) by group name; null when there is
	 * none.
	 */
	private Device_Light groupRow(String group) {
		for (Device_Light d : db.getDevice_Lights())
			if ("exc_group".equals(d.getDevice_type()) && group.equals(d.getGroup_name()))
				return d;
		return null;
	}

	@Test
	public void groupsScreenOpensTheEditorToCreate() {
		// Tapping create must finish the groups screen and open the editor whose OK label is the
		// "add" string, i.e. create mode.
		GroupActivity groups = lamps.phone.launch(GroupActivity.class, new Intent());
		groups.findViewById(R.id.btn_group_create).performClick();
		lamps.phone.until(() -> lamps.phone.top() instanceof Group_editor_Activity);
		assertTrue(groups.isFinishing());
		assertEquals(groups.getString(R.string.group_edit_add),
				((TextView) lamps.phone.top().findViewById(R.id.Group_editor_textview_ok)).getText().toString());
	}

	/** Whether the main screen's row of this lamp shows it on the LAN (lan) or through the cloud. */
	private boolean shownOn(String sid, boolean lan) {
		ListView list = lamps.phone.top().findViewById(R.id.listView_device);
		for (int i = 0; i < list.getCount(); i++) {
			Device_Light d = (Device_Light) list.getItemAtPosition(i);
			if (sid.equals(d.getSid()))
				return "on".equals(lan ? d.getLocal_network() : d.getInter_network());
		}
		return false;
	}

	/** Taps the main screen's "+" and one item of its menu. */
	private Activity plus(int item) {
		// step() lets the menu item's click open its screen before top() is read.
		lamps.phone.top().findViewById(R.id.linear_fragment_device_add).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		lamps.phone.step();
		return lamps.phone.top();
	}

	/**
	 * Joins the views' texts with single spaces and trims the trailing one.
	 */
	private static String texts(Activity screen, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids)
			sb.append(((TextView) screen.findViewById(id)).getText()).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void createsAGroupAndSetsItsLampsTimers() {
		Applicationsc app = (Applicationsc) RuntimeEnvironment.getApplication();
		// Logs an account in so the app can reach the cloud; the relay below forwards posts for
		// did-b's pid to lamp b.
		app.setUid(cloud.addAccount("new.group@test.example", "0123456789abcdef"));
		app.setToken(cloud.login("new.group@test.example"));
		cloud.setRelay(cloud.pidFor("did-b"), lamps.b::answer);
		// A group named "Old" already exists so that the name check at OK can be triggered.
		db.addGroups("Old", "0", "0");
		Activity main = lamps.phone.launch(Wifi_MainActivity.class, new Intent());
		for (String ip : Arrays.asList("127.0.0.2", "127.0.0.1")) { // "+" > Wi-Fi lamp adds B, then A (the main screen shows again)
			System.setProperty("melsarel.lamp.address", ip);
			Activity add = plus(R.id.pop_rellayout_wifi);
			add.findViewById(R.id.btnConfirm).performClick();
			// Waits for the scan to list exactly one lamp before confirming it.
			lamps.phone.until(() -> ((ListView) add.findViewById(R.id.listView_wifi)).getCount() == 1);
			System.setProperty("melsarel.lamp.address", "127.0.0.1"); // then A answers on the LAN, B only through the cloud
			add.findViewById(R.id.rel_wifi_ok).performClick();
			lamps.phone.until(() -> lamps.phone.top() == main);
		}
		// A must show on the LAN and B only through the cloud, so timers later go to A by UDP and
		// to B by cloud post.
		lamps.phone.until(() -> shownOn("sid-a", true) && shownOn("sid-b", false));

		Group_editor_Activity ed = (Group_editor_Activity) plus(R.id.pop_rellayout_group);
		// Empty name is rejected first; a name with no lamps is rejected next.
		ok(ed, "");
		assertEquals(ed.getString(R.string.group_name_null), ShadowToast.getTextOfLatestToast());
		ok(ed, "Living");
		assertEquals(ed.getString(R.string.choose_light_tolist), ShadowToast.getTextOfLatestToast());

		// While the group is empty, cell 0 is the "add" cell.
		tapGrid(ed, 0); // "add"
		lamps.phone.until(() -> lamps.phone.top() instanceof Group_list_choose_Activity);
		Activity picker = lamps.phone.top();
		tickRow(picker, 0);
		tickRow(picker, 1);
		picker.findViewById(R.id.group_listchoose_OK).performClick();
		lamps.returnResult(ed);
		assertEquals(4, gridCount(ed)); // two lamps, "add", "del"

		// Days 0 and 2 are Monday and Wednesday, which the lamps receive as ["Mon","Wed"]; below,
		// day 4 is Friday.
		lamps.pickTime(ed, R.id.timer_open, 6, 30, 0, 2);
		lamps.pickTime(ed, R.id.timer_close, 23, 0, 4);
		// The switch makes the stored phone flag "1", checked with the record below.
		ed.findViewById(R.id.Group_editor_Activity_phone_switch).performClick(); // call alert on
		ok(ed, "Old");
		assertEquals(ed.getString(R.string.group_name), ShadowToast.getTextOfLatestToast());
		ok(ed, "Living");
		// Cloud posts arrive asynchronously, so this waits for both of b's timers as well as for
		// the editor to leave.
		lamps.phone.until(() -> WifiLamps.timers(lamps.b).size() == 2 && lamps.phone.top() != ed);

		List<String> sent = Arrays.asList("open 1 06:30 [\"Mon\",\"Wed\"]", "close 1 23:00 [\"Fri\"]");
		assertEquals(sent, WifiLamps.timers(lamps.a)); // by UDP
		assertEquals(new HashSet<>(sent), new HashSet<>(WifiLamps.timers(lamps.b))); // two cloud posts, either order
		Groups g = db.getGroups("Living");
		assertEquals("85061E01001017000100 1", g.getGroup_time() + " " + g.getGroup_phone());
		assertEquals(Arrays.asList("AC0002", "AC0001"), members("Living")); // B was added first
		assertEquals("85061E01001017000100", groupRow("Living").getDevice_time());

		// Reopening in edit mode shows the stored record turned back into the same hours, minutes
		// and days.
		Activity again = editor(new Intent().putExtra("Glob_Type", 2).putExtra("Glob_Data", groupRow("Living")));
		assertEquals("06 30 Monday、Wednesday 23 00 Friday", texts(again, R.id.timer_open_hour, R.id.timer_open_minute,
				R.id.timer_open_week, R.id.timer_close_hour, R.id.timer_close_minute, R.id.timer_close_week));
	}

	@Test
	public void editsAGroupAndSendsToTheLampsThatAnswer() {
		String record = "91071E01000000000000"; // open Mon+Fri 07:30 on, close unset
		// All three lamps start off on both networks; only A is then marked as answering.
		Device_Light a = WifiLamps.row("Lamp A", "127.0.0.1", "sid-a", "off", "off", "null");
		Device_Light b = WifiLamps.row("Lamp B", "127.0.0.2", "sid-b", "off", "off", "null");
		Device_Light c = WifiLamps.row("Lamp C", "127.0.0.3", "sid-c", "off", "off", "null");
		db.addGroups("Living", record, "1");
		db.addGroup_Light("Living", Arrays.asList(a, b, c));
		db.addDevice_Light_groupname("group_devicename", "group_address", "exc_group", "group_sid", record, "1", "Living");
		// as Fragment_device records it: A answers on the LAN, B neither there nor through the cloud
		db.update_Group_list_state("sid-a", "1", "127.0.0.1", "on", "off", "on");

		// Five cells: three lamps, "add" and "del".
		Group_editor_Activity ed = editor(new Intent().putExtra("Glob_Type", 2).putExtra("Glob_Data", groupRow("Living")));
		assertEquals("Living", ((EditText) ed.findViewById(R.id.Group_editor_Activity_edit_groupname)).getText().toString());
		assertEquals("Monday、Friday", ((TextView) ed.findViewById(R.id.timer_open_week)).getText().toString());
		assertEquals(5, gridCount(ed));

		tapGrid(ed, 4); // "del": badges show
		// Cell 2 is Lamp C, the third member.
		tapGrid(ed, 2).findViewById(R.id.del_btn).performClick(); // Lamp C's badge
		// Runs the main looper so the deletion reaches the database before members() reads it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Lamp A", "Lamp B"), members("Living"));

		// Days 5 and 6 are Saturday and Sunday; the open timer is left as loaded.
		lamps.pickTime(ed, R.id.timer_close, 23, 0, 5, 6);
		ok(ed, "Lounge");
		lamps.phone.until(() -> lamps.phone.top() != ed);

		assertEquals(Arrays.asList("open 1 07:30 [\"Mon\",\"Fri\"]", "close 1 23:00 [\"Sat\",\"Sun\"]"),
				WifiLamps.timers(lamps.a));
		// B answers neither on the LAN nor through the cloud, so it gets no timer commands.
		assertTrue(WifiLamps.timers(lamps.b).isEmpty());
		Groups g = db.getGroups("Lounge");
		assertEquals("91071E01006017000100 1", g.getGroup_time() + " " + g.getGroup_phone());
		// Renaming moves the members and the group row to the new name.
		assertEquals(Arrays.asList("Lamp A", "Lamp B"), members("Lounge"));
		assertTrue(groupRow("Lounge") != null);
	}

	/** Timers left unset ("Once") are not saved as the group's record, when it is added or renamed. */
	@Test
	public void unsetTimersStayUnsaved() {
		WifiLamps.row("Lamp A", "127.0.0.1", "sid-a", "on", "off", "null");
		// Opens the editor in create mode directly; Lamp A's row, on the LAN, is its only pickable
		// lamp.
		Group_editor_Activity ed = editor(new Intent().putExtra("Glob_Type", 1));
		tapGrid(ed, 0);
		lamps.phone.until(() -> lamps.phone.top() instanceof Group_list_choose_Activity);
		Activity picker = lamps.phone.top();
		tickRow(picker, 0);
		picker.findViewById(R.id.group_listchoose_OK).performClick();
		lamps.returnResult(ed);
		ok(ed, "Hall");
		lamps.phone.until(() -> lamps.phone.top() != ed);
		// Both timers were left unset, so the stored time record is "0".
		assertEquals("0", db.getGroups("Hall").getGroup_time());

		Activity again = editor(new Intent().putExtra("Glob_Type", 2).putExtra("Glob_Data", groupRow("Hall")));
		// An unset open timer shows the set_week prompt instead of day names.
		assertEquals(again.getString(R.string.set_week), texts(again, R.id.timer_open_week));
		ok(again, "Porch");
		lamps.phone.until(() -> lamps.phone.top() != again);
		assertEquals("0", db.getGroups("Porch").getGroup_time());
	}

	/** Lamps already in the group come first, ticked and locked; the others can be picked. */
	@Test
	public void pickListLocksTheGroupsLamps() {
		Device_Light a = WifiLamps.row("Lamp A", "127.0.0.1", "sid-a", "on", "off", "null");
		WifiLamps.row("Lamp B", "127.0.0.2", "sid-b", "on", "off", "null");
		Group_list_choose_Activity picker = lamps.phone.launch(Group_list_choose_Activity.class,
				new Intent().putExtra("message_light", new ArrayList<>(Arrays.asList(a))));
		ListView list = picker.findViewById(R.id.lvListView);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
		assertTrue(((CheckBox) first.findViewById(R.id.tv_group_choose_CheckBox)).isChecked());
		assertFalse(list.getAdapter().isEnabled(0));
		assertFalse(((CheckBox) second.findViewById(R.id.tv_group_choose_CheckBox)).isChecked());
		assertTrue(list.getAdapter().isEnabled(1));

		picker.findViewById(R.id.group_listchoose_OK).performClick();
		@SuppressWarnings("unchecked")
		List<Device_Light> items = (List<Device_Light>) shadowOf(picker).getResultIntent().getSerializableExtra("items");
		// OK finishes with result code 14 and the picked lamps under "items", the extra the editor
		// reads back.
		assertEquals(14, shadowOf(picker).getResultCode());
		assertEquals(1, items.size());
		assertEquals("Lamp A", items.get(0).getDevice_name());
	}

	/** A group of more lamps than the screen shows: OK returns all of them, seen or not. */
	@Test
	public void pickListReturnsLockedLampsNotScrolledTo() {
		ArrayList<Device_Light> group = new ArrayList<>();
		for (int i = 0; i < 20; i++)
			group.add(WifiLamps.row("Lamp " + i, "127.0.0.1", "sid-" + i, "on", "off", "null"));
		Group_list_choose_Activity picker = lamps.phone.launch(Group_list_choose_Activity.class,
				new Intent().putExtra("message_light", group));
		// Only the rows that fit are laid out, so the rest never get a view; OK must still return
		// all 20.
		lamps.phone.step(); // lays out the rows that fit
		picker.findViewById(R.id.group_listchoose_OK).performClick();
		assertEquals(20, ((List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("items")).size());
	}
}
