/*
 * Static state shared between screens, plus a private preferences file: the creation grid fills
 * shareuri and finalsaveBitmap just before it opens the share screen.
 */
package com.ralvalia.selfiephotoframe;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

/** The saved picture handed to the share screen, and the rate prompt's settings. */
public class AirtechGlob {

	public static Bitmap finalsaveBitmap;
	public static String shareuri;
	/** The rate prompt shows while this is true; its "Later" clears it. */
	public static boolean dialog = true;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("AirtechGlob", Context.MODE_PRIVATE);
	}

	public static void setPref(Context context, String key, int value) {
		// apply() writes to disk in the background, but a read made straight afterwards already
		// sees the new value in memory.
		prefs(context).edit().putInt(key, value).apply();
	}

	public static void setBoolPref(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static boolean getBoolPref(Context context, String key) {
		// A key that was never set reads as false.
		return prefs(context).getBoolean(key, false);
	}
}
