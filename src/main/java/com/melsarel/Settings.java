/*
 * Static store for up to 20 custom modes, kept in the private "ExcSmartBulb" SharedPreferences
 * file. init must run first: it opens the preferences once and loads the list. addCustomMode and
 * removeCustomMode then change the in-memory list and rewrite every slot through setCustomModes.
 * Each mode uses index-suffixed keys for its name, validity, photourl, 16 colour blocks, fashion
 * and speed. Limit and index errors are sent as toast messages through the handler set with
 * setmHandler, so it must be set before those calls.
 */
package com.melsarel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ss.ebp.controlfragment.Control_MainActivity;

import java.util.LinkedList;

public class Settings {

	private static final String PREFS_FILENAME = "ExcSmartBulb";
	public static SharedPreferences prefs = null;
	private static Handler mHandler=null;
	
	/**
	 * Slot count used both when reading slots and when clearing the unused ones.
	 */
	public static final int MAX_CUSTOM_MODES=20;
	public static LinkedList<CustomMode> customModes=null;	
	public static final String PREFS_CUSTOM_MODE="custom_mode_";
	public static final int MAX_COLOR_BLOCK=16;
	
	public static Handler getmHandler() {
		return mHandler;
	}
	public static void setmHandler(Handler mHandler) {
		Settings.mHandler = mHandler;
	}
	public static void init(Context con){
		// Later calls do nothing once prefs is set, so the list is loaded only on the first call.
		if(prefs==null){
			prefs = con.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE);
			Settings.customModes=new LinkedList<CustomMode>();
		  	getCustomModes();
		}
	}
	
	/**
	 * Refills the shared list in place, so references handed out earlier see the reload. A slot is
	 * kept only if it has a name and the boolean under its invalid key is true; with slots 0 and 2
	 * kept, they become list positions 0 and 1.
	 */
	public static LinkedList<CustomMode> getCustomModes(){
		customModes.clear();
		for(int i=0;i<Settings.MAX_CUSTOM_MODES;i++){
			String Name=Settings.prefs.getString(PREFS_CUSTOM_MODE+"name_"+((Integer)i).toString(), null);
			boolean Valid=Settings.prefs.getBoolean(PREFS_CUSTOM_MODE+"invalid"+((Integer)i).toString(), false);
			LinkedList<ColorBlock> listColorBlock=new LinkedList<ColorBlock>();
			for(int j=0;j<MAX_COLOR_BLOCK;j++){
				boolean bValid = Settings.prefs.getBoolean
					       (Settings.PREFS_CUSTOM_MODE+"colorblock_"+((Integer)i).toString()+"invalid_"+((Integer)j).toString(), false);
				int color=Settings.prefs.getInt(PREFS_CUSTOM_MODE+"colorblock_"+((Integer)i).toString()+"color_"+((Integer)j).toString(), 0);
				ColorBlock colorBlock=new ColorBlock(bValid, color);
				listColorBlock.add(colorBlock);
			}
			int Fashion=Settings.prefs.getInt(PREFS_CUSTOM_MODE+"fashion_"+((Integer)i).toString(), 0);
			// A missing speed reads as 80, and a missing photourl reads as the text "null", not
			// null.
			int Speed=Settings.prefs.getInt(PREFS_CUSTOM_MODE+"speed_"+((Integer)i).toString(), 80);
			String photourl = Settings.prefs.getString(PREFS_CUSTOM_MODE+"photourl_"+((Integer)i).toString(), "null");
			if((Name!=null)&&Valid){
				CustomMode customMode=new CustomMode(Name, photourl, Valid, listColorBlock, Fashion, Speed);
				Settings.customModes.add(customMode);
			}
		}
		return Settings.customModes;
	}
	
	/**
	 * With 20 modes already present, nothing is added and only a toast is sent; otherwise the mode
	 * is appended and every slot is rewritten.
	 */
	public static void addCustomMode(CustomMode custom) throws Exception{
		if(Settings.customModes.size()>=Settings.MAX_CUSTOM_MODES){
			Message msg = mHandler.obtainMessage(Control_MainActivity.MESSAGE_TOAST);
			Bundle bundle = new Bundle();
			bundle.putString("toast", "custom mode is max!");
			msg.setData(bundle);
			mHandler.sendMessage(msg);
			return;
		}
		Settings.customModes.add(custom);
		setCustomModes();
		return;
	}
	public static void removeCustomMode(int index) throws Exception{
		// Indexes from the current size upward are rejected with a toast, and the list is left
		// unchanged.
		if(Settings.customModes.size()<=index){
			Message msg = mHandler.obtainMessage(Control_MainActivity.MESSAGE_TOAST);
			Bundle bundle = new Bundle();
			bundle.putString("toast", "index is valid!");
			msg.setData(bundle);
			mHandler.sendMessage(msg);
			return;
		}
		// Later modes move down one position; the rewrite then moves their keys too, so removing
		// index 1 of 3 stores the old third mode in slot 1 and clears slot 2.
		Settings.customModes.remove(index);
		setCustomModes();
		return;
	}
	/**
	 * Writes list position i to slot i, resets every slot from size to 19, and saves everything in
	 * one synchronous commit.
	 */
	public static void setCustomModes()throws Exception{
		SharedPreferences.Editor edit=Settings.prefs.edit();
		int size = Settings.customModes.size();
		for(int i=0;i<size;i++){
			CustomMode customMode=null;
			try {
			customMode=Settings.customModes.get(i);
			} catch (IndexOutOfBoundsException e) {
				throw new Exception("setCustomModes,index out of range,i:"+i);
			}
			
			edit.putString(PREFS_CUSTOM_MODE+"name_"+((Integer)i).toString(), customMode.getMsName());
			edit.putString(PREFS_CUSTOM_MODE+"photourl_"+((Integer)i).toString(), customMode.getPhotourl());
			edit.putBoolean(PREFS_CUSTOM_MODE+"invalid"+((Integer)i).toString(), customMode.isMbValid());
			LinkedList<ColorBlock> listColorBlock=customMode.getMlColorBlock();
			// Only as many blocks as the list holds are written; the block keys of this slot
			// beyond that keep their earlier values.
			for(int j=0;j<listColorBlock.size();j++){
				ColorBlock colorBlock=listColorBlock.get(j);
				edit.putBoolean(PREFS_CUSTOM_MODE+"colorblock_"+((Integer)i).toString()+"invalid_"+((Integer)j).toString(), colorBlock.isMbValid());
				edit.putInt(PREFS_CUSTOM_MODE+"colorblock_"+((Integer)i).toString()+"color_"+((Integer)j).toString(), colorBlock.getmColor());
			}
			
			edit.putInt(PREFS_CUSTOM_MODE+"fashion_"+((Integer)i).toString(), customMode.getmFashion());
			edit.putInt(PREFS_CUSTOM_MODE+"speed_"+((Integer)i).toString(), customMode.getmSpeed());
		}
		
		for(int i=size;i<Settings.MAX_CUSTOM_MODES;i++){
			// Writing null for a string removes the key, so getCustomModes reads a null name and
			// skips the slot.
			edit.putString(PREFS_CUSTOM_MODE+"name_"+((Integer)i).toString(), null);
			edit.putBoolean(PREFS_CUSTOM_MODE+"invalid"+((Integer)i).toString(), false);
			for(int j=0;j<MAX_COLOR_BLOCK;j++){
				edit.putBoolean(PREFS_CUSTOM_MODE+"colorblock_"+((Integer)i).toString()+"invalid_"+((Integer)j).toString(), false);
				edit.putInt(PREFS_CUSTOM_MODE+"colorblock_"+((Integer)i).toString()+"color_"+((Integer)j).toString(), 0);
			}
			edit.putInt(PREFS_CUSTOM_MODE+"fashion_"+((Integer)i).toString(), 0);
			edit.putInt(PREFS_CUSTOM_MODE+"speed_"+((Integer)i).toString(), 50);
		}
		edit.commit();
		return;
	}
	
}
