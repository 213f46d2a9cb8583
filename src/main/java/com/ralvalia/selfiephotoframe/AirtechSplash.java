/*
 * Start screen. It asks for permissions through Permission_Class, loads a banner and an
 * interstitial, and animates four promo images whose view tags hold store package ids. The create
 * and view buttons store their view id in `id`, then show the interstitial if it has loaded or
 * navigate straight away otherwise. When the ad closes, that stored id chooses the destination and
 * another ad is requested. The remaining icons share a text link, open store pages or open the
 * privacy page. Back goes to AirtechGetMoreActivity using the animation bundle built in initializ.
 */
package com.ralvalia.selfiephotoframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AirtechSplash extends Activity implements View.OnClickListener {

	private Animation zoomAnimation;
	private String tag;
	private InterstitialAd interstitial;
	/**
	 * The id of the last create or view button pressed, read by onAdClosed. While it is 0, before
	 * any such click, closing an ad navigates nowhere.
	 */
	private int id;
	Bundle localBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Requests permissions as soon as the screen opens. The boolean result is ignored here and
		// checked again when the create button is pressed.
		Permission_Class.checkPermission(AirtechSplash.this);
		adviewLoad();
		bindIdforAll();
		initializ();
		onClickListner();
	}

	private void adviewLoad() {
		AdView ad = this.findViewById(R.id.adView);
		AdRequest request = new AdRequest.Builder().build();
		ad.loadAd(request);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.interstial_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {

				// continue to the screen whose button opened the ad
				if (id == R.id.btn_createVideo) {
					loadingMainActivity();
				} else if (id == R.id.btnViewVideo) {
					loadMyCreationActivity();
				}
				// Loads the next interstitial so that a later button press can show an ad again.
				requestNewInterstial();
			}

		});
	}

	private void requestNewInterstial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	private void bindIdforAll() {
		zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_zoom_out);
		// All four images share one Animation instance, so they zoom together.
		findViewById(R.id.imgApp1).startAnimation(zoomAnimation);
		findViewById(R.id.imgApp2).startAnimation(zoomAnimation);
		findViewById(R.id.imgApp3).startAnimation(zoomAnimation);
		findViewById(R.id.imgApp4).startAnimation(zoomAnimation);
		findViewById(R.id.btn_createVideo).setOnClickListener(this);
		findViewById(R.id.btnViewVideo).setOnClickListener(this);
		findViewById(R.id.ivShare).setOnClickListener(this);
		findViewById(R.id.ivRateUs).setOnClickListener(this);
		findViewById(R.id.ivLike).setOnClickListener(this);
		findViewById(R.id.ivPrivacy).setOnClickListener(this);
		findViewById(R.id.ivMoreApp).setOnClickListener(this);
	}

	private void initializ() {
		Utility.app_name = getResources().getString(R.string.app_name);
		// Built once and reused by onBackPressed.
		localBundle = ActivityOptions.makeCustomAnimation(
				getApplicationContext(), R.anim.animation3, R.anim.animation4)
				.toBundle();
	}

	@SuppressLint("NewApi")
	private void onClickListner() {
		findViewById(R.id.imgApp1).setOnClickListener(this);
		findViewById(R.id.imgApp2).setOnClickListener(this);
		findViewById(R.id.imgApp3).setOnClickListener(this);
		findViewById(R.id.imgApp4).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imgApp1:
		case R.id.imgApp2:
		case R.id.imgApp3:
		case R.id.imgApp4:

			// Each promo image's layout tag is used as the package id in the store URI.
			tag = (String) v.getTag();
			Intent intentR = new Intent(Intent.ACTION_VIEW);
			intentR.setData(Uri.parse("market://details?id=" + tag));
			try {
				startActivity(intentR);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.btn_createVideo:
			// Create proceeds only when the permission check returns true; otherwise this click
			// does nothing else.
			if (Permission_Class.checkPermission(AirtechSplash.this)) {
					id = R.id.btn_createVideo;
					// When no ad is ready the screen opens at once. When an ad is shown,
					// navigation waits for onAdClosed.
					if (interstitial != null && interstitial.isLoaded()) {
						interstitial.show();
					} else {
						loadingMainActivity();
					}
			}
			break;
		case R.id.btnViewVideo:
				// Unlike create, this path does not check permissions.
				id = R.id.btnViewVideo;
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					loadMyCreationActivity();
				}
			break;
		case R.id.ivShare:
			loadingShare();
			break;
		case R.id.ivRateUs:
			loadingRateUs();
			break;
		case R.id.ivLike:
			loadingLike();
			break;
		case R.id.ivPrivacy:
			loadingPrivacy();
			break;
		case R.id.ivMoreApp:
			loadingGetMore();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens this app's own store listing. loadingLike does exactly the same.
	 */
	private void loadingRateUs() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
		}
	}

	private void loadingLike() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Opens a web page with no catch for a missing browser.
	 */
	private void loadingPrivacy() {
		Intent intentR = new Intent(Intent.ACTION_VIEW);
		intentR.setData(Uri.parse("https://docs.example/privacy-policy/pub"));
		startActivity(intentR);
	}

	private void loadingShare() {

		// Sends plain text with the app name and store link. No chooser is used, so the system
		// resolves the target.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)+" Try it Now : "+"https://play.google.com/store/apps/details?id="+getPackageName());	
		shareIntent.setType("text/plain");
		startActivity(shareIntent);

	}

	private void loadingGetMore() {
		Intent intentG = new Intent(Intent.ACTION_VIEW);
		// Searches the store for apps by the publisher name in Utility.ACCOUNT_NAME.
		intentG.setData(Uri.parse("market://search?q=pub:" + Utility.ACCOUNT_NAME));
		try {
			startActivity(intentG);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
		}
	}

	@SuppressLint("NewApi")
	private void loadingMainActivity() {
		// Any exception thrown while starting the frame chooser is swallowed silently.
		try {
			Intent intent = new Intent(getApplicationContext(),
					AirtechMainActivity.class);
			// CLEAR_TOP brings back an existing frame chooser and removes activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(
					intent,
					ActivityOptions
							.makeCustomAnimation(getApplicationContext(),
									R.anim.animation1, R.anim.animation2)
							.toBundle());
		} catch (Exception e) {
		}
	}

	@SuppressLint("NewApi")
	private void loadMyCreationActivity() {
		Intent intent = new Intent(getApplicationContext(),
				AirtechMyCreationActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(
				intent,
				ActivityOptions
						.makeCustomAnimation(getApplicationContext(),
								R.anim.animation1, R.anim.animation2)
						.toBundle());
	}

	/**
	 * Finishes the splash screen and opens AirtechGetMoreActivity with the animations from
	 * localBundle.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(getApplicationContext(),
				AirtechGetMoreActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		finish();
		startActivity(intent, localBundle);
	}
}
