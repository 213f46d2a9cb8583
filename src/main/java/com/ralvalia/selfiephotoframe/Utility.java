/*
 * Shared constants: the frame names, whose list order is the frame chooser's position order, the
 * sticker drawables, the store publisher name and the name of the saved-pictures folder.
 */
package com.ralvalia.selfiephotoframe;

import android.content.Context;

import java.util.ArrayList;

/**
 * Names shared by the screens: the frames, the stickers, the store publisher and the folder that
 * saved pictures go to.
 */
public class Utility {

	/** Set from R.string.app_name by the home screen. */
	public static String app_name;
	public static final String ACCOUNT_NAME = "Ralvalia";
	public static final String Edit_Folder_name = "SelfiePhotoFrame";

	public static final int[] mThumbIds_emogies = { R.drawable.sticker1,
			R.drawable.sticker2 };

	/** The frames' drawable names, in the order the frame chooser shows them. */
	public static ArrayList<String> getListOfFiles() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("frame1");
		list.add("frame2");
		return list;
	}

	public static int getResourceId(Context context, String name) {
		// getIdentifier returns 0 when no drawable has that name.
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}
}
