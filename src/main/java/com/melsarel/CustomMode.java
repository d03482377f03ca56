/*
 * Serializable holder for one user-defined mode: a name, a photourl string, a validity flag, a
 * list of ColorBlock entries and two int settings. Settings builds these from index-suffixed
 * preference keys and writes each field back under the same keys.
 */
package com.melsarel;

import java.io.Serializable;
import java.util.LinkedList;

public class CustomMode implements Serializable {
	public static final String ITEM_ADD="add";
	public static final String ITEM_default="default";
	private static final long serialVersionUID = 1L;
	private String msName;
	private String photourl;
	private boolean mbValid;
	/**
	 * Held by reference: the setter and the full constructor store the list they are given, so
	 * changes made through getMlColorBlock change this mode.
	 */
	private LinkedList<ColorBlock> mlColorBlock;
	private int mFashion;
	private int mSpeed;
	public String getMsName() {
		return msName;
	}
	public void setMsName(String msName) {
		this.msName = msName;
	}
	public String getPhotourl() {
		return photourl;
	}
	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}
	public boolean isMbValid() {
		return mbValid;
	}
	public void setMbValid(boolean mbValid) {
		this.mbValid = mbValid;
	}
	public LinkedList<ColorBlock> getMlColorBlock() {
		return mlColorBlock;
	}
	public void setMlColorBlock(LinkedList<ColorBlock> mlColorBlock) {
		this.mlColorBlock = mlColorBlock;
	}
	public int getmFashion() {
		return mFashion;
	}
	public void setmFashion(int mFashion) {
		this.mFashion = mFashion;
	}
	public int getmSpeed() {
		return mSpeed;
	}
	public void setmSpeed(int mSpeed) {
		this.mSpeed = mSpeed;
	}
	public CustomMode(String msName, String photourl, boolean mbValid,
			LinkedList<ColorBlock> mlColorBlock, int mFashion, int mSpeed) {
		super();
		this.msName = msName;
		this.photourl = photourl;
		this.mbValid = mbValid;
		this.mlColorBlock = mlColorBlock;
		this.mFashion = mFashion;
		this.mSpeed = mSpeed;
	}
	/**
	 * Leaves name, photourl and the block list null, the flag false and both ints zero until
	 * setters run.
	 */
	public CustomMode() {
		super();
	}
	
}
