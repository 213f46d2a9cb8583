/*
 * Sends the user to this app's page in the store app, and shows a toast instead when no installed
 * app can open the market link.
 */
package com.ralvalia.selfiephotoframe;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class AirtechAppRater {

	/** Opens this app's store page. */
	public static void rateNow(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName()));
		// Needed when context is not an activity, because starting an activity from such a context
		// requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show();
		}
	}
}
