/*
 * Checks Sqlite_Biz through three tests. One covers the seeded scene and mode tables and how
 * updates and inserts treat them. Another covers light_list rows looked up by Wi-Fi or Bluetooth
 * MAC, a group entry with its default columns, the restore-default update and removal. The last
 * covers the group-name table and the per-group light list, which skips pseudo-items and deletes
 * across groups. light() builds a complete row in which only the type, sid and MACs vary.
 */
package com.ss.ebp.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.ebp.sqlite.Entity.Device_Light;
import com.ss.ebp.sqlite.Entity.Group_Light;
import com.ss.ebp.sqlite.Entity.Lighting;
import com.ss.ebp.sqlite.Entity.Lighting_Two;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Sqlite_Biz rules the device, group and scene screens rest on (a fresh exclight.db per test). */
@RunWith(RobolectricTestRunner.class)
public class SqliteBizTest {

	/**
	 * A fresh helper per test instance, over the application the runner provides.
	 */
	private final Sqlite_Biz biz = new Sqlite_Biz(RuntimeEnvironment.getApplication());

	/**
	 * The did is "d" plus the sid; columns with no value hold the text "null".
	 */
	private static Device_Light light(String type, String sid, String wifiMac, String blueMac) {
		Device_Light d = new Device_Light();
		d.setDevice_name("lamp " + sid);
		d.setDevice_address("127.0.0.1");
		d.setDevice_type(type);
		d.setSid(sid);
		d.setDid("d" + sid);
		d.setPid("null");
		d.setWifi_mac(wifiMac);
		d.setBlue_mac(blueMac);
		d.setSwitcher("1");
		d.setLocal_network("on");
		d.setInter_network("on");
		d.setOnline("on");
		return d;
	}

	@Test
	public void scenesAreSeededAndUpdateCustmodeKeepsPhotoType() {
		// Ten scenes are seeded with ids from 1; the first is a brightness scene at 100 and the
		// tenth a colour scene.
		List<Lighting> scenes = biz.getAll_lighting();
		assertEquals(10, scenes.size());
		assertEquals(1, scenes.get(0).getId());
		assertEquals("Reading", scenes.get(0).getName());
		assertEquals("brightness", scenes.get(0).getType());
		assertEquals(100, scenes.get(0).getColor_light());
		assertEquals("Bedtime", scenes.get(9).getName());
		assertEquals("color", scenes.get(9).getType());
		assertEquals(72, scenes.get(9).getColor_g());
		List<Lighting_Two> modes = biz.getAll_lighting_Two();
		assertEquals(12, modes.size());
		assertEquals("Rainbow", modes.get(0).getName());
		assertEquals(12, modes.get(11).getId());

		Lighting mine = new Lighting();
		mine.setId(2);
		mine.setName("Mine");
		mine.setPhoto_url("/cache/mine.png");
		mine.setPhoto_type("1");
		mine.setType("color");
		mine.setColor_r(1);
		mine.setColor_g(2);
		mine.setColor_b(3);
		// Returns 1, the count of rows changed for id 2.
		assertEquals(1, biz.updateCustmode(mine));
		Lighting read = biz.selectlighting(2);
		assertEquals("Mine", read.getName());
		assertEquals("/cache/mine.png", read.getPhoto_url());
		assertEquals(3, read.getColor_b());
		// The stored photo type stays "0" although the object says "1"; this update leaves that
		// column alone.
		assertEquals("0", read.getPhoto_type());
		// An insert gets id 11, after the ten seeded rows, and does store the photo type "1".
		assertEquals(11, biz.addLighting(mine));
		assertEquals("1", biz.selectlighting(11).getPhoto_type());

		Lighting_Two two = new Lighting_Two();
		two.setId(3);
		two.setName("Mine too");
		two.setPhoto_url("/cache/two.png");
		assertEquals(1, biz.update_Fragment_scene_two(two));
		assertEquals("Mine too", biz.selectlighting_Two(3).getName());
	}

