/*
 * Serializable data holder for one grid item, with an int id and the strings name, url, type,
 * fashion and speed, plus string id constants for the add, delete and custom-mode items and for
 * twelve default items numbered "0" to "11".
 */
package com.ss.ebp.controlfragment;

import java.io.Serializable;

public class Gridone_ItemInfo_Two implements Serializable {
	/**
	 * 序列化版本号
	 */
	private static final long serialVersionUID = -999508030384688563L;

	private int id;
	/**
	 * name and type are public, so callers can read or change them directly as well as through the
	 * getters and setters.
	 */
	public String name;
	private String url;
	public String type;

	/**
	 * fashion and speed are kept as strings, and the shown code does no parsing or range check on
	 * them.
	 */
	private String fashion;
	private String speed;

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
		this.url = url;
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
	 * Assigns all six fields in the order given, so callers must pass the arguments in exactly
	 * this order.
	 */
	public Gridone_ItemInfo_Two(int id, String name, String url, String type,
			String fashion, String speed) {
		super();
		this.id = id;
		this.name = name;
		this.url = url;
		this.type = type;
		this.fashion = fashion;
		this.speed = speed;
	}

	/**
	 * Leaves id at 0 and every string field null until the setters are called.
	 */
	public Gridone_ItemInfo_Two() {

	}

	// 添加项的id值
	public static final String ITEM_ADD = "add";
	// 删除项的id值
	public static final String ITEM_DEL = "del";
	// 自定义模式项的id值
	public static final String ITEM_CUSTMODE = "addcustmode";
	// 第一个默认项的id值
	public static final String ITEM_DEFAULT1 = "0";
	// 第二个默认项的id值
	public static final String ITEM_DEFAULT2 = "1";
	// 第三个默认项的id值
	public static final String ITEM_DEFAULT3 = "2";
	// 第四个默认项的id值
	public static final String ITEM_DEFAULT4 = "3";
	// 第五个默认项的id值
	public static final String ITEM_DEFAULT5 = "4";
	// 第六个默认项的id值
	public static final String ITEM_DEFAULT6 = "5";
	// 第七个默认项的id值
	public static final String ITEM_DEFAULT7 = "6";
	// 第八个默认项的id值
	public static final String ITEM_DEFAULT8 = "7";
	// 第九个默认项的id值
	public static final String ITEM_DEFAULT9 = "8";
	// 第十个默认项的id值
	public static final String ITEM_DEFAULT10 = "9";
	// 第十一个默认项的id值
	public static final String ITEM_DEFAULT11 = "10";
	// 第十二个默认项的id值
	public static final String ITEM_DEFAULT12 = "11";

}
