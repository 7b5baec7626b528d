package com.cmcc.wificity.views.custom;

/**
 * One row of a dialog made by Tools.createCustomDialog: its text, the layout that shows it, and
 * what a tap on it does before the dialog closes.
 */
public class DialogItem {

	public int textResId;
	public int layoutResId;

	public DialogItem(int textResId, int layoutResId) {
		this.textResId = textResId;
		this.layoutResId = layoutResId;
	}

	public void onClick() {
	}
}
