/*
 * Lists the .jpg files in the saved-pictures folder on external storage as a grid of thumbnails
 * loaded by the image loader. A tap hands that picture to the share screen through AirtechGlob's
 * static fields.
 */
package com.ralvalia.selfiephotoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** The saved pictures, newest first; tapping one opens it in the share screen. */
public class AirtechMyCreationActivity extends Activity {

	/**
	 * Absolute paths in display order; both the adapter and the click listener index into this
	 * list, so a grid position always matches the same file.
	 */
	private final ArrayList<String> files = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid);
		File[] list = new File(Environment.getExternalStorageDirectory(),
				Utility.Edit_Folder_name).listFiles();
		// listFiles returns null when the folder is missing or unreadable, and the grid is then
		// empty.
		if (list != null)
			for (File file : list)
				if (file.getName().endsWith(".jpg"))
					files.add(file.getAbsolutePath());
		// Full paths are sorted in descending string order, for example .../b.jpg before
		// .../a.jpg.
		Collections.sort(files, Collections.reverseOrder());
		GridView grid = findViewById(R.id.grid);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return files.size();
			}

			@Override
			public Object getItem(int position) {
				return files.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = new ImageView(AirtechMyCreationActivity.this);
				imageView.setAdjustViewBounds(true);
				ImageLoader.getInstance().displayImage("file://" + files.get(position), imageView);
				return imageView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int pos, long id) {
				// Both statics are set before startActivity, so the next screen finds them already
				// filled.
				AirtechGlob.shareuri = files.get(pos);
				AirtechGlob.finalsaveBitmap = BitmapFactory.decodeFile(files.get(pos));
				startActivity(new Intent(AirtechMyCreationActivity.this,
						AirtechShareActivity.class));
			}
		});
	}
}
