/*
 * Holds int codes for add (1) and update (2), plus string keys paired as type and data names;
 * Constants uses TYPE_ADD as a default.
 */
package com.ss.ebp.sqlite;

public class GlobalConsts {
	public final static int Light_add = 1;
	public final static int Light_update = 2;
	public static final int TYPE_ADD = 1;
	public static final int TYPE_UPDATE = 2;
	public static final String Fragment_device_TYPE = "Light_Type";
	public static final String Fragment_device_DATA = "Light_Data";
	public static final String Glob_TYPE = "Glob_Type";
	public static final String Glob_DATA = "Glob_Data";

}
