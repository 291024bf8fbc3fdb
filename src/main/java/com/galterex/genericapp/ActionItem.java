package com.galterex.genericapp;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction popup: an id handed back on a tap, a title and an icon.
 */
public class ActionItem {
	private int actionId;
	private String title;
	private Drawable icon;

	public ActionItem(int pActionId, String pTitle, Drawable pIcon) {
		actionId = pActionId;
		title = pTitle;
		icon = pIcon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
