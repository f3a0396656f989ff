/*
 * Tells whether the device runs Android API level 8 or higher.
 */
package com.quaranor.cache;

import android.os.Build;

public class SdkVersion {

	public static boolean isSdkAtLeast8() {
		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion < 8) {
			return false;
		} else {
			return true;
		}
	}

}
