/*
 * Each column is a field with a getter and setter, except canRemove, which has only isCanRemove.
 * device_name and device_type are also public, so callers can write them without the setters.
 * equals and hashCode cover the same seventeen fields, so equal objects always hash equal, as
 * HashSet and HashMap require. Changing any field of an instance already stored in such a
 * collection changes its hash, and the collection may then fail to find it.
 */
package com.ss.ebp.sqlite.Entity;

import java.io.Serializable;

/**
 * One row of the light_list table (a Wi-Fi or Bluetooth light, or a group). Serializable so it
 * can travel in an Intent. Every field takes part in equals and hashCode, so a copy that came
 * back through an Intent equals the original.
 */
public class Device_Light implements Serializable {

	/**
	 * An explicit value stops Java serialization from deriving one from the class shape, so a copy
	 * written and read by the same build always deserializes.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * Public as well as having accessors, as device_type is, so assignments here skip the setters.
	 */
	public String device_name;
	private String device_address;
	public String device_type;
	private String sid;
	private String did;
	private String pid;
	private String wifi_mac;
	private String blue_mac;
	private String device_time;
	private String device_phone;
	private String group_name;
	/**
	 * A new instance starts with this flag true: the light can be picked or removed.
	 */
	private boolean canRemove = true;

	/**
	 * switcher, local_network, inter_network and online are kept as Strings; nothing in this class
	 * parses them.
	 */
	private String switcher;
	private String local_network;
	private String inter_network;
	private String online;

	@Override
	public int hashCode() {
		// Each step multiplies by 31 and adds the next field's hash, counting null as 0, and int
		// overflow wraps. Example with every String null, id 0 and canRemove true: 31*1+0 = 31,
		// then 31*31+1231 = 2192, and so on.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((blue_mac == null) ? 0 : blue_mac.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = prime * result + (canRemove ? 1231 : 1237);
		result = prime * result + ((device_address == null) ? 0 : device_address.hashCode());
		result = prime * result + ((device_name == null) ? 0 : device_name.hashCode());
		result = prime * result + ((device_phone == null) ? 0 : device_phone.hashCode());
		result = prime * result + ((device_time == null) ? 0 : device_time.hashCode());
		result = prime * result + ((device_type == null) ? 0 : device_type.hashCode());
		result = prime * result + ((did == null) ? 0 : did.hashCode());
		result = prime * result + ((group_name == null) ? 0 : group_name.hashCode());
		// id is added directly, so two rows that differ only in id hash differently.
		result = prime * result + id;
		result = prime * result + ((inter_network == null) ? 0 : inter_network.hashCode());
		result = prime * result + ((local_network == null) ? 0 : local_network.hashCode());
		result = prime * result + ((online == null) ? 0 : online.hashCode());
		result = prime * result + ((pid == null) ? 0 : pid.hashCode());
		result = prime * result + ((sid == null) ? 0 : sid.hashCode());
		result = prime * result + ((switcher == null) ? 0 : switcher.hashCode());
		result = prime * result + ((wifi_mac == null) ? 0 : wifi_mac.hashCode());
		return result;
	}

	/**
	 * Equal only when all seventeen fields match. Two null Strings count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		// Same-instance shortcut, then a null check and an exact class match, so an instance of a
		// subclass never equals a Device_Light.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Device_Light other = (Device_Light) obj;
		// Every String field follows this pattern: null matches only null, otherwise String.equals
		// decides.
		if (blue_mac == null) {
			if (other.blue_mac != null)
				return false;
		} else if (!blue_mac.equals(other.blue_mac))
			return false;
		if (canRemove != other.canRemove)
			return false;
		if (device_address == null) {
			if (other.device_address != null)
				return false;
		} else if (!device_address.equals(other.device_address))
			return false;
		if (device_name == null) {
			if (other.device_name != null)
				return false;
		} else if (!device_name.equals(other.device_name))
			return false;
		if (device_phone == null) {
			if (other.device_phone != null)
				return false;
		} else if (!device_phone.equals(other.device_phone))
			return false;
		if (device_time == null) {
			if (other.device_time != null)
				return false;
		} else if (!device_time.equals(other.device_time))
			return false;
		if (device_type == null) {
			if (other.device_type != null)
				return false;
		} else if (!device_type.equals(other.device_type))
			return false;
		if (did == null) {
			if (other.did != null)
				return false;
		} else if (!did.equals(other.did))
			return false;
		if (group_name == null) {
			if (other.group_name != null)
				return false;
		} else if (!group_name.equals(other.group_name))
			return false;
		// The database id is compared too, so the same light stored as two rows with different ids
		// is unequal.
		if (id != other.id)
			return false;
		if (inter_network == null) {
			if (other.inter_network != null)
				return false;
		} else if (!inter_network.equals(other.inter_network))
			return false;
		if (local_network == null) {
			if (other.local_network != null)
				return false;
		} else if (!local_network.equals(other.local_network))
			return false;
		if (online == null) {
			if (other.online != null)
				return false;
		} else if (!online.equals(other.online))
			return false;
		if (pid == null) {
			if (other.pid != null)
				return false;
		} else if (!pid.equals(other.pid))
			return false;
		if (sid == null) {
			if (other.sid != null)
				return false;
		} else if (!sid.equals(other.sid))
			return false;
		if (switcher == null) {
			if (other.switcher != null)
				return false;
		} else if (!switcher.equals(other.switcher))
			return false;
		if (wifi_mac == null) {
			if (other.wifi_mac != null)
				return false;
		} else if (!wifi_mac.equals(other.wifi_mac))
			return false;
		return true;
	}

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

	public String getDevice_time() {
		return device_time;
	}

	public void setDevice_time(String device_time) {
		this.device_time = device_time;
	}

	public String getDevice_phone() {
		return device_phone;
	}

	public void setDevice_phone(String device_phone) {
		this.device_phone = device_phone;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	/**
	 * There is no setter: the value is true from the initializer unless a deserialized copy
	 * carries false.
	 */
	public boolean isCanRemove() {
		return canRemove;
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
