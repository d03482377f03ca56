package com.melsarel;

import java.io.Serializable;

/**
 * Serializable so a list of blocks can travel in a Bundle as part of a serialized custom mode.
 */
public class ColorBlock implements Serializable {

	private boolean mbInvalid;
	private int mColor;

	public ColorBlock(boolean mbInvalid, int mColor) {
		this.mbInvalid = mbInvalid;
		this.mColor = mColor;
	}

	public boolean isMbInvalid() {
		return mbInvalid;
	}

	public void setMbInvalid(boolean mbInvalid) {
		this.mbInvalid = mbInvalid;
	}

	public int getmColor() {
		return mColor;
	}

	public void setmColor(int mColor) {
		this.mColor = mColor;
	}

}
