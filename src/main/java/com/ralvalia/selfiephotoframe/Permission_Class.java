/*
 * Checks the camera and storage permissions in order, and as soon as one is missing asks for all
 * three at once with request code 1.
 */
package com.ralvalia.selfiephotoframe;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class Permission_Class {

	static final String[] PERMISSIONS = { Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * True when the camera and storage permissions that the editor needs are granted; otherwise
	 * asks for them and returns false.
	 */
	public static boolean checkPermission(Activity activity) {
		for (String permission : PERMISSIONS) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				// The user's answer comes later through the activity's permission callback; by
				// then this call has already returned false, so the caller has to check again.
				activity.requestPermissions(PERMISSIONS, 1);
				return false;
			}
		}
		return true;
	}
}
