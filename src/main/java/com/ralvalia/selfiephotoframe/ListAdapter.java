/*
 * Font grid adapter: fonts holds asset paths, and each cell shows the word Text in the typeface
 * loaded from the path at its position.
 */
package com.ralvalia.selfiephotoframe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** The text dialog's font grid: a sample word in each font file of the assets, in order. */
public class ListAdapter extends BaseAdapter {

	private final Context context;
	private final String[] fonts;

	public ListAdapter(Context context, String[] fonts) {
		this.context = context;
		this.fonts = fonts;
	}

	@Override
	public int getCount() {
		return fonts.length;
	}

	@Override
	public Object getItem(int position) {
		return fonts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// setTextSize(24) is in sp, but the padding values below are raw pixels.
		TextView textView = new TextView(context);
		textView.setText("Text");
		textView.setTextSize(24);
		textView.setTextColor(Color.BLACK);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(8, 16, 8, 16);
		// The typeface is loaded from the asset on every getView call, and createFromAsset throws
		// if no asset exists at that path.
		textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));
		return textView;
	}
}
