/*
 * Creates and opens the app's SQLite file exclight.db through Android's SQLiteOpenHelper. On first
 * creation, onCreate builds five tables: light_list and group_list for light records, groups for
 * group names, and lightingg and lightingg_two for scene presets. It then seeds ten rows into
 * lightingg and twelve into lightingg_two. The framework calls onCreate only when the database
 * does not exist yet, so the seed rows are written once per new database file, and later version
 * changes go to onUpgrade or onDowngrade instead.
 */
package com.ss.ebp.sqlite;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Lets lint accept API-11 members used here, such as onDowngrade.
 */
@TargetApi(11)
public class Sqlite_Helper extends SQLiteOpenHelper {

	/**
	 * Changing this name opens a different file and leaves the old file and its data as they are.
	 */
	public static final String DB_NAME = "exclight.db";
	/**
	 * Raising this value makes the framework call onUpgrade on the next open, and that method only
	 * logs, so existing tables keep their old layout. Lowering it leads to onDowngrade.
	 */
	public static final int DB_VERSION = 1;// 数据库版本号

	public Sqlite_Helper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * 创建数据库的表，并写入默认的情景模式数据。
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The eight columns from device_name to blue_mac are NOT NULL, so an insert that omits any
		// of them is rejected. device_time, device_phone, group_name and the four status columns
		// may be null.
		db.execSQL("create table if not exists light_list("
		// id,设备name，设备address，
		// 设备type，sid，did,pid,wifi_mac,blue_mac
				+ "_id integer primary key autoincrement,"
				+ "device_name text not null,"
				+ "device_address text not null,"
				+ "device_type text not null," + "sid text not null,"
				+ "did text not null,"
				+ "pid text not null," + "wifi_mac text not null,"
				+ "blue_mac text not null," + "device_time text,"
				+ "device_phone text," + "group_name text,"
				+ "switcher text," + "local_network text,"
				+ "inter_network text,"
				+ "online text"
				+ ")");

		// Same layout as light_list but without device_time and device_phone, and group_name is
		// NOT NULL here. There is no unique constraint, so the same sid can appear in several
		// rows.
		db.execSQL("create table if not exists group_list("
		// id,设备name，设备address，
		// 设备type，sid，did,pid,wifi_mac,blue_mac
				+ "_id integer primary key autoincrement,"
				+ "device_name text not null,"
				+ "device_address text not null,"
				+ "device_type text not null," + "sid text not null,"
				+ "did text not null,"
				+ "pid text not null," + "wifi_mac text not null,"
				+ "blue_mac text not null," + "group_name text not null,"
				+ "switcher text," + "local_network text,"
				+ "inter_network text,"
				+ "online text"
				+ ")");

		// A duplicate or missing group_name is rejected, and SQLiteDatabase.insert then returns
		// -1. The phone column is spelled gropu_phone, and queries must use that spelling.
		db.execSQL("create table if not exists groups("
				+ "_id INTEGER PRIMARY KEY autoincrement,"
				+ "group_name TEXT UNIQUE NOT NULL,"
				+ "group_time text,"
				+ "gropu_phone text" + ")");

		// color_type is declared with the type String, which gets NUMERIC affinity in SQLite.
		// Values such as "brightness" or "color" still stay text, because they do not look like
		// numbers.
		db.execSQL("create table if not exists lightingg("
				+ "_id integer primary key autoincrement,"
				+ "name text ,"
				+ "photo_url text ,"
				+ "photo_type text ,"
				+ "color_type String ," 
				+ "color_r integer ,"
				+ "color_g integer ,"
				+ "color_b integer ,"
				+ "color_temp integer ,"
				+ "color_light integer)");

