package com.cmcc.wificity.area10088.soft.activity.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cylalix.hubei.traffic.R;

/**
 * The head bar (layout common_head) that each screen includes.
 */
public class CommonWidget {

	public static void setTitle(Activity activity, String title) {
		((TextView) activity.findViewById(R.id.head_text)).setText(title);
	}

	/**
	 * Shows or hides the back button; a tap on it closes the screen.
	 */
	public static void setBackButtonEnable(final Activity activity, boolean enable) {
		View back = activity.findViewById(R.id.back);
		back.setVisibility(enable ? View.VISIBLE : View.GONE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}
}
