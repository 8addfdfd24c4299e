/*
 * Holds one picker entry: its path plus the flags for the selection overlay and indicator.
 */
package com.meltara.zh.yst.chat.adapter;

public class PictureItem{

	public String path;
	public boolean selected = false;			// 判断选择蒙板显示？
	public boolean checked = false;				// 判断选择框显示？
	
}
