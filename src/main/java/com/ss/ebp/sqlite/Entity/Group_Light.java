/*
 * A plain holder for one group_list row: each column is a private field with accessors. Unlike
 * Device_Light it has no time or phone field, is not Serializable and keeps Object's
 * identity-based equals and hashCode. Two instances built from the same row are therefore unequal.
 */
package com.ss.ebp.sqlite.Entity;

/**
 * One row of the group_list table (a light that belongs to a group).
 */
public class Group_Light {

	/**
	 * Plain int with default 0 until setId is called; nothing here generates it.
	 */
	private int id;
	private String device_name;
	private String device_address;
	private String device_type;
	private String sid;
	private String did;
	private String pid;
	private String wifi_mac;
	private String blue_mac;
	/**
	 * Write-only in this class: setGroup_name stores it, but no getter reads it back.
	 */
	private String group_name;
	/**
	 * switcher, local_network, inter_network and online are kept as Strings; nothing here parses
	 * them.
	 */
	private String switcher;
	private String local_network;
	private String inter_network;
	private String online;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDevice_name() {
		return device_name;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public String getDevice_address() {
		return device_address;
	}

	public void setDevice_address(String device_address) {
		this.device_address = device_address;
	}

	public String getDevice_type() {
		return device_type;
	}

	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getWifi_mac() {
		return wifi_mac;
	}

	public void setWifi_mac(String wifi_mac) {
		this.wifi_mac = wifi_mac;
	}

	public String getBlue_mac() {
		return blue_mac;
	}

	public void setBlue_mac(String blue_mac) {
		this.blue_mac = blue_mac;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getSwitcher() {
		return switcher;
	}

	public void setSwitcher(String switcher) {
		this.switcher = switcher;
	}

	public String getLocal_network() {
		return local_network;
	}

	public void setLocal_network(String local_network) {
		this.local_network = local_network;
	}

	public String getInter_network() {
		return inter_network;
	}

	public void setInter_network(String inter_network) {
		this.inter_network = inter_network;
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}

}
