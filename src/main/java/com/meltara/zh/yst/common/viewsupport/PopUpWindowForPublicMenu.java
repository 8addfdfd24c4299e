package com.meltara.zh.yst.common.viewsupport;

import android.view.View;
import android.widget.PopupWindow;

public class PopUpWindowForPublicMenu extends PopupWindow {

	public PopUpWindowForPublicMenu(View contentView, int width, int height) {
		// Created non-focusable, so the window does not take key focus from the parent.
		super(contentView, width, height, false);
	}
	
	/**
	 * Shows the window relative to the parent's position on screen.
	 * @param parent
	 * @param x offset added to the parent's x
	 * @param y offset added to the parent's y
	 * @param h offset subtracted from the parent's y
	 * @param gravity
	 */
	public void showAsPullUp(View parent, int x, int y, int h, int gravity) {
		// Worked example: parent at screen (100, 800) with x=10, y=0, h=300 places the window at
		// (110, 500), measured per gravity.
		int[] location = new int[2];
		int[] p = new int[2];
		parent.getLocationOnScreen(location);
		p[0] = location[0];
		p[1] = location[1];
		
		super.showAtLocation(parent, gravity, p[0] + x, p[1] - h + y);
	}
}
