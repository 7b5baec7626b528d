/*
 * Hands back the platform's primary external storage directory, unchanged.
 */
package com.cylalix.wicity.core;

import android.os.Environment;

import java.io.File;

public class StorageUtil {

	public static File getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}
}
