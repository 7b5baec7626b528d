package com.cmcc.wificity.views.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class Tools {

	/**
	 * Shows a dialog that stacks each item's layout, whose root is a TextView showing the item's
	 * text. A tap on an item calls its onClick and closes the dialog.
	 */
	public static void createCustomDialog(Context context, List<DialogItem> items, int theme) {
		final Dialog dialog = new Dialog(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (final DialogItem item : items) {
			TextView view = (TextView) LayoutInflater.from(context).inflate(item.layoutResId, layout, false);
			view.setText(item.textResId);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					item.onClick();
					dialog.dismiss();
				}
			});
			layout.addView(view);
		}
		dialog.setContentView(layout);
		dialog.show();
	}
}
