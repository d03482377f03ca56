/*
 * Keeps the lighting app's records in SQLite through a helper. The tables are light_list (single
 * lights and group entries), group_list (copies of lights filed under group names), groups (group
 * names with a time and a phone value), and lightingg and lightingg_two (scene and colour
 * presets). Most methods follow one pattern: open a database from the helper, run one query,
 * insert, update or delete, usually inside a transaction, then map cursor rows to entity objects
 * by column name, close the database and return a list, a row id or a count. light_list and
 * group_list share column name strings, so the light_ and contacts_ constants address the same
 * columns in either table.
 */
package com.ss.ebp.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ss.ebp.sqlite.Entity.Device_Light;
import com.ss.ebp.sqlite.Entity.Group_Light;
import com.ss.ebp.sqlite.Entity.Groups;
import com.ss.ebp.sqlite.Entity.Lighting;
import com.ss.ebp.sqlite.Entity.Lighting_Two;
import com.ss.ebp.udp.WIFI_Address;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库具体操作类
 */
public class Sqlite_Dao {
	/**
	 * Source of every database handle used below. It is created once in the constructor and never
	 * replaced; each method asks it for a database and closes that database before returning,
	 * except getAllGroups_cursor.
	 */
	private Sqlite_Helper helper;

	// light_list表
	public static final String SQL_light_list_name = "light_list";
	/**
	 * Column names for light_list. The same strings are reused for group_list through the
	 * contacts_ constants, so a light_ constant works on group_list and the reverse; several
	 * methods below rely on this.
	 */
	public static final String light_id = "_id";
	public static final String light_device_name = "device_name";
	public static final String light_device_address = "device_address";
	public static final String light_device_type = "device_type";// exc_wifi
																// exc_group exc_ble
	public static final String light_sid = "sid";
	public static final String light_did = "did";
	public static final String light_pid = "pid";
	public static final String light_wifi_mac = "wifi_mac";
	public static final String light_blue_mac = "blue_mac";
	public static final String light_device_time = "device_time";
	public static final String light_device_phone = "device_phone";
	public static final String light_group_name = "group_name";

	/**
	 * Stored as text. New group entries and the restore methods write "0" here, and
	 * update_light_sid_ip writes the caller's onoff value.
	 */
	public static final String light_switcher = "switcher";
	/**
	 * update_light_sid_ip always sets this to "on"; inserts of group entries and the restore
	 * methods set it to "off".
	 */
	public static final String light_local_network = "local_network";// on or
																		// off
	public static final String light_inter_network = "inter_network";// on or
																		// off
	public static final String light_online = "online";// on or off

	/**
	 * Column list for light_list queries. The readers look each column up with getColumnIndex, so
	 * a name dropped from this array would give index -1 when the row is mapped.
	 */
	private String[] light_projection = { light_id, light_device_name, light_device_address, light_device_type,
			light_sid, light_did, light_pid, light_wifi_mac, light_blue_mac, light_device_time, light_device_phone,
			light_group_name, light_switcher, light_local_network, light_inter_network, light_online };

	// group_list表
	public static final String SQL_group_list_name = "group_list";
	/**
	 * Columns of the groups table: row id, group name, time value and phone value. The same _id
	 * and group_name strings also appear in light_list and group_list.
	 */
	public static final String groups_id = "_id";
	public static final String groups_name = "group_name";
	public static final String groups_time = "group_time";
	public static final String groups_phone = "gropu_phone";

	/**
	 * group_list column names. They match the light_ strings, but grouplist_projection and the
	 * group inserts carry no device_time or device_phone, so group_list reads never fill those two
	 * fields.
	 */
	public static final String contacts_id = "_id";
	public static final String contacts_device_name = "device_name";
	public static final String contacts_device_address = "device_address";
	public static final String contacts_device_type = "device_type";
	public static final String contacts_sid = "sid";
	public static final String contacts_did = "did";
	public static final String contacts_pid = "pid";
	public static final String contacts_wifi_mac = "wifi_mac";
	public static final String contacts_blue_mac = "blue_mac";
	public static final String contacts_group_name = "group_name";

	public static final String contacts_switcher = "switcher";
	public static final String contacts_local_network = "local_network";// on or
																			// off
	public static final String contacts_inter_network = "inter_network";// on or
																			// off
	public static final String contacts_online = "online";// on or off

	/**
	 * Projection for group_list reads. Readers fetch columns by name, so the order here does not
	 * affect the mapping.
	 */
	private String[] grouplist_projection = { contacts_id, contacts_device_name, contacts_device_address,
			contacts_device_type, contacts_sid, contacts_did, contacts_pid, contacts_wifi_mac, contacts_blue_mac,
			contacts_group_name, contacts_switcher, contacts_local_network, contacts_inter_network, contacts_online };

	// groups表
	public static final String SQL_group_name = "groups";

	/**
	 * Projection for groups. select_Groups_name reads column 1 by position, which is groups_name
	 * in this order, so reordering the array changes what that method compares.
	 */
	private String[] groupsProjection = { groups_id, groups_name, groups_time, groups_phone };

	/**
	 * Sqlite_Dao的构造函数
	 */
	public Sqlite_Dao(Context context) {
		// Only the helper is built here; no database is opened until a method runs.
		helper = new Sqlite_Helper(context);
	}

	/**
	 * 单灯,从数据库查询所有的灯
	 */
	public ArrayList<Device_Light> getDevice_Lights() {
		// The whole read runs inside one transaction, and the database is closed after the
		// transaction ends.
		SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
		sqLiteDatabase.beginTransaction();
		// Stays null if rawQuery or the mapping throws, because the catch block is empty. An empty
		// table gives an empty list instead, so callers see null and empty as two separate
		// outcomes.
		ArrayList<Device_Light> device_Lights = null;
		Device_Light device_Light = null;
		// A raw select of every column, so all the names looked up below are present whatever the
		// projection says.
		String sql = "select * from light_list";
		try {
			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			if (cursor != null) {
				device_Lights = new ArrayList<Device_Light>();
				// The cursor starts before the first row, so moveToNext visits each row once. A
				// new Device_Light per row keeps the list entries independent of each other.
				while (cursor.moveToNext()) {
					device_Light = new Device_Light();

					device_Light.setId(cursor.getInt(cursor.getColumnIndex(light_id)));
					device_Light.setDevice_name(cursor.getString(cursor.getColumnIndex(light_device_name)));
					device_Light.setDevice_address(cursor.getString(cursor.getColumnIndex(light_device_address)));
					device_Light.setDevice_type(cursor.getString(cursor.getColumnIndex(light_device_type)));
					device_Light.setSid(cursor.getString(cursor.getColumnIndex(light_sid)));
					device_Light.setDid(cursor.getString(cursor.getColumnIndex(light_did)));
					device_Light.setPid(cursor.getString(cursor.getColumnIndex(light_pid)));
					device_Light.setWifi_mac(cursor.getString(cursor.getColumnIndex(light_wifi_mac)));
					device_Light.setBlue_mac(cursor.getString(cursor.getColumnIndex(light_blue_mac)));
					device_Light.setDevice_time(cursor.getString(cursor.getColumnIndex(light_device_time)));
					device_Light.setDevice_phone(cursor.getString(cursor.getColumnIndex(light_device_phone)));
					device_Light.setGroup_name(cursor.getString(cursor.getColumnIndex(light_group_name)));

					device_Light.setSwitcher(cursor.getString(cursor.getColumnIndex(light_switcher)));
					device_Light.setLocal_network(cursor.getString(cursor.getColumnIndex(light_local_network)));
					device_Light.setInter_network(cursor.getString(cursor.getColumnIndex(light_inter_network)));
					device_Light.setOnline(cursor.getString(cursor.getColumnIndex(light_online)));
					device_Lights.add(device_Light);
				}
				cursor.close();
			}
			// Marks the transaction so endTransaction commits. This is a read, so nothing changes
			// either way, but skipping it on an exception makes endTransaction roll back.
			sqLiteDatabase.setTransactionSuccessful();

		} catch (Exception e) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		// Runs after endTransaction. The database handle comes from the helper, so the next method
		// call opens it again.
		sqLiteDatabase.close();
		return device_Lights;

	}

