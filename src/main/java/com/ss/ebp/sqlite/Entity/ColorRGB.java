package com.ss.ebp.sqlite.Entity;

/**
 * One colour of a custom mode, each part a decimal String 0..255.
 */
public class ColorRGB {

	private String r;
	private String g;
	private String b;

	public String getR() {
		return r;
	}

	public void setR(String r) {
		this.r = r;
	}

	public String getG() {
		return g;
	}

	public void setG(String g) {
		this.g = g;
	}

	public String getB() {
		return b;
	}

	public void setB(String b) {
		this.b = b;
	}

}
