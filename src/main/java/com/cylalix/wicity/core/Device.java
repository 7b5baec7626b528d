/*
 * Tells whether the running Android is Froyo (API 8) or later.
 */
package com.cylalix.wicity.core;

import android.os.Build;

public class Device {

	public static boolean isFroyoOrHigher() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}
}
