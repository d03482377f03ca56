/*
 * Callbacks that report a letter on down and on move, and a bare up.
 */
package com.melsarel.music;

public
interface AlpnaViewSelecterListener
{
	/**
	 * 滑动触发
	 */
	void move(String letter);
	void up();
	/**
	 * 初始化触发
	 */
	void down(String letter);
}
