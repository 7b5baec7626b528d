package com.cylalix.hubei.traffic.util;

import android.content.Context;

public class Tools {

	/**
	 * Converts density-independent pixels to whole pixels, rounded to the nearest.
	 */
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
