/*
 * Builds the frame grid from Utility's frame names and starts the editor for the tapped frame,
 * passing its grid position.
 */
package com.ralvalia.selfiephotoframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

/** The frame chooser: tapping frame N opens the editor with "POS" = N. */
public class AirtechMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid);
		ArrayList<String> frames = Utility.getListOfFiles();
		// ids keeps the order of getListOfFiles, so grid position pos is the index of the frame
		// name the editor receives; a name with no matching drawable becomes id 0.
		int[] ids = new int[frames.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = Utility.getResourceId(this, frames.get(i));
		GridView grid = findViewById(R.id.grid);
		grid.setAdapter(new ImageAdapter_Emogies(this, ids));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int pos, long id) {
				Intent intent = new Intent(AirtechMainActivity.this, AirtechEditActivity.class);
				intent.putExtra("POS", pos);
				startActivity(intent);
			}
		});
	}
}
