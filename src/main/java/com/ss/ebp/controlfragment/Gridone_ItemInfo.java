/*
 * Serializable record for one grid entry, holding an id, a display name, an image path, a type
 * code, and two further strings called fashion and speed. The type field holds one of the code
 * constants below or another value, and GridViewAdapter compares it against them to choose a
 * cell's look.
 */
package com.ss.ebp.controlfragment;

import java.io.Serializable;

public class Gridone_ItemInfo implements Serializable {
	/**
	 * Fixed version id for Java serialization. Changing it stops previously serialized instances
	 * from deserializing.
	 */
	private static final long serialVersionUID = -999508030384688563L;

	/**
	 * The preset codes are the strings "0" to "9", and ITEM_DEFAULTn holds n minus one; for
	 * example, ITEM_DEFAULT1 is "0".
	 */
	public final static String ITEM_DEFAULT1 = "0";
	public final static String ITEM_DEFAULT2 = "1";
	public final static String ITEM_DEFAULT3 = "2";
	public final static String ITEM_DEFAULT4 = "3";
	public final static String ITEM_DEFAULT5 = "4";
	public final static String ITEM_DEFAULT6 = "5";
	public final static String ITEM_DEFAULT7 = "6";
	public final static String ITEM_DEFAULT8 = "7";
	public final static String ITEM_DEFAULT9 = "8";
	public final static String ITEM_DEFAULT10 = "9";

	/**
	 * 添加
	 */
	public final static String ITEM_ADD = "add";
	
	/**
	 * 添加自定义模式
	 */
	public final static String ITEM_CUSTMODE = "addcustmode";

	/**
	 * 删除
	 */
	public final static String ITEM_DEL = "del";

	/**
	 * id
	 */
	private int id;

	/**
	 * name
	 */
	public String name;

	/**
	 * url
	 */
	private String url;

	/**
	 * type
	 */
	public String type;
	
	/**
	 * fashion
	 */
	private String  fashion;
	
	
	/**
	 * speed
	 */
	private String  speed;
	

	/**
	 * getter and setter
	 * 
	 */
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url=url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getFashion() {
		return fashion;
	}
	
	public void setFashion(String fashion) {
		this.fashion = fashion;
	}
	
	public String getSpeed() {
		return speed;
	}
	
	public void setSpeed(String speed) {
		this.speed = speed;
	}

	
	/**
	 * Stores all six values as given, with no checks, so any of the strings may be null.
	 */
	public Gridone_ItemInfo(int id, String name, String url,String type,String fashion,String speed) {
		this.id=id;
		this.name = name;
		this.url=url;
		this.type=type;
	    this.fashion=fashion;
		this.speed=speed;
		
}
	/**
	 * Leaves every field at its default value: id is 0 and the strings are null.
	 */
	public Gridone_ItemInfo() {}
	
}
