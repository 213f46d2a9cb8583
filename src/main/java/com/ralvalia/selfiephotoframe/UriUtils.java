/*
 * Wraps FileProvider with the authority "package name + .provider"; getUriForFile throws
 * IllegalArgumentException for a file outside that provider's configured paths.
 */
package com.ralvalia.selfiephotoframe;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class UriUtils {

	/** A content URI for the file that an app it is shared with can read. */
	public static Uri fromFile(Context context, File file) {
		return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
	}
}
