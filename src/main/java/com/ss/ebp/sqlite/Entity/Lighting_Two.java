/*
 * Holds a lightingg_two row's id, name and photo_url, each with a getter and setter; it has no
 * colour fields.
 */
package com.ss.ebp.sqlite.Entity;

/**
 * One row of the lightingg_two table (a dynamic scene).
 */
public class Lighting_Two {

	private int id;
	private String name;
	private String photo_url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

}
