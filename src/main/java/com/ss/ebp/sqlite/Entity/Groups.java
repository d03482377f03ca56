/*
 * Holds one groups row as four private fields with a getter and setter each; group_time and
 * group_phone are stored as given, with no format checked.
 */
package com.ss.ebp.sqlite.Entity;

/**
 * One row of the groups table.
 */
public class Groups {

	private int id;
	private String group_name;
	private String group_time;
	private String group_phone;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public String getGroup_time() {
		return group_time;
	}

	public void setGroup_time(String group_time) {
		this.group_time = group_time;
	}

	public String getGroup_phone() {
		return group_phone;
	}

	public void setGroup_phone(String group_phone) {
		this.group_phone = group_phone;
	}

}