		// One ContentValues is reused for every preset. Calling clear() before each row keeps keys
		// from the previous row from carrying over.
		ContentValues values = new ContentValues();
		// Presets come in two shapes. Brightness rows set color_r, color_g and color_b to 0 and
		// carry their value in color_light (Reading 100, Working 200, Power-save 40, Meeting 199).
		// Color rows set the three RGB columns and leave color_light at 0. photo_url is the text
		// "null", not SQL NULL.
		values.put("name", "Reading");
		values.put("photo_url", "null");
		values.put("photo_type", "0");
		values.put("color_type", "brightness");
		values.put("color_r", 0);
		values.put("color_g", 0);
		values.put("color_b", 0);
		values.put("color_temp", 0);
		values.put("color_light", 100);
		/** 插入 **/
		db.insert("lightingg", null, values);

		values.clear();
		// On a new table, autoincrement gives these rows _id 1 to 10 in insertion order: Reading
		// 1, Coffee 2, and so on up to Bedtime 10.
		values.put("name", "Coffee");
		values.put("photo_url", "null");
		values.put("photo_type", "0");
		values.put("color_type", "color");
		values.put("color_r", 255);
		values.put("color_g", 164);
		values.put("color_b", 18);
		values.put("color_temp", 0);
		values.put("color_light", 0);
		/** 插入 **/
		db.insert("lightingg", null, values);

		values.clear();
		values.put("name", "Working");
		values.put("photo_url", "null");
		values.put("photo_type", "0");
		values.put("color_type", "brightness");
		values.put("color_r", 0);
		values.put("color_g", 0);
		values.put("color_b", 0);
		values.put("color_temp", 0);
		values.put("color_light", 200);
		/** 插入 **/
		db.insert("lightingg", null, values);

		values.clear();
		values.put("name", "Diet");
		values.put("photo_url", "null");
		values.put("photo_type", "0");
		values.put("color_type", "color");
		values.put("color_r", 255);
		values.put("color_g", 191);
		values.put("color_b", 47);
		values.put("color_temp", 0);
		values.put("color_light", 0);
		/** 插入 **/
		db.insert("lightingg", null, values);

		values.clear();
		values.put("name", "Cinema");
		values.put("photo_url", "null");
		values.put("photo_type", "0");
		values.put("color_type", "color");
		values.put("color_r", 20);
		values.put("color_g", 21);
		values.put("color_b", 113);
		values.put("color_temp", 0);
		values.put("color_light", 0);
		/** 插入 **/
		db.insert("lightingg", null, values);

		values.clear();
		values.put("name", "SEX");
		values.put("photo_url", "null");
		values.put("photo_type", "0");
		values.put("color_type", "color");
		values.put("color_r", 255);
		values.put("color_g", 49);
		values.put("color_b", 234);
		values.put("color_temp", 0);
		values.put("color_light", 0);
		/** 插入 **/
		db.insert("lightingg", null, values);
		
		values.clear();
		values.put("name", "Power-save");
		values.put("photo_url", "null");
		values.put("photo_type", "0");
		values.put("color_type", "brightness");
		values.put("color_r", 0);
		values.put("color_g", 0);
		values.put("color_b", 0);
		values.put("color_temp", 0);
		values.put("color_light", 40);
		/** 插入 **/
		db.insert("lightingg", null, values);
		
		values.clear();
		values.put("name", "Camping");
		values.put("photo_url", "null");
		values.put("photo_type", "0");
		values.put("color_type", "color");
		values.put("color_r", 255);
		values.put("color_g", 255);
		values.put("color_b", 255);
		values.put("color_temp", 0);
		values.put("color_light", 0);
		/** 插入 **/
		db.insert("lightingg", null, values);
		
		values.clear();
		values.put("name", "Meeting");
		values.put("photo_url", "null");
		values.put("photo_type", "0");
		values.put("color_type", "brightness");
		values.put("color_r", 0);
		values.put("color_g", 0);
		values.put("color_b", 0);
		values.put("color_temp", 0);
		values.put("color_light", 199);
		/** 插入 **/
		db.insert("lightingg", null, values);
		// Runs after the ninth preset, Meeting, and before Bedtime is inserted.
		Log.i("TAGG", "#############数据库999999999条数据");
		
