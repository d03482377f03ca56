/*
 * Holds one colour slot of a custom mode: a validity flag and an int colour, both changeable after
 * construction. It is Serializable so that a mode holding these blocks can be put in a Bundle.
 */
package com.melsarel;

import java.io.Serializable;

public class ColorBlock implements Serializable {

	private boolean mbValid;
	private int mColor;

	public ColorBlock(boolean mbValid, int mColor) {
		this.mbValid = mbValid;
		this.mColor = mColor;
	}

	public boolean isMbValid() {
		return mbValid;
	}

	public void setMbValid(boolean mbValid) {
		this.mbValid = mbValid;
	}

	public int getmColor() {
		return mColor;
	}

	public void setmColor(int mColor) {
		this.mColor = mColor;
	}

}
