package com.cylalix.hubei.traffic.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens: BaseActivity adds each in onCreate and removes it in onDestroy.
 */
public class ActivityManager {

	public static List<Activity> activityList = new ArrayList<Activity>();

	public static void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
	}
}
