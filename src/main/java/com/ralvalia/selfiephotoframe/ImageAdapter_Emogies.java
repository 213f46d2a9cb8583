/*
 * Grid adapter over an array of drawable ids, used by the frame chooser; a position maps straight
 * to an index in that array.
 */
package com.ralvalia.selfiephotoframe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** Shows the drawables whose ids it is given, one image each. */
public class ImageAdapter_Emogies extends BaseAdapter {

	private final Context context;
	private final int[] ids;

	public ImageAdapter_Emogies(Context context, int[] ids) {
		this.context = context;
		this.ids = ids;
	}

	@Override
	public int getCount() {
		return ids.length;
	}

	@Override
	public Object getItem(int position) {
		return ids[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView on every call, with adjustViewBounds so its height follows the
		// drawable's aspect ratio.
		ImageView imageView = new ImageView(context);
		imageView.setAdjustViewBounds(true);
		imageView.setImageResource(ids[position]);
		return imageView;
	}
}
