/*
 * Exit screen whose two buttons share one click listener that tells them apart by view id: one
 * opens the store's search for the publisher in Utility.ACCOUNT_NAME, the other closes this screen
 * only.
 */
package com.ralvalia.selfiephotoframe;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

/** Exit screen: more apps from the publisher, or exit. */
public class AirtechGetMoreActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_more);
		findViewById(R.id.btnMoreApps).setOnClickListener(this);
		findViewById(R.id.btnExit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnMoreApps:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://search?q=pub:" + Utility.ACCOUNT_NAME));
			try {
				// Without a store app this throws ActivityNotFoundException, and the toast is
				// shown instead of a crash.
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnExit:
			finish();
			break;
		}
	}
}
