/*
 * Turns StrictMode thread and VM policies on and off. startStrictMode builds each policy once,
 * caches it in a static field and installs it; stopStrictMode installs empty policies. Both are
 * gated by canStrictMode, which returns false, so as shown neither has any effect.
 */
package com.baidu.androidstore.imageloader.core;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.StrictMode;

public class StrictModeWrapper {
	private static StrictMode.ThreadPolicy sThreadPolicy;

	private static StrictMode.VmPolicy sVmPolicy;

	public static boolean canStrictMode() {
		return false;
	}

	/**
	 * Applies the strict mode policies when canStrictMode() allows it.
	 * 
	 */
	@SuppressLint("NewApi")
	public static void startStrictMode() {
		if (canStrictMode()) {
			if (sThreadPolicy == null) {
				sThreadPolicy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
						.detectNetwork()
						.penaltyLog()
						.build();
			}
			if (sVmPolicy == null) {
				StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder()
						.detectLeakedSqlLiteObjects()
						.detectLeakedClosableObjects()
						.penaltyLog()
						.penaltyDeath();
				// Leaked-registration detection needs API 16, so it is added only there.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					builder.detectLeakedRegistrationObjects();
				}
				sVmPolicy = builder.build();
			}
			StrictMode.setThreadPolicy(sThreadPolicy);
			StrictMode.setVmPolicy(sVmPolicy);
		}
	}

	@SuppressLint("NewApi")
	public static void stopStrictMode() {
		if (canStrictMode()) {
			// Empty builders detect nothing; the cached policies stay for the next start.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		}
	}
}