	/**
	 * 将整个表的状态信息,删除,重新搜索,全部置为初始状态
	 */
	public int update_Light_restore_default_pid() {
		// Clears pid on every exc_wifi row of light_list. Returns the number of rows updated, or 0
		// if the update threw.
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		sqLiteDatabase.beginTransaction();
		int result = 0;
		String table = SQL_light_list_name;
		try {
			ContentValues values = new ContentValues();
			// Stores the four-letter text "null", not an SQL NULL, so readers such as
			// getDevice_didpid get that string back from getPid.
			values.put(light_pid, "null");
			String whereClause = light_device_type + "=?";
			String[] whereArgs = { "exc_wifi" };
			// For example, with three exc_wifi rows and two exc_ble rows the result is 3; the
			// exc_ble and exc_group rows keep their pid.
			result = sqLiteDatabase.update(table, values, whereClause, whereArgs);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 将整个表的状态信息,删除,重新搜索,全部置为初始状态
	 */
	public int update_Light_restore_default() {
		// Resets the switch to "0" and the three network flags to "off" on every exc_wifi row. pid
		// is left alone; update_Light_restore_default_pid clears it separately.
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		sqLiteDatabase.beginTransaction();
		int result = 0;
		String table = SQL_light_list_name;
		try {

			ContentValues values = new ContentValues();
			values.put(light_switcher, "0");
			values.put(light_local_network, "off");
			// The contacts_ constants hold the same strings as light_inter_network and
			// light_online, so these two puts target light_list columns.
			values.put(contacts_inter_network, "off");
			values.put(contacts_online, "off");
			String whereClause = light_device_type + "=?";
			String[] whereArgs = { "exc_wifi" };
			result = sqLiteDatabase.update(table, values, whereClause, whereArgs);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 单灯,查询所有的exc_wifi and exc_ble的灯
	 */
	public ArrayList<Device_Light> getDevice_wifi_ble() {
		// Same mapping as getDevice_Lights, but filtered through query() with light_projection.
		SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
		sqLiteDatabase.beginTransaction();
		ArrayList<Device_Light> device_Lights = null;
		Device_Light device_Light = null;
		// Excludes group entries. Under SQLite's rules a row whose device_type is NULL does not
		// satisfy != either, so untyped rows are left out too.
		String selection2 = light_device_type + " !=?";

		String[] selectionArgs2 = { "exc_group" };

		try {
			Cursor cursor = sqLiteDatabase.query(SQL_light_list_name, light_projection, selection2, selectionArgs2,
					null, null, null);

			if (cursor != null) {
				device_Lights = new ArrayList<Device_Light>();
				while (cursor.moveToNext()) {
					device_Light = new Device_Light();

					device_Light.setId(cursor.getInt(cursor.getColumnIndex(light_id)));
					device_Light.setDevice_name(cursor.getString(cursor.getColumnIndex(light_device_name)));
					device_Light.setDevice_address(cursor.getString(cursor.getColumnIndex(light_device_address)));
					device_Light.setDevice_type(cursor.getString(cursor.getColumnIndex(light_device_type)));
					device_Light.setSid(cursor.getString(cursor.getColumnIndex(light_sid)));
					device_Light.setDid(cursor.getString(cursor.getColumnIndex(light_did)));
					device_Light.setPid(cursor.getString(cursor.getColumnIndex(light_pid)));
					device_Light.setWifi_mac(cursor.getString(cursor.getColumnIndex(light_wifi_mac)));
					device_Light.setBlue_mac(cursor.getString(cursor.getColumnIndex(light_blue_mac)));
					device_Light.setDevice_time(cursor.getString(cursor.getColumnIndex(light_device_time)));
					device_Light.setDevice_phone(cursor.getString(cursor.getColumnIndex(light_device_phone)));

					device_Light.setGroup_name(cursor.getString(cursor.getColumnIndex(light_group_name)));

					device_Light.setSwitcher(cursor.getString(cursor.getColumnIndex(light_switcher)));
					device_Light.setLocal_network(cursor.getString(cursor.getColumnIndex(light_local_network)));
					device_Light.setInter_network(cursor.getString(cursor.getColumnIndex(light_inter_network)));
					device_Light.setOnline(cursor.getString(cursor.getColumnIndex(light_online)));

					device_Lights.add(device_Light);
				}
				cursor.close();
			}
			sqLiteDatabase.setTransactionSuccessful();

		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return device_Lights;

	}

	/**
	 * 通过sid 获得 did pid
	 */
	public Device_Light getDevice_didpid(String sid) {
		// Returns the row whose sid matches, or null when none matches or the query throws.
		SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
		sqLiteDatabase.beginTransaction();
		Device_Light device_Light = null;
		String selection2 = light_sid + " =?";
		String[] selectionArgs2 = { sid };
		try {
			Cursor cursor = sqLiteDatabase.query(SQL_light_list_name, light_projection, selection2, selectionArgs2,
					null, null, null);

			if (cursor != null) {
				// device_Light is replaced on each row, so if several rows share the sid, the last
				// row the cursor yields is returned.
				while (cursor.moveToNext()) {
					device_Light = new Device_Light();

					device_Light.setId(cursor.getInt(cursor.getColumnIndex(light_id)));
					device_Light.setDevice_name(cursor.getString(cursor.getColumnIndex(light_device_name)));
					device_Light.setDevice_address(cursor.getString(cursor.getColumnIndex(light_device_address)));
					device_Light.setDevice_type(cursor.getString(cursor.getColumnIndex(light_device_type)));
					device_Light.setSid(cursor.getString(cursor.getColumnIndex(light_sid)));
					device_Light.setDid(cursor.getString(cursor.getColumnIndex(light_did)));
					device_Light.setPid(cursor.getString(cursor.getColumnIndex(light_pid)));
					device_Light.setWifi_mac(cursor.getString(cursor.getColumnIndex(light_wifi_mac)));
					device_Light.setBlue_mac(cursor.getString(cursor.getColumnIndex(light_blue_mac)));
					device_Light.setDevice_time(cursor.getString(cursor.getColumnIndex(light_device_time)));
					device_Light.setDevice_phone(cursor.getString(cursor.getColumnIndex(light_device_phone)));
					device_Light.setGroup_name(cursor.getString(cursor.getColumnIndex(light_group_name)));

					device_Light.setSwitcher(cursor.getString(cursor.getColumnIndex(light_switcher)));
					device_Light.setLocal_network(cursor.getString(cursor.getColumnIndex(light_local_network)));
					device_Light.setInter_network(cursor.getString(cursor.getColumnIndex(light_inter_network)));
					device_Light.setOnline(cursor.getString(cursor.getColumnIndex(light_online)));

				}
				cursor.close();
			}
			sqLiteDatabase.setTransactionSuccessful();

		} catch (Exception e) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return device_Light;
	}

	/**
	 * 单灯,查询手机所有的灯
	 */
	public ArrayList<Device_Light> getDevice_phonestate(String wifitype, String phonestate) {
		SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
		sqLiteDatabase.beginTransaction();
		ArrayList<Device_Light> device_Lights = null;
		Device_Light device_Light = null;
		// Both conditions must match exactly. For example, wifitype "exc_wifi" with a given phone
		// value returns only the wifi lights stored with that phone value.
		String selection2 = light_device_type + " =? and " + light_device_phone + "=?";

		String[] selectionArgs2 = { wifitype, phonestate };

		try {
			Cursor cursor = sqLiteDatabase.query(SQL_light_list_name, light_projection, selection2, selectionArgs2,
					null, null, null);

			if (cursor != null) {
				device_Lights = new ArrayList<Device_Light>();
				while (cursor.moveToNext()) {
					device_Light = new Device_Light();

					device_Light.setId(cursor.getInt(cursor.getColumnIndex(light_id)));
					device_Light.setDevice_name(cursor.getString(cursor.getColumnIndex(light_device_name)));
					device_Light.setDevice_address(cursor.getString(cursor.getColumnIndex(light_device_address)));
					device_Light.setDevice_type(cursor.getString(cursor.getColumnIndex(light_device_type)));
					device_Light.setSid(cursor.getString(cursor.getColumnIndex(light_sid)));
					device_Light.setDid(cursor.getString(cursor.getColumnIndex(light_did)));
					device_Light.setPid(cursor.getString(cursor.getColumnIndex(light_pid)));
					device_Light.setWifi_mac(cursor.getString(cursor.getColumnIndex(light_wifi_mac)));
					device_Light.setBlue_mac(cursor.getString(cursor.getColumnIndex(light_blue_mac)));
					device_Light.setDevice_time(cursor.getString(cursor.getColumnIndex(light_device_time)));
					device_Light.setDevice_phone(cursor.getString(cursor.getColumnIndex(light_device_phone)));

					device_Light.setGroup_name(cursor.getString(cursor.getColumnIndex(light_group_name)));

					device_Light.setSwitcher(cursor.getString(cursor.getColumnIndex(light_switcher)));
					device_Light.setLocal_network(cursor.getString(cursor.getColumnIndex(light_local_network)));
					device_Light.setInter_network(cursor.getString(cursor.getColumnIndex(light_inter_network)));
					device_Light.setOnline(cursor.getString(cursor.getColumnIndex(light_online)));

					device_Lights.add(device_Light);
				}
				cursor.close();
			}
			sqLiteDatabase.setTransactionSuccessful();

		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return device_Lights;

	}

	/**
	 * 检查表里面是否存在某个灯根据蓝牙地址
	 */
	public boolean select_blue_address(String blue_mac) {
		// Runs without a transaction. The projection asks only for blue_mac, since only the
		// existence of a row matters.
		SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.query(SQL_light_list_name, new String[] { light_blue_mac },
				light_blue_mac + "=?", new String[] { blue_mac }, null, null, null);
		// Returns true as soon as one row exists. Duplicates do not change the answer.
		if (cursor != null && cursor.moveToNext()) {
			cursor.close();
			sqLiteDatabase.close();
			return true;
		}
		cursor.close();
		sqLiteDatabase.close();
		return false;
	}

	/**
	 * 检查表里面是否存在某个灯根据wifiMAC地址
	 */
	public boolean select_Wifi_addressmac(String wifi_mac_address) {
		// Same existence check as select_blue_address, keyed on the wifi_mac column instead.
		SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.query(SQL_light_list_name, new String[] { light_wifi_mac },
				light_wifi_mac + "=?", new String[] { wifi_mac_address }, null, null, null);
		// On a match the cursor and database are closed before returning true. Otherwise the
		// method falls through to return false.
		if (cursor != null) {
			if (cursor.moveToNext()) {
				cursor.close();
				sqLiteDatabase.close();
				return true;
			}
			cursor.close();
			sqLiteDatabase.close();
		}
		sqLiteDatabase.close();
		return false;
	}

	/**
	 * 添加Exc_Group到表中
	 */
	public long addDevice_Light_groupname(String contacts_device_name, String contacts_device_address,
			String contacts_device_type, String contacts_sid, String contacts_cdatetime, String contacts_cphonetype,
			String contacts_cgroup) {
		// Starts at -1, which is also what insert returns on failure, and stays -1 if the empty
		// catch swallows an exception.
		long result = -1;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		// A group entry has no device of its own, so its ids and both mac columns get these fixed
		// strings. A mac lookup for "group_mac" therefore matches group entries.
		String pid = "0000";
		String did = "null";
		String wifi_mac = "group_mac";
		String blue_mac = "group_mac";
		// 事务的开启
		sqLiteDatabase.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			// The parameters shadow the static contacts_ constants of the same names, so the
			// column keys here must use the light_ constants.
			values.put(light_device_name, contacts_device_name);
			values.put(light_device_address, contacts_device_address);
			values.put(light_device_type, contacts_device_type);
			values.put(light_sid, contacts_sid);
			values.put(light_did, did);
			values.put(light_pid, pid);
			values.put(light_wifi_mac, wifi_mac);
			values.put(light_blue_mac, blue_mac);
			// The parameters map onto columns as follows: cdatetime goes to device_time,
			// cphonetype to device_phone and cgroup to group_name.
			values.put(light_device_time, contacts_cdatetime);
			values.put(light_device_phone, contacts_cphonetype);
			values.put(light_group_name, contacts_cgroup);

			// New group entries start switched off, with all network flags off, the same state the
			// restore methods give wifi lights.
			values.put(light_switcher, "0");
			values.put(light_local_network, "off");
			values.put(light_inter_network, "off");
			values.put(light_online, "off");

			result = sqLiteDatabase.insert(SQL_light_list_name, null, values);
			// 将事务的成功标识置为true
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 添加数据到表中,单灯
	 */
	public long addDevice_Light(Device_Light device_Light) {
		// Copies every field of the entity except its id. _id is not put, so the database chooses
		// the row id, and insert returns it (or -1).
		long result = -1;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		// 事务的开启
		sqLiteDatabase.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(light_device_name, device_Light.getDevice_name());
			values.put(light_device_address, device_Light.getDevice_address());
			values.put(light_device_type, device_Light.getDevice_type());
			values.put(light_sid, device_Light.getSid());
			values.put(light_did, device_Light.getDid());
			values.put(light_pid, device_Light.getPid());
			values.put(light_wifi_mac, device_Light.getWifi_mac());
			values.put(light_blue_mac, device_Light.getBlue_mac());
			values.put(light_device_time, device_Light.getDevice_time());
			values.put(light_device_phone, device_Light.getDevice_phone());
			values.put(light_group_name, device_Light.getGroup_name());

			values.put(light_switcher, device_Light.getSwitcher());
			values.put(light_local_network, device_Light.getLocal_network());
			values.put(light_inter_network, device_Light.getInter_network());
			values.put(light_online, device_Light.getOnline());

			result = sqLiteDatabase.insert(SQL_light_list_name, null, values);
			// 将事务的成功标识置为true
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 插入新的wifi灯
	 */
	public long add_Wifi_Device(WIFI_Address wifi_address) {
		// Same column mapping as addDevice_Light, taken from a WIFI_Address. Its name and address
		// come from getWifi_name and getWifi_address.
		long result = -1;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		sqLiteDatabase.beginTransaction();
		try {
			ContentValues values = new ContentValues();

			values.put(light_device_name, wifi_address.getWifi_name());
			values.put(light_device_address, wifi_address.getWifi_address());
			values.put(light_device_type, wifi_address.getDevice_type());
			values.put(light_sid, wifi_address.getSid());
			values.put(light_did, wifi_address.getDid());
			values.put(light_pid, wifi_address.getPid());
			values.put(light_wifi_mac, wifi_address.getWifi_mac());
			values.put(light_blue_mac, wifi_address.getBlue_mac());
			values.put(light_device_time, wifi_address.getDevice_time());
			values.put(light_device_phone, wifi_address.getDevice_phone());
			values.put(light_group_name, wifi_address.getGroup_name());

			values.put(light_switcher, wifi_address.getSwitcher());
			values.put(light_local_network, wifi_address.getLocal_network());
			values.put(light_inter_network, wifi_address.getInter_network());
			values.put(light_online, wifi_address.getOnline());

			// Logs the address, name and wifi mac before the insert. The log line is written even
			// if the insert then fails.
			Log.i("TAGG", "插入wifi设备" + wifi_address.getWifi_address() + wifi_address.getWifi_name() + "---"
					+ wifi_address.getWifi_mac());
			result = sqLiteDatabase.insert(SQL_light_list_name, null, values);
			// 将事务的成功标识置为true
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 修改数据 pid,
	 */
	public int update_light_pid(String sid, String pid, String onoff) {
		// Returns the number of light_list rows changed, 0 when the sid matches nothing or the
		// update throws.
		int result = 0;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String table = SQL_light_list_name;
		sqLiteDatabase.beginTransaction();
		try {
			ContentValues values = new ContentValues();

			// The pid and the internet state change, on every light_list row with this sid.
			values.put(light_pid, pid);
			// The onoff argument is stored as inter_network, not as the switch state.
			values.put(light_inter_network, onoff);
			String whereClause = light_sid + "=?";
			String[] whereArgs = { sid };
			result = sqLiteDatabase.update(table, values, whereClause, whereArgs);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 修改数据 did,
	 */
	public int update_light_did(String sid, String did, String wifi_address) {
		// Sets did and device_address together for every row with this sid. update_light_did_only
		// changes did alone.
		int result = 0;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String table = SQL_light_list_name;

		sqLiteDatabase.beginTransaction();
		try {
			ContentValues values = new ContentValues();

			values.put(light_device_address, wifi_address);
			values.put(light_did, did);
			String whereClause = light_sid + "=?";
			String[] whereArgs = { sid };
			result = sqLiteDatabase.update(table, values, whereClause, whereArgs);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 修改数据 did,
	 */
	public int update_light_did_only(String sid, String did) {
		// Same as update_light_did without touching device_address.
		int result = 0;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String table = SQL_light_list_name;

		sqLiteDatabase.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(light_did, did);
			String whereClause = light_sid + "=?";
			String[] whereArgs = { sid };
			result = sqLiteDatabase.update(table, values, whereClause, whereArgs);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 修改数据 ,
	 */
	public int update_light_sid_ip(String sid, String onoff, String wifi_address) {
		// Returns the number of rows changed for this sid.
		int result = 0;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String table = SQL_light_list_name;

		sqLiteDatabase.beginTransaction();
		try {
			ContentValues values = new ContentValues();

			// The address, the switch and the LAN state change, on every light_list row with this sid.
			values.put(light_device_address, wifi_address);
			values.put(light_switcher, onoff);
			// Written as "on" whatever onoff is; only the switch column takes the caller's onoff.
			values.put(light_local_network, "on");
			String whereClause = light_sid + "=?";
			String[] whereArgs = { sid };
			result = sqLiteDatabase.update(table, values, whereClause, whereArgs);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 修改数据单灯
	 */
	public int updateDevice_Light(String contacts_device_name, String contacts_cdatetime, String contacts_cphonetype,
			int contacts_id) {
		// Updates name, time and phone value for the light_list row with this _id.
		int result = 0;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String table = SQL_light_list_name;
		// 事务的开启
		sqLiteDatabase.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(light_device_name, contacts_device_name);
			values.put(light_device_time, contacts_cdatetime);
			values.put(light_device_phone, contacts_cphonetype);
			// The int id is concatenated into the where clause, so no argument array is passed.
			// For example, id 7 gives "_id=7".
			result = sqLiteDatabase.update(table, values, light_id + "=" + contacts_id, null);
			// 将事务的成功标识置为true
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 更改组名
	 */
	public int updateDevice_Light_groupname(String new_group_name, int contacts_id) {
		// Changes group_name on one light_list row found by _id. group_list rows are not touched
		// here.
		int result = 0;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String table = SQL_light_list_name;
		// 事务的开启
		sqLiteDatabase.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(light_group_name, new_group_name);
			result = sqLiteDatabase.update(table, values, light_id + "=" + contacts_id, null);
			// 将事务的成功标识置为true
			sqLiteDatabase.setTransactionSuccessful();

		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;

	}

	/**
	 * 删除单灯
	 */
	public int removeDevice_Light(Device_Light device_Light) {
		// Deletes by _id without a transaction. Returns the number of rows removed, 0 when no row
		// has that id.
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		int result = sqLiteDatabase.delete(SQL_light_list_name, light_id + "=" + device_Light.getId(), null);
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 插入所有的组灯到数据库
	 */
	public long addGroup_Light(String groups_string, List<Device_Light> list_groups) {
		// Copies each listed light into group_list under groups_string. All inserts share one
		// transaction.
		long result = -1;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		// 事务的开启
		sqLiteDatabase.beginTransaction();
		try {

			// If anything in the loop throws, for instance a null entry, setTransactionSuccessful
			// is skipped and endTransaction rolls back the earlier inserts. insert itself reports
			// a failed row by returning -1 rather than throwing.
			for (Device_Light inf : list_groups) {
				// Entries whose device_type is "add" or "del" are skipped and never stored. This
				// reads the device_type field directly rather than through its getter.
				if (!"add".equals(inf.device_type) && !"del".equals(inf.device_type)) {

					ContentValues values = new ContentValues();

					values.put(contacts_device_name, inf.getDevice_name());
					values.put(contacts_device_address, inf.getDevice_address());
					values.put(contacts_device_type, inf.getDevice_type());
					values.put(contacts_sid, inf.getSid());
					values.put(contacts_did, inf.getDid());
					values.put(contacts_pid, inf.getPid());
					values.put(contacts_wifi_mac, inf.getWifi_mac());
					values.put(contacts_blue_mac, inf.getBlue_mac());
					// The group name comes from the parameter and overrides whatever group_name
					// the entity carries.
					values.put(contacts_group_name, groups_string);

					values.put(contacts_switcher, inf.getSwitcher());
					values.put(contacts_local_network, inf.getLocal_network());
					values.put(contacts_inter_network, inf.getInter_network());
					values.put(contacts_online, inf.getOnline());

					// result is overwritten on each insert, so it ends as the last inserted row
					// id. For example, the list [light A, "add"] returns A's row id, and a list of
					// only "add" or "del" entries returns -1.
					result = sqLiteDatabase.insert(SQL_group_list_name, null, values);
				}
			}

			// 将事务的成功标识置为true
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 重组,插入单个的组灯到数据库
	 */
	public long addGroup_Light_single(String s, Device_Light inf) {
		// Inserts one light into group_list under group name s. Unlike addGroup_Light, it does not
		// filter "add" or "del" entries.
		long result = -1;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		// 事务的开启
		sqLiteDatabase.beginTransaction();
		try {

			ContentValues values = new ContentValues();

			values.put(contacts_device_name, inf.getDevice_name());
			values.put(contacts_device_address, inf.getDevice_address());
			values.put(contacts_device_type, inf.getDevice_type());
			values.put(contacts_sid, inf.getSid());
			values.put(contacts_did, inf.getDid());
			values.put(contacts_pid, inf.getPid());
			values.put(contacts_wifi_mac, inf.getWifi_mac());
			values.put(contacts_blue_mac, inf.getBlue_mac());
			values.put(contacts_group_name, s);

			values.put(contacts_switcher, inf.getSwitcher());
			values.put(contacts_local_network, inf.getLocal_network());
			values.put(contacts_inter_network, inf.getInter_network());
			values.put(contacts_online, inf.getOnline());

			result = sqLiteDatabase.insert(SQL_group_list_name, null, values);

			// 将事务的成功标识置为true
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {

			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 删除group_list中的组信息灯信息
	 */
	public int removeGroup_list(String group_name) {
		// Deletes every group_list row filed under this name. The groups table row is removed
		// separately by deleteDataFromGroups.
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String whereClause = contacts_group_name + "=?";
		String[] whereArgs = { group_name };
		int result = sqLiteDatabase.delete(SQL_group_list_name, whereClause, whereArgs);
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 从group_list的分组中删除某个灯信息
	 */
	public int remove_Grouplist_light(Device_Light g_inf) {
		// Matches by type and both macs across all group names, so the light leaves every group
		// that holds a copy of it. Returns the number of copies deleted.
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String whereClause = contacts_device_type + "=? and " + contacts_wifi_mac + "=? and " + contacts_blue_mac
				+ "=?";
		String[] whereArgs = { g_inf.getDevice_type(), g_inf.getWifi_mac(), g_inf.getBlue_mac() };
		int result = sqLiteDatabase.delete(SQL_group_list_name, whereClause, whereArgs);
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 從group_list中的編輯中刪除某個燈的信息
	 */
	public int remove_Groupeditor_light(Device_Light g_inf, String group_name) {
		// Also requires _id and group name to match, so only the one copy in that group goes;
		// copies in other groups stay.
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String whereClause = contacts_id + "=? and " + contacts_device_type + "=? and " + contacts_wifi_mac
				+ "=? and " + contacts_blue_mac + "=?  and " + contacts_group_name + "=?";
		String[] whereArgs = { String.valueOf(g_inf.getId()), g_inf.getDevice_type(), g_inf.getWifi_mac(),
				g_inf.getBlue_mac(), group_name };
		int result = sqLiteDatabase.delete(SQL_group_list_name, whereClause, whereArgs);
		// Logged whether or not any row was deleted; result is not checked.
		Log.i("TAGG", "删除分组里面的灯成功" + g_inf.getDevice_address());
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 从数据库查询全部的属于某个组的灯
	 */
	public ArrayList<Group_Light> getGroup_list_single(String group_name) {
		// A read without a transaction. Returns the copies filed under group_name, an empty list
		// when there are none.
		SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();

		ArrayList<Group_Light> g_infs = null;
		Group_Light g_inf = null;
		String selection3 = contacts_group_name + "=?";
		String[] selectionArgs3 = { group_name };

		Cursor cursor = sqLiteDatabase.query(SQL_group_list_name, grouplist_projection, selection3, selectionArgs3,
				null, null, null);
		if (cursor != null) {
			g_infs = new ArrayList<Group_Light>();
			while (cursor.moveToNext()) {
				g_inf = new Group_Light();

				// Each field is filled by column name from grouplist_projection, which has no time
				// or phone column, so those fields stay unset on Group_Light.
				g_inf.setId(cursor.getInt(cursor.getColumnIndex(contacts_id)));
				g_inf.setDevice_name(cursor.getString(cursor.getColumnIndex(contacts_device_name)));
				g_inf.setDevice_address(cursor.getString(cursor.getColumnIndex(contacts_device_address)));
				g_inf.setDevice_type(cursor.getString(cursor.getColumnIndex(contacts_device_type)));
				g_inf.setSid(cursor.getString(cursor.getColumnIndex(contacts_sid)));
				g_inf.setDid(cursor.getString(cursor.getColumnIndex(contacts_did)));
				g_inf.setPid(cursor.getString(cursor.getColumnIndex(contacts_pid)));
				g_inf.setWifi_mac(cursor.getString(cursor.getColumnIndex(contacts_wifi_mac)));
				g_inf.setBlue_mac(cursor.getString(cursor.getColumnIndex(contacts_blue_mac)));
				g_inf.setGroup_name(cursor.getString(cursor.getColumnIndex(contacts_group_name)));

				g_inf.setSwitcher(cursor.getString(cursor.getColumnIndex(contacts_switcher)));
				g_inf.setLocal_network(cursor.getString(cursor.getColumnIndex(contacts_local_network)));
				g_inf.setInter_network(cursor.getString(cursor.getColumnIndex(contacts_inter_network)));
				g_inf.setOnline(cursor.getString(cursor.getColumnIndex(contacts_online)));

				g_infs.add(g_inf);
			}
			cursor.close();
		}
		sqLiteDatabase.close();
		return g_infs;
	}

	/**
	 * grouplist的某个灯是否存在
	 */
	public boolean select_Grouplist_lightexist(Device_Light g_inf, String group_name) {
		// A copy exists when sid, both macs and group name all match. The first matching row is
		// enough to return true.
		SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
		String selection4 = contacts_sid + "=? and " + contacts_wifi_mac + "=? and " + contacts_blue_mac
				+ "=? and " + contacts_group_name + "=?";
		String[] selectionArgs4 = { g_inf.getSid(), g_inf.getWifi_mac(), g_inf.getBlue_mac(), group_name };
		Cursor cursor = sqLiteDatabase.query(SQL_group_list_name, grouplist_projection, selection4, selectionArgs4,
				null, null, null);
		if (cursor.moveToNext()) {
			sqLiteDatabase.close();
			return true;
		} else {
			sqLiteDatabase.close();
			return false;
		}
	}

	/**
	 * 更改grouul_list的某个灯组名
	 */
	public int updateGroup_list(String newgroupName, String oldgroupName, Device_Light dl_inf) {
		// Moves one group_list row, found by _id, sid and both macs, to newgroupName. Returns the
		// number of rows changed.
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(contacts_group_name, newgroupName);
		String whereClause = contacts_id + "=? and " + contacts_sid + "=? and " + contacts_wifi_mac + "=? and "
				+ contacts_blue_mac + "=?";
		String[] whereArgs = { String.valueOf(dl_inf.getId()), dl_inf.getSid(), dl_inf.getWifi_mac(),
				dl_inf.getBlue_mac() };
		int result = sqLiteDatabase.update(SQL_group_list_name, values, whereClause, whereArgs);
		Log.i("TAGG", "数据库里面的修改的灯的ID" + dl_inf.getId());
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 修改数据grouplist的某个灯
	 */
	public int updateGroup_list_devicename(String new_contacts_name, Device_Light device_Light) {
		// Renames the light in every group_list copy matched by type and both macs. The light_
		// constants name the same group_list columns.
		int result = 0;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String table = SQL_group_list_name;

		// 事务的开启
		sqLiteDatabase.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(light_device_name, new_contacts_name);
			String whereClause = light_device_type + "=? and " + light_wifi_mac + "=? and " + light_blue_mac + "=?";
			String[] whereArgs = { device_Light.getDevice_type(), device_Light.getWifi_mac(),
					device_Light.getBlue_mac() };
			result = sqLiteDatabase.update(table, values, whereClause, whereArgs);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 更新grouplist的状态
	 */
	public int update_Group_list_state(String sid, String onoff, String wifi_address, String local_network,
			String inter_network, String online) {
		// Copies a light's address, switch and three network flags into every group_list row with
		// this sid, so all its group copies share one state.
		int result = 0;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String table = SQL_group_list_name;

		// 事务的开启
		sqLiteDatabase.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(light_device_address, wifi_address);
			values.put(light_switcher, onoff);
			values.put(light_local_network, local_network);
			values.put(light_inter_network, inter_network);
			values.put(light_online, online);
			String whereClause = light_sid + "=?";
			String[] whereArgs = { sid };

			result = sqLiteDatabase.update(table, values, whereClause, whereArgs);
			// 将事务的成功标识置为true
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 更新grouplist的did
	 */
	public int update_Group_did(String sid, String did) {
		// Sets did on every group_list copy with this sid. light_list is updated separately by
		// update_light_did or update_light_did_only.
		int result = 0;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String table = SQL_group_list_name;

		// 事务的开启
		sqLiteDatabase.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(light_did, did);
			String whereClause = light_sid + "=?";
			String[] whereArgs = { sid };

			result = sqLiteDatabase.update(table, values, whereClause, whereArgs);
			// 将事务的成功标识置为true
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 更新grouplist的pid
	 */
	public int update_Group_pid(String sid, String pid, String onoff) {
		// Writes only pid on group_list rows with this sid.
		int result = 0;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String table = SQL_group_list_name;

		// 事务的开启
		sqLiteDatabase.beginTransaction();
		try {
			ContentValues values = new ContentValues();

			values.put(light_pid, pid);
			String whereClause = light_sid + "=?";
			String[] whereArgs = { sid };
			result = sqLiteDatabase.update(table, values, whereClause, whereArgs);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 更新grouplist的inter
	 */
	public int update_Group_InterState(String sid, String inter_network, String online) {
		// Writes inter_network and online together on every group_list copy with this sid.
		int result = 0;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String table = SQL_group_list_name;

		// 事务的开启
		sqLiteDatabase.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(light_inter_network, inter_network);
			values.put(light_online, online);
			String whereClause = light_sid + "=?";
			String[] whereArgs = { sid };

			result = sqLiteDatabase.update(table, values, whereClause, whereArgs);
			// 将事务的成功标识置为true
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 将整个表的状态信息,删除,重新搜索,全部置为初始状态
	 */
	public int update_Group_restore_default() {
		// The group_list counterpart of update_Light_restore_default: switch "0" and flags "off"
		// on every exc_wifi copy.
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		sqLiteDatabase.beginTransaction();
		int result = 0;
		String table = SQL_group_list_name;
		try {
			ContentValues values = new ContentValues();
			values.put(light_switcher, "0");
			values.put(light_local_network, "off");
			values.put(light_inter_network, "off");
			values.put(light_online, "off");
			String whereClause = light_device_type + "=?";
			String[] whereArgs = { "exc_wifi" };
			result = sqLiteDatabase.update(table, values, whereClause, whereArgs);
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 将整个表的状态信息,删除,重新搜索,全部置为初始状态
	 */
	public int update_Group_restore_default_pid() {
		// Sets pid to the text "0" on every exc_wifi copy in group_list, whereas
		// update_Light_restore_default_pid writes "null" in light_list.
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		sqLiteDatabase.beginTransaction();
		int result = 0;
		String table = SQL_group_list_name;
		try {
			ContentValues values = new ContentValues();
			values.put(light_pid, "0");
			String whereClause = light_device_type + "=?";
			String[] whereArgs = { "exc_wifi" };
			result = sqLiteDatabase.update(table, values, whereClause, whereArgs);
			sqLiteDatabase.setTransactionSuccessful();

		} catch (Exception e) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	// groups表

	/**
	 * 从数据库查询全部的groups
	 */
	public ArrayList<Groups> getAllGroups() {
		// Reads every groups row inside a transaction. Returns null if the read throws, and an
		// empty list when the table is empty.
		SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
		sqLiteDatabase.beginTransaction();

		ArrayList<Groups> groups = null;
		Groups g = null;
		String sql = "select * from groups";
		try {

			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			if (cursor != null) {
				groups = new ArrayList<Groups>();
				while (cursor.moveToNext()) {
					g = new Groups();
					g.setId(cursor.getInt(cursor.getColumnIndex(groups_id)));
					g.setGroup_name(cursor.getString(cursor.getColumnIndex(groups_name)));
					g.setGroup_time(cursor.getString(cursor.getColumnIndex(groups_time)));
					g.setGroup_phone(cursor.getString(cursor.getColumnIndex(groups_phone)));
					groups.add(g);
				}
				cursor.close();
			}
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return groups;

	}

	/**
	 * 查询单个的groups
	 */
	public Groups getGroups(String groupName) {
		// Looks up a group by its name. g is replaced on each matching row, so with duplicate
		// names the last row is returned; null when nothing matches.
		SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
		sqLiteDatabase.beginTransaction();

		Groups g = null;
		try {

			String selection = groups_name + "=?";
			String[] selectionArgs = { groupName };
			Cursor cursor = sqLiteDatabase.query(SQL_group_name, groupsProjection, selection, selectionArgs, null,
					null, null);

			if (cursor != null) {

				while (cursor.moveToNext()) {
					g = new Groups();
					g.setId(cursor.getInt(cursor.getColumnIndex(groups_id)));
					g.setGroup_name(cursor.getString(cursor.getColumnIndex(groups_name)));
					g.setGroup_time(cursor.getString(cursor.getColumnIndex(groups_time)));
					g.setGroup_phone(cursor.getString(cursor.getColumnIndex(groups_phone)));
				}
				cursor.close();
			}
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return g;

	}

	/**
	 * Returns an open cursor over all groups, and the database is left open. The caller owns the
	 * cursor and must close it.
	 */
	public Cursor getAllGroups_cursor() {
		SQLiteDatabase db = helper.getReadableDatabase();
		return db.query(SQL_group_name, groupsProjection, null, null, null, null, null);
	}

	/**
	 * 修改数据
	 */
	public int updateGroups(String contacts_name, int contacts_id) {
		// Renames the groups row with this _id. Rows in group_list that still carry the old name
		// are not changed here.
		int result = 0;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String table = SQL_group_name;
		// 事务的开启
		sqLiteDatabase.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(groups_name, contacts_name);
			result = sqLiteDatabase.update(table, values, groups_id + "=" + contacts_id, null);
			// 将事务的成功标识置为true
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 修改分组的时间
	 */
	public int updateGroups_time(String contacts_cdatetime, String contacts_cphonetype, int groupid) {
		// Updates time and phone value on the groups row with this _id.
		int result = 0;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String table = SQL_group_name;
		// 事务的开启
		sqLiteDatabase.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(groups_time, contacts_cdatetime);
			values.put(groups_phone, contacts_cphonetype);
			result = sqLiteDatabase.update(table, values, groups_id + "=" + groupid, null);
			// 将事务的成功标识置为true
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 修改分组的时间
	 */
	public int updateGroups_time_name(String contacts_cdatetime, String contacts_cphonetype, String name) {
		// Same as updateGroups_time, but keyed by name, so every groups row with that name is
		// updated.
		int result = 0;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String table = SQL_group_name;
		// 事务的开启
		sqLiteDatabase.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(groups_time, contacts_cdatetime);
			values.put(groups_phone, contacts_cphonetype);
			String whereClause = groups_name + "=?";
			String[] whereArgs = { name };
			result = sqLiteDatabase.update(table, values, whereClause, whereArgs);
			// 将事务的成功标识置为true
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * groups检测数据库是否已经存在某个组名
	 */
	public boolean select_Groups_name(String contacts_name) {
		// Scans all groups rows and compares names in Java, not in SQL.
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		Cursor cursor = sqLiteDatabase.query(SQL_group_name, groupsProjection, null, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Index 1 is groups_name in groupsProjection. equals is exact and case-sensitive,
				// so "Room" does not match "room".
				String s = cursor.getString(1);
				if (s.equals(contacts_name)) {
					cursor.close();
					sqLiteDatabase.close();
					return true;
				}
			}
			cursor.close();
		} else {
			sqLiteDatabase.close();
			return false;
		}
		sqLiteDatabase.close();
		return false;
	}

	/**
	 * 添加数据到表中
	 */
	public long addGroups(String contacts_name, String cdatetime, String cphonetype) {
		// Inserts without any duplicate check and without a transaction; select_Groups_name is the
		// name check provided. Returns the new row id or -1.
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(groups_name, contacts_name);
		values.put(groups_time, cdatetime);
		values.put(groups_phone, cphonetype);
		long result = sqLiteDatabase.insert(SQL_group_name, null, values);
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 删除分组
	 */
	public int deleteDataFromGroups(String groupname) {
		// Removes groups rows with this name. The lights filed under it in group_list are deleted
		// separately by removeGroup_list.
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String whereClause = groups_name + "=?";
		String[] whereArgs = { groupname };

		int result = sqLiteDatabase.delete(SQL_group_name, whereClause, whereArgs);
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * 更改分组名
	 */
	public int updateDataToGroups(String newgroupName, String oldgroupName) {

		// Renames every groups row named oldgroupName. group_name values in group_list and
		// light_list are not changed here.
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(groups_name, newgroupName);
		String whereClause = groups_name + "=?";
		String[] whereArgs = { oldgroupName };
		int result = sqLiteDatabase.update(SQL_group_name, values, whereClause, whereArgs);
		sqLiteDatabase.close();
		return result;

	}

	/**
	 * 检查groups表中是否有分组, 有返回1, 没有返回0
	 */
	public int select_Groups_null() {
		// Returns 1 if the groups table has at least one row and 0 otherwise, including when the
		// cursor is null.
		SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
		String sql = "select * from groups";
		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				cursor.close();
				sqLiteDatabase.close();
				return 1;
			}
			cursor.close();
		}
		sqLiteDatabase.close();
		return 0;
	}

	/**
	 * lightingg_two 更改情景表模式二的自定义
	 */
	public int update_Fragment_scene_two(Lighting_Two lighting) {
		// Updates name and photo_url on the lightingg_two row with this id. The table and column
		// names are literals rather than class constants.
		int result = 0;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String table = "lightingg_two";
		// 事务的开启
		sqLiteDatabase.beginTransaction();

		try {
			ContentValues values = new ContentValues();
			values.put("name", lighting.getName());
			values.put("photo_url", lighting.getPhoto_url());

			// The int id is concatenated into the where clause. For example, id 2 gives "_id=2".
			result = sqLiteDatabase.update(table, values, "_id=" + lighting.getId(), null);
			// 将事务的成功标识置为true
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * lightingg_two 按id查询情景模式二的自定义
	 */
	public Lighting_Two selectlighting_Two(int i) {
		// A null projection returns every column. The id is not copied into the result, and with
		// several rows the last one wins; null when no row has this id.
		SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
		String table = "lightingg_two";
		Cursor cursor = sqLiteDatabase.query(table, null, "_id=?", new String[] { String.valueOf(i) }, null, null, null);
		Lighting_Two lighting = null;
		if (cursor != null) {

			while (cursor.moveToNext()) {
				lighting = new Lighting_Two();
				lighting.setName(cursor.getString(cursor.getColumnIndex("name")));
				lighting.setPhoto_url(cursor.getString(cursor.getColumnIndex("photo_url")));
			}
			cursor.close();
		}

		sqLiteDatabase.close();
		return lighting;
	}

	/**
	 * lightingg_two 查询所有情景模式二的自定义灯
	 */
	public ArrayList<Lighting_Two> getAll_lighting_Two() {
		// Reads all lightingg_two rows inside a transaction. Returns null if the read throws and
		// an empty list for an empty table.
		SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
		sqLiteDatabase.beginTransaction();

		ArrayList<Lighting_Two> lightings = null;
		Lighting_Two g = null;
		String sql = "select * from lightingg_two";
		try {

			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			if (cursor != null) {
				lightings = new ArrayList<Lighting_Two>();
				while (cursor.moveToNext()) {
					g = new Lighting_Two();

					g.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					g.setName(cursor.getString(cursor.getColumnIndex("name")));
					g.setPhoto_url(cursor.getString(cursor.getColumnIndex("photo_url")));

					lightings.add(g);
				}
				cursor.close();
			}

			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return lightings;
	}

	/**
	 * lightingg 更改自定义颜色
	 */
	public int updateCustmode(Lighting lighting) {
		// Updates the name, photo and colour columns of the lightingg row with this id. photo_type
		// is not among them, so it keeps the value set by addLighting.
		int result = 0;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String table = "lightingg";
		// 事务的开启
		sqLiteDatabase.beginTransaction();

		try {
			ContentValues values = new ContentValues();
			values.put("name", lighting.getName());
			values.put("photo_url", lighting.getPhoto_url());
			// getType is stored under color_type. selectlighting and getAll_lighting read it back
			// with setType.
			values.put("color_type", lighting.getType());
			values.put("color_r", lighting.getColor_r());
			values.put("color_g", lighting.getColor_g());
			values.put("color_b", lighting.getColor_b());
			values.put("color_temp", lighting.getColor_temp());
			values.put("color_light", lighting.getColor_light());

			result = sqLiteDatabase.update(table, values, "_id=" + lighting.getId(), null);
			// 将事务的成功标识置为true
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * lightingg 删除模式灯信息
	 */
	public int remove_Lighting(int id) {
		// Deletes one lightingg row by id without a transaction. Returns 0 when no row has that
		// id.
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		int result = sqLiteDatabase.delete("lightingg", "_id=" + id, null);
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * lightingg 增加灯信息
	 */
	public long addLighting(Lighting lighting) {
		// Inserts a lightingg row with all colour fields, photo_type included. Returns the new row
		// id, or -1 on failure or a swallowed exception.
		long result = -1;
		SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
		String table = "lightingg";
		// 事务的开启
		sqLiteDatabase.beginTransaction();

		try {
			ContentValues values = new ContentValues();
			values.put("name", lighting.getName());
			values.put("photo_url", lighting.getPhoto_url());
			values.put("photo_type", lighting.getPhoto_type());
			values.put("color_type", lighting.getType());
			values.put("color_r", lighting.getColor_r());
			values.put("color_g", lighting.getColor_g());
			values.put("color_b", lighting.getColor_b());
			values.put("color_temp", lighting.getColor_temp());
			values.put("color_light", lighting.getColor_light());

			result = sqLiteDatabase.insert(table, null, values);
			// 将事务的成功标识置为true
			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return result;
	}

	/**
	 * lightingg 按id查询情景模式颜色
	 */
	public Lighting selectlighting(int i) {
		// Reads one lightingg row by id, with colour values as ints. The id is not copied into the
		// result; null when there is no match.
		SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
		String table = "lightingg";
		Cursor cursor = sqLiteDatabase.query(table, null, "_id=?", new String[] { String.valueOf(i) }, null, null, null);
		Lighting lighting = null;
		if (cursor != null) {

			while (cursor.moveToNext()) {
				lighting = new Lighting();
				lighting.setName(cursor.getString(cursor.getColumnIndex("name")));
				lighting.setPhoto_url(cursor.getString(cursor.getColumnIndex("photo_url")));
				lighting.setPhoto_type(cursor.getString(cursor.getColumnIndex("photo_type")));
				lighting.setType(cursor.getString(cursor.getColumnIndex("color_type")));
				lighting.setColor_r(cursor.getInt(cursor.getColumnIndex("color_r")));
				lighting.setColor_g(cursor.getInt(cursor.getColumnIndex("color_g")));
				lighting.setColor_b(cursor.getInt(cursor.getColumnIndex("color_b")));
				lighting.setColor_temp(cursor.getInt(cursor.getColumnIndex("color_temp")));
				lighting.setColor_light(cursor.getInt(cursor.getColumnIndex("color_light")));
			}
			cursor.close();
		}

		sqLiteDatabase.close();
		return lighting;
	}

	/**
	 * lightingg 查询所有自定义灯
	 */
	public ArrayList<Lighting> getAll_lighting() {
		// Reads every lightingg row, including its id, inside a transaction. Returns null on an
		// exception and an empty list for an empty table.
		SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
		sqLiteDatabase.beginTransaction();

		ArrayList<Lighting> lightings = null;
		Lighting g = null;
		String sql = "select * from lightingg";
		try {

			Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
			if (cursor != null) {
				lightings = new ArrayList<Lighting>();
				while (cursor.moveToNext()) {
					g = new Lighting();

					g.setId(cursor.getInt(cursor.getColumnIndex("_id")));
					g.setName(cursor.getString(cursor.getColumnIndex("name")));
					g.setPhoto_url(cursor.getString(cursor.getColumnIndex("photo_url")));
					g.setPhoto_type(cursor.getString(cursor.getColumnIndex("photo_type")));
					g.setType(cursor.getString(cursor.getColumnIndex("color_type")));
					g.setColor_r(cursor.getInt(cursor.getColumnIndex("color_r")));
					g.setColor_g(cursor.getInt(cursor.getColumnIndex("color_g")));
					g.setColor_b(cursor.getInt(cursor.getColumnIndex("color_b")));
					g.setColor_temp(cursor.getInt(cursor.getColumnIndex("color_temp")));
					g.setColor_light(cursor.getInt(cursor.getColumnIndex("color_light")));
					lightings.add(g);
				}
				cursor.close();
			}

			sqLiteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			sqLiteDatabase.endTransaction();
		}
		sqLiteDatabase.close();
		return lightings;
	}

}
