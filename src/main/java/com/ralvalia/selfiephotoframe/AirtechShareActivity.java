/*
 * Shows the finished frame image and lets the user share it, view it full screen or rate the app.
 * The image comes from two globals that must be set before this activity starts:
 * AirtechGlob.finalsaveBitmap supplies the preview and AirtechGlob.shareuri supplies the file that
 * is shared. Every icon goes through the single onClick switch. A share icon targets one app
 * package, and "more" opens the system chooser. In onCreate a rate dialog may open, and its three
 * listeners write the "isRated" and "dialog_count" preferences that decide whether it appears
 * again. Both the back icon and the system back key finish this screen and return to
 * AirtechMyCreationActivity.
 */
package com.ralvalia.selfiephotoframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class AirtechShareActivity extends Activity implements View.OnClickListener {
	private String TAG;
	ImageView iv_back, finalimg, iv_facebook, iv_instagram, iv_Hike,
			iv_twitter, iv_Share_More, iv_whatsapp;
	/**
	 * Static, so it is shared by every instance and starts at 0 in each process. Only RateListener
	 * increments it before saving it as "dialog_count".
	 */
	static int dialogCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The order matters: bindIdforAll must run before onClickListner, because onClickListner
		// calls methods on the ImageView fields that bindIdforAll fills, and would throw a
		// NullPointerException otherwise.
		adviewLoad();
		bindIdforAll();
		onClickListner();
		// The prompt needs both the process-wide AirtechGlob.dialog flag and an unset "isRated"
		// preference. After Rate it never appears again, and after Later it stays away for as long
		// as the static flag is false.
		if (AirtechGlob.dialog && !AirtechGlob.getBoolPref(this, "isRated"))
			showRateDialog();
	}

	/** The rate prompt, with a button for each of the listeners below. */
	private void showRateDialog() {
		Dialog dialog = new Dialog(this);
		dialog.setTitle(R.string.app_name);
		dialog.setContentView(R.layout.rate_dialog);
		dialog.findViewById(R.id.btnRate).setOnClickListener(new RateListener(dialog));
		dialog.findViewById(R.id.btnLater).setOnClickListener(new LaterListener(dialog));
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new CancelListener(dialog));
		dialog.show();
	}

	private void adviewLoad() {
		AdView ad = this.findViewById(R.id.adView);
		AdRequest request = new AdRequest.Builder().build();
		ad.loadAd(request);
	}

	private void onClickListner() {
		iv_back.setOnClickListener(this);
		finalimg.setOnClickListener(this);
		iv_facebook.setOnClickListener(this);
		iv_instagram.setOnClickListener(this);
		iv_Hike.setOnClickListener(this);
		iv_twitter.setOnClickListener(this);
		iv_Share_More.setOnClickListener(this);
		iv_whatsapp.setOnClickListener(this);
		findViewById(R.id.ivAdView).setOnClickListener(this);
	}

	private void bindIdforAll() {
		iv_back = findViewById(R.id.iv_back);
		finalimg = findViewById(R.id.finalimg);
		// The preview shows the global bitmap directly, so that bitmap has to be assigned before
		// this activity is created.
		finalimg.setImageBitmap(AirtechGlob.finalsaveBitmap);
		iv_facebook = findViewById(R.id.iv_facebook);
		iv_instagram = findViewById(R.id.iv_instagram);
		iv_Hike = findViewById(R.id.iv_Hike);
		iv_twitter = findViewById(R.id.iv_twitter);
		iv_Share_More = findViewById(R.id.iv_Share_More);
		iv_whatsapp = findViewById(R.id.iv_whatsapp);
	}

	/**
	 * Opens this app's own store listing in a new, cleared task. If no app handles market: URIs, a
	 * toast is shown instead.
	 */
	public void gotoStore() {
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id="
						+ getPackageName()));
		myAppLinkToMarket
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "You don't have Google Play installed",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns false when there is no active network (null info), and true while the active network
	 * is connected or still connecting.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {

		// The share intent is built on every click, even for back and preview, so that each
		// single-app case below only has to add a package. It carries a caption with the store
		// link and the saved file as the stream.
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(
				Intent.EXTRA_TEXT,
				getString(R.string.app_name)
						+ " Created By : "
						+ "https://play.google.com/store/apps/details?id="
						+ getPackageName());
		shareIntent.putExtra(Intent.EXTRA_STREAM,
				UriUtils.fromFile(this,
						new File(AirtechGlob.shareuri)));
		// On API 24 and later the receiving app is granted read and write access to the stream URI
		// for this intent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			shareIntent
					.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		switch (v.getId()) {
		case R.id.iv_back:
			Intent intent = new Intent(this, AirtechMyCreationActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Supplies custom enter and exit animations for the return to the creations screen.
			Bundle localBundle = ActivityOptions.makeCustomAnimation(
					getApplicationContext(), R.anim.animation3,
					R.anim.animation4).toBundle();
			finish();
			startActivity(intent, localBundle);
			finish();

			break;
		case R.id.finalimg:
			opendialog();
			break;

		case R.id.iv_whatsapp:
			try {
				// setPackage limits delivery to that one package. If the package is not installed,
				// startActivity throws ActivityNotFoundException, which the broad catch turns into
				// a toast. The other single-app cases below work the same way.
				shareIntent.setPackage("com.whatsapp");
				startActivity(shareIntent);
			} catch (Exception e) {
				Toast.makeText(this, "WhatsApp doesn't installed",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_instagram:
			try {
				shareIntent.setPackage("com.instagram.android");
				startActivity(shareIntent);
			} catch (Exception e) {
				Toast.makeText(this, "Instagram doesn't installed",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.iv_twitter:
			try {
				shareIntent.setPackage("com.twitter.android");
				startActivity(shareIntent);
			} catch (Exception e) {
				Toast.makeText(this, "Twitter doesn't installed",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_facebook:
			try {
				shareIntent.setPackage("com.facebook.katana");
				startActivity(shareIntent);
			} catch (Exception e) {
				Toast.makeText(this, "Facebook doesn't installed",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_Hike:
			try {
				shareIntent.setPackage("com.bsb.hike");
				startActivity(shareIntent);

			} catch (Exception e) {
				Toast.makeText(this, "Hike doesn't installed",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_Share_More:

			// A second intent with the same type and extras as shareIntent but no package, wrapped
			// in a chooser so the user picks the target app.
			final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("image/*");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)+" Created By : "+"https://play.google.com/store/apps/details?id="+getPackageName());	
			sharingIntent.putExtra(
					Intent.EXTRA_STREAM,
					UriUtils.fromFile(this,
							new File(AirtechGlob.shareuri)));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				sharingIntent
						.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
								| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
			
			startActivity(Intent.createChooser(sharingIntent,
					"Share Image using"));

			break;
		// Opens the store listing of a fixed package id, and shows a toast when no market handler
		// exists.
		case R.id.ivAdView:
			Uri uri = Uri
					.parse("market://details?id=com.example.promotedapp");
			Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(myAppLinkToMarket);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, " unable to find market app",
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	private void opendialog() {
		// A translucent, title-less, full-screen dialog that shows the same global bitmap.
		// Touching outside it closes it.
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// A factor of 1.0 keeps the full size: a 1920-pixel-high display gives a height of 1920.
		int height = (int) (displayMetrics.heightPixels * 1.0);
		int width = (int) (displayMetrics.widthPixels * 1.00);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.activity_full_screen_view);
		dialog.getWindow().setLayout(width, height);
		dialog.setCanceledOnTouchOutside(true);
		((ImageView) dialog.findViewById(R.id.iv_image))
				.setImageBitmap(AirtechGlob.finalsaveBitmap);
		dialog.show();
	}

	/**
	 * Behaves like the back icon: finishes this screen and returns to the creations screen with
	 * CLEAR_TOP and the same animations.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		final Intent intent = new Intent(this, AirtechMyCreationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Bundle localBundle = ActivityOptions.makeCustomAnimation(
				getApplicationContext(), R.anim.animation3, R.anim.animation4)
				.toBundle();
		finish();
		startActivity(intent, localBundle);
	}

	/**
	 * Opens the store, increments and saves the static count, and sets "isRated" so onCreate will
	 * not prompt again.
	 */
	class RateListener implements View.OnClickListener {
		final Dialog dialog;

		RateListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			gotoStore();
			dialogCount++;
			AirtechGlob.setPref(AirtechShareActivity.this,
					"dialog_count", dialogCount);
			AirtechGlob.setBoolPref(AirtechShareActivity.this,
					"isRated", true);
			dialog.dismiss();
		}
	}

	/**
	 * Clears the global flag, so the prompt stays hidden until that static field is set again. It
	 * also records "isRated" as false and resets the count to 1.
	 */
	class LaterListener implements View.OnClickListener {
		final Dialog dialog;

		LaterListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			AirtechGlob.dialog = false;
			AirtechGlob.setBoolPref(AirtechShareActivity.this,
					"isRated", false);
			AirtechGlob.setPref(AirtechShareActivity.this,
					"dialog_count", 1);
			dialog.cancel();
		}
	}

	/**
	 * Same preference writes as Later, but AirtechGlob.dialog is left unchanged, so the prompt can
	 * return the next time this activity is created.
	 */
	class CancelListener implements View.OnClickListener {
		final Dialog dialog;

		CancelListener(Dialog dialog) {
			this.dialog = dialog;

		}

		@Override
		public void onClick(View v) {
			AirtechGlob.setBoolPref(AirtechShareActivity.this,
					"isRated", false);
			AirtechGlob.setPref(AirtechShareActivity.this,
					"dialog_count", 1);
			dialog.cancel();
		}
	}

}