	@Test
	public void lightListRowsByMacAndGroupEntryDefaults() {
		Device_Light wifi = light("exc_wifi", "s1", "wm1", "null");
		Device_Light ble = light("exc_bluetooth", "s2", "null", "bm1");
		// addDevice_Light returns the new row id; the Bluetooth row keeps its id so it can be
		// removed later.
		assertTrue(biz.addDevice_Light(wifi) > 0);
		ble.setId((int) biz.addDevice_Light(ble));
		// selectDevice_Light matches the Bluetooth MAC, while select_Wifi_addressmac matches the
		// Wi-Fi MAC.
		assertTrue(biz.selectDevice_Light("bm1"));
		assertFalse(biz.selectDevice_Light("bm2"));
		assertTrue(biz.select_Wifi_addressmac("wm1"));
		assertFalse(biz.select_Wifi_addressmac("wm2"));

		// The group entry is the third row, index 2, and is filled with defaults: did "null", pid
		// "0000", both MACs "group_mac", switcher "0", offline.
		assertTrue(biz.addDevice_Light_groupname("group_devicename", "group_address", "exc_group", "group_sid",
				"0000000000", "0", "Kitchen") > 0);
		Device_Light group = biz.getDevice_Lights().get(2);
		assertEquals("Kitchen", group.getGroup_name());
		assertEquals("null", group.getDid());
		assertEquals("0000", group.getPid());
		assertEquals("group_mac", group.getWifi_mac());
		assertEquals("group_mac", group.getBlue_mac());
		assertEquals("0", group.getSwitcher());
		assertEquals("off", group.getOnline());
		// Only the Wi-Fi and Bluetooth rows are counted, not the group entry.
		assertEquals(2, biz.getDevice_wifi_ble().size());

		// One row changes: the first row's local network becomes "off", and the second keeps "on".
		assertEquals(1, biz.update_Light_restore_default());
		List<Device_Light> rows = biz.getDevice_Lights();
		assertEquals("off", rows.get(0).getLocal_network());
		assertEquals("on", rows.get(1).getLocal_network());

		// Removing the Bluetooth row leaves the Wi-Fi row and the group entry.
		assertEquals(1, biz.removeDevice_Light(ble));
		assertFalse(biz.selectDevice_Light("bm1"));
		assertEquals(2, biz.getDevice_Lights().size());
	}

	@Test
	public void groupListSkipsPseudoItemsAndDeletesCascade() {
		// Group names match case-sensitively: "kitchen" is not found.
		assertFalse(biz.select_Groups_name("Kitchen"));
		biz.addGroups("Kitchen", "0", "0");
		biz.addGroups("Hall", "0", "0");
		assertTrue(biz.select_Groups_name("Kitchen"));
		assertFalse(biz.select_Groups_name("kitchen"));

		Device_Light a = light("exc_wifi", "s1", "wm1", "null");
		Device_Light b = light("exc_bluetooth", "s2", "null", "bm1");
		// The "add" and "del" items are skipped, so only two rows are stored, and the id returned
		// is that of the last stored row.
		long last = biz.addGroup_Light("Kitchen",
				Arrays.asList(a, light("add", "s8", "x", "x"), b, light("del", "s9", "x", "x")));
		List<Group_Light> kitchen = biz.getGroup_list_single("Kitchen");
		assertEquals(2, kitchen.size());
		assertEquals("s2", kitchen.get(1).getSid());
		assertEquals(last, kitchen.get(1).getId());
		// The same light also goes into Hall, so removing it touches two groups.
		biz.addGroup_Light_single("Hall", a);

		// a light deleted from the device list leaves every group
		assertEquals(2, biz.remove_Grouplist_light(a));
		assertEquals(1, biz.getGroup_list_single("Kitchen").size());
		assertEquals(0, biz.getGroup_list_single("Hall").size());

		// a group deleted: its name and its rows go, other groups stay
		assertEquals(1, biz.deleteDataFromGroups("Kitchen"));
		// deleteDataFromGroups drops the group name, and removeGroup_list drops the one Kitchen
		// row still left.
		assertEquals(1, biz.removeGroup_list("Kitchen"));
		assertFalse(biz.select_Groups_name("Kitchen"));
		assertTrue(biz.select_Groups_name("Hall"));
		assertEquals(0, biz.getGroup_list_single("Kitchen").size());
	}
}