		values.clear();
		values.put("name", "Bedtime");
		values.put("photo_url", "null");
		values.put("photo_type", "0");
		values.put("color_type", "color");
		values.put("color_r", 20);
		values.put("color_g", 72);
		values.put("color_b", 108);
		values.put("color_temp", 0);
		values.put("color_light", 0);
		/** 插入 **/
		db.insert("lightingg", null, values);
		
		

		// Holds only a name and photo_url per preset. It is created inside the same onCreate call,
		// which SQLiteOpenHelper runs in one transaction, so an exception from execSQL here undoes
		// all the tables and rows above.
		db.execSQL("create table if not exists lightingg_two("
				+ "_id integer primary key autoincrement,"
				+ "name text ,"
				+ "photo_url text )");
		
		
		
		// Twelve rows, each with photo_url as the text "null". On a new table they get _id 1
		// (Rainbow) through 12 (Hubbub).
		ContentValues valuesTwo = new ContentValues();
		valuesTwo.put("name", "Rainbow");
		valuesTwo.put("photo_url", "null");
		db.insert("lightingg_two", null, valuesTwo);

		valuesTwo.clear();
		valuesTwo.put("name", "Heartbeat");
		valuesTwo.put("photo_url", "null");
		db.insert("lightingg_two", null, valuesTwo);

		valuesTwo.clear();
		valuesTwo.put("name", "Natural");
		valuesTwo.put("photo_url", "null");
		db.insert("lightingg_two", null, valuesTwo);
		
		valuesTwo.clear();
		valuesTwo.put("name", "Ocean");
		valuesTwo.put("photo_url", "null");
		db.insert("lightingg_two", null, valuesTwo);
		
		valuesTwo.clear();
		valuesTwo.put("name", "Sunset");
		valuesTwo.put("photo_url", "null");
		db.insert("lightingg_two", null, valuesTwo);
		
		valuesTwo.clear();
		valuesTwo.put("name", "Passionate");
		valuesTwo.put("photo_url", "null");
		db.insert("lightingg_two", null, valuesTwo);
		
		valuesTwo.clear();
		valuesTwo.put("name", "Flicker");
		valuesTwo.put("photo_url", "null");
		db.insert("lightingg_two", null, valuesTwo);
		
		valuesTwo.clear();
		valuesTwo.put("name", "Youth");
		valuesTwo.put("photo_url", "null");
		db.insert("lightingg_two", null, valuesTwo);
		
		valuesTwo.clear();
		valuesTwo.put("name", "Wine");
		valuesTwo.put("photo_url", "null");
		db.insert("lightingg_two", null, valuesTwo);
		
		valuesTwo.clear();
		valuesTwo.put("name", "Summer");
		valuesTwo.put("photo_url", "null");
		db.insert("lightingg_two", null, valuesTwo);
		
		valuesTwo.clear();
		valuesTwo.put("name", "Dancing");
		valuesTwo.put("photo_url", "null");
		db.insert("lightingg_two", null, valuesTwo);
		
		valuesTwo.clear();
		valuesTwo.put("name", "Hubbub");
		valuesTwo.put("photo_url", "null");
		db.insert("lightingg_two", null, valuesTwo);
		
		
		
		
		Log.i("TAGG", "#############数据库创建了 onCreate##############:1");
	}

	/**
	 * 数据库升级时调用，目前只记录日志。
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Only the log line runs, whatever oldVersion and newVersion are, and every table is left
		// as it is.
		Log.i("TAGG", "#############数据库升级了##############:1");

	}

	/**
	 * 数据库降级时调用，记录日志后交给父类处理。
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.i("TAGG", "#############数据库降级了##############：1");
		// The base onDowngrade throws an SQLiteException, so after this log line, opening a
		// database whose stored version is higher than DB_VERSION fails.
		super.onDowngrade(db, oldVersion, newVersion);
	}

}
