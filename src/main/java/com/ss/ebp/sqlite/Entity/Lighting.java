/*
 * A holder for one lightingg row: names and photo data are Strings, the five color_ values are
 * ints, and each field has a getter and setter.
 */
package com.ss.ebp.sqlite.Entity;

/**
 * One row of the lightingg table (a scene: colour or brightness). type is the color_type column.
 */
public class Lighting {

	private int id;
	private String name;
	private String photo_url;
	private String photo_type;
	private String type;
	/**
	 * The int fields default to 0 until set. The setters do not clamp, so a value outside 0..255
	 * is stored as given.
	 */
	private int color_r;
	private int color_g;
	private int color_b;
	private int color_temp;
	private int color_light;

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

	public String getPhoto_type() {
		return photo_type;
	}

	public void setPhoto_type(String photo_type) {
		this.photo_type = photo_type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getColor_r() {
		return color_r;
	}

	public void setColor_r(int color_r) {
		this.color_r = color_r;
	}

	public int getColor_g() {
		return color_g;
	}

	public void setColor_g(int color_g) {
		this.color_g = color_g;
	}

	public int getColor_b() {
		return color_b;
	}

	public void setColor_b(int color_b) {
		this.color_b = color_b;
	}

	public int getColor_temp() {
		return color_temp;
	}

	public void setColor_temp(int color_temp) {
		this.color_temp = color_temp;
	}

	public int getColor_light() {
		return color_light;
	}

	public void setColor_light(int color_light) {
		this.color_light = color_light;
	}

}
