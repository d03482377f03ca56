/*
 * Gives the rest of the app one object for the local database operations on lights, groups and
 * lighting scenes. Every method forwards its arguments unchanged to a Sqlite_Dao and returns the
 * dao's result untouched, so this class adds no checks, conversions or error handling of its own.
 * Its only state is the dao reference, which is set once in the constructor.
 */
package com.ss.ebp.sqlite;

import android.content.Context;
import android.database.Cursor;

import com.ss.ebp.sqlite.Entity.Device_Light;
import com.ss.ebp.sqlite.Entity.Group_Light;
import com.ss.ebp.sqlite.Entity.Groups;
import com.ss.ebp.sqlite.Entity.Lighting;
import com.ss.ebp.sqlite.Entity.Lighting_Two;
import com.ss.ebp.udp.WIFI_Address;

import java.util.ArrayList;
import java.util.List;

public class Sqlite_Biz {

	/**
	 * Set once in the constructor and never replaced; every method goes through it.
	 */
	private Sqlite_Dao dao;

	/**
	 * Each Sqlite_Biz builds its own Sqlite_Dao from the given Context, so two instances hold
	 * separate dao objects.
	 */
	public Sqlite_Biz(Context context) {

		dao = new Sqlite_Dao(context);

	}

	/** 重置数据 **/
	public int update_Light_restore_default() {

		return dao.update_Light_restore_default();
	}

	/** 重置数据 的一部份更新 **/
	public int update_Light_restore_default_pid() {

		return dao.update_Light_restore_default_pid();
	}

	/**
	 * The group name comes first and the row id second, and they are passed to the dao in that
	 * same order.
	 */
	public int updateDevice_Light_groupname(String groupname, int deviceid) {

		return dao.updateDevice_Light_groupname(groupname, deviceid);
	}

	public ArrayList<Device_Light> getDevice_Lights() {

		return dao.getDevice_Lights();
	}

	public ArrayList<Device_Light> getDevice_wifi_ble() {

		return dao.getDevice_wifi_ble();
	}

	/**
	 * The only key passed on is sid.
	 */
	public Device_Light getDevice_didpid(String sid) {
		return dao.getDevice_didpid(sid);
	}

	/** 添加wifi灯 **/
	public long add_Wifi_Device(WIFI_Address wifi_Address) {

		// Takes a WIFI_Address from the udp package rather than a Device_Light, and hands it over
		// as is.
		return dao.add_Wifi_Device(wifi_Address);
	}

	/** 添加灯 **/
	public long addDevice_Light(Device_Light device_Light) {

		return dao.addDevice_Light(device_Light);
	}

	/** 添加灯 带组名 **/
	public long addDevice_Light_groupname(String device_name,
			String device_address, String device_type, String sid,
			String device_time, String device_phone, String group_name) {

		// All seven arguments are Strings in a fixed order. Swapping two of them still compiles,
		// but the values are then forwarded in the wrong positions.
		return dao.addDevice_Light_groupname(device_name, device_address,
				device_type, sid, device_time, device_phone, group_name);
	}

	/** 更新灯 的名称 **/
	public int updateDevice_Light(String deviceName, String datetime,
			String phoneswitch, int deviceid) {
		// Forwards datetime and phoneswitch together with the new name, keyed by the int deviceid.
		return dao.updateDevice_Light(deviceName, datetime, phoneswitch,
				deviceid);
	}

	/**
	 * The light updates keyed by sid differ only in what they forward: pid with onoff here,
	 * switcher with wifi_ip, did with wifi_ip, or did alone.
	 */
	public int update_light_pid(String sid, String pid, String onoff) {
		return dao.update_light_pid(sid, pid, onoff);
	}

	public int update_light_sid_ip(String sid, String switcher, String wifi_ip) {
		return dao.update_light_sid_ip(sid, switcher, wifi_ip);
	}

	public int update_light_did(String sid, String did, String wifi_ip) {
		return dao.update_light_did(sid, did, wifi_ip);
	}

	public int update_light_did_only(String sid, String did) {
		return dao.update_light_did_only(sid, did);
	}

	/** 删除 灯 **/
	public int removeDevice_Light(Device_Light device_Light) {
		return dao.removeDevice_Light(device_Light);
	}

	/** 查询具体的 蓝牙灯 **/
	public boolean selectDevice_Light(String device_address) {
		// Delegates to the dao's select_blue_address, not to a dao method of the same name.
		return dao.select_blue_address(device_address);
	}

	/** 查询具体的 WIFI灯 **/
	public boolean select_Wifi_addressmac(String wifi_mac_address) {
		return dao.select_Wifi_addressmac(wifi_mac_address);
	}

	public ArrayList<Device_Light> getDevice_phonestate(String wifitype,
			String phonestate) {

		// The type comes first and the phone state second.
		return dao.getDevice_phonestate(wifitype, phonestate);
	}

	/** 添加组灯 **/
	public long addGroup_Light(String groupname, List<Device_Light> list) {

		// The whole list is passed in one call, together with the group name.
		return dao.addGroup_Light(groupname, list);
	}

	/** 添加组灯 一个 **/
	public long addGroup_Light_single(String newgroupname, Device_Light device_Light) {

		return dao.addGroup_Light_single(newgroupname, device_Light);
	}

	/** 组成员展示数据 **/
	public ArrayList<Group_Light> getGroup_list_single(String groupname) {

		return dao.getGroup_list_single(groupname);
	}

	/** 删除 组灯 **/
	public int removeGroup_list(String groupname) {
		return dao.removeGroup_list(groupname);
	}

	/** 删除 组 数据 的 单条数据 **/
	public int remove_Grouplist_light(Device_Light device_Light) {
		// Passes only the light. remove_Groupeditor_light below also passes a group name.
		return dao.remove_Grouplist_light(device_Light);
	}

	/** 删除 指定组 数据 的 单条数据 **/
	public int remove_Groupeditor_light(Device_Light device_Light,
			String groupname) {
		return dao.remove_Groupeditor_light(device_Light, groupname);
	}

	/** 更新组名 **/
	public int updateGroup_list(String newgroupname, String oldname,
			Device_Light device_Light) {

		// The new name comes first and the old name second; mixing them up still compiles.
		return dao.updateGroup_list(newgroupname, oldname, device_Light);
	}

	public int updateGroup_list_devicename(String newdevicename,
			Device_Light device_Light) {

		return dao.updateGroup_list_devicename(newdevicename, device_Light);
	}

	/** 更新组内的 灯状态 **/
	public int update_Group_list_state(String sid, String switcher,
			String wifi_ip, String local_network,
			String inter_network, String online) {
		// Six String arguments are forwarded in the same order, keyed by sid.
		return dao.update_Group_list_state(sid, switcher,
				wifi_ip, local_network, inter_network,
				online);
	}

	/** 重置组数据 **/
	public int update_Group_restore_default() {

		return dao.update_Group_restore_default();
	}

	/** 重置组数据 的一部份更新 **/
	public int update_Group_restore_default_pid() {

		return dao.update_Group_restore_default_pid();
	}

	/** 更新组内did的数据 **/
	public int update_Group_did(String sid, String did) {
		return dao.update_Group_did(sid, did);
	}

	public int update_Group_pid(String sid, String pid,
			String onoff) {
		return dao.update_Group_pid(sid, pid, onoff);
	}

	public int update_Group_InterState(String sid, String onoff,
			String online) {
		return dao.update_Group_InterState(sid, onoff, online);
	}

	/** 查询组内的那个灯是否存在 **/
	public boolean select_Grouplist_lightexist(Device_Light device_Light,
			String groupname) {
		return dao.select_Grouplist_lightexist(device_Light, groupname);
	}

	/** 添加组 **/
	public long addGroups(String groupName, String groups_Time,
			String groups_Phone) {

		// In the groups table, group_name is UNIQUE NOT NULL, so a duplicate or null name cannot
		// be stored there.
		return dao.addGroups(groupName, groups_Time, groups_Phone);
	}

	/** 组的所有数据 **/
	public ArrayList<Groups> getAllGroups() {

		return dao.getAllGroups();
	}

	/** 更新组的名称 **/
	public int updateGroups(String groupName, int groupid) {

		// Renames by the int row id. updateDataToGroups below renames by matching the old name
		// instead.
		return dao.updateGroups(groupName, groupid);
	}

	/** 更新组的时间 **/
	public int updateGroups_time(String groupdatetime, String groupphoneswitch,
			int groupid) {

		return dao.updateGroups_time(groupdatetime, groupphoneswitch, groupid);
	}

	/** 按组名更新组的时间 **/
	public int updateGroups_time_name(String groupdatetime,
			String groupphoneswitch, String name) {

		return dao.updateGroups_time_name(groupdatetime, groupphoneswitch, name);
	}

	public int deleteDataFromGroups(String groupname) {
		return dao.deleteDataFromGroups(groupname);
	}

	/** 更新组的名称 **/
	public int updateDataToGroups(String newgroupName, String oldgroupName) {

		return dao.updateDataToGroups(newgroupName, oldgroupName);
	}

	/** 查询 组名=null **/
	public int select_Groups_null() {
		return dao.select_Groups_null();
	}

	/** 查询具体的那个组名存在 **/
	public boolean select_Groups_name(String groupName) {
		return dao.select_Groups_name(groupName);
	}

	/** 组的所有数据 的 Cursor **/
	public Cursor getAllGroups_cursor() {

		// The Cursor is handed straight to the caller and no reference is kept here, so the caller
		// owns it and must close it.
		return dao.getAllGroups_cursor();
	}

	public Groups getGroups(String groupname) {
		return dao.getGroups(groupname);
	}

	/** 更新 自定义模式 的里面的灯 **/
	public int updateCustmode(Lighting lighting) {
		return dao.updateCustmode(lighting);
	}
	
	/** 删除 模式 **/
	public int remove_Lighting(int id) {
		// Removes by the int id alone.
		return dao.remove_Lighting(id);
	}
	
	public long addLighting(Lighting lighting) {
		return dao.addLighting(lighting);
	}
	
	public Lighting selectlighting(int id){
		// The id is forwarded unchanged, with no range check here.
		return dao.selectlighting(id);
	}

	public ArrayList<Lighting> getAll_lighting(){
		return dao.getAll_lighting();
	}
	
	public int update_Fragment_scene_two(Lighting_Two lighting) {
		return dao.update_Fragment_scene_two(lighting);
	}
	
	public Lighting_Two selectlighting_Two(int id) {
		return dao.selectlighting_Two(id);
	}
	
	/**
	 * Like getAll_lighting, it returns the dao's list as is.
	 */
	public ArrayList<Lighting_Two> getAll_lighting_Two() {
		return dao.getAll_lighting_Two();
	}
	
}
