/*
 * Robolectric tests of the home screen, AirtechSplash: the ad and promos shown on launch, the
 * permission request, and the intent each button starts. Robolectric grants no permissions by
 * default, so the create button only opens the frame chooser after grantPermissions. The back test
 * goes on to check the exit screen's two buttons.
 */
package com.ralvalia.selfiephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private AirtechSplash open() {
		AirtechSplash home = Robolectric.setupActivity(AirtechSplash.class);
		// Discards whatever the screen starts on launch, so click() returns only the tapped
		// button's intent.
		shadowOf(home).getNextStartedActivity();
		return home;
	}

	private Intent click(AirtechSplash home, int id) {
		home.findViewById(id).performClick();
		// null when the tap started nothing.
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void opensWithPulsingPromosAndAsksForPermissions() {
		AirtechSplash home = open();
		assertNotNull(home.findViewById(R.id.adView));
		// The promo image has an animation set, and the first permission requested is CAMERA, the
		// first entry of Permission_Class.PERMISSIONS.
		assertNotNull(home.findViewById(R.id.imgApp4).getAnimation());
		assertEquals(Manifest.permission.CAMERA,
				shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void createOpensFrameChooserOnlyWithPermissions() {
		AirtechSplash home = open();
		// With no permissions yet, the check asks for them and nothing starts.
		assertNull(click(home, R.id.btn_createVideo));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission_Class.PERMISSIONS);
		assertEquals(AirtechMainActivity.class.getName(),
				click(home, R.id.btn_createVideo).getComponent().getClassName());
	}

	@Test
	public void myCreationsOpensTheGrid() {
		assertEquals(AirtechMyCreationActivity.class.getName(),
				click(open(), R.id.btnViewVideo).getComponent().getClassName());
	}

	@Test
	public void shareSendsTheStoreLink() {
		Intent intent = click(open(), R.id.ivShare);
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		// The shared text ends with this app's store details path.
		assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).endsWith(
				"details?id=com.ralvalia.selfiephotoframe"));
	}

	@Test
	public void storeLinks() {
		AirtechSplash home = open();
		assertEquals("market://details?id=com.ralvalia.selfiephotoframe",
				click(home, R.id.ivRateUs).getDataString());
		assertEquals("market://details?id=com.ralvalia.selfiephotoframe",
				click(home, R.id.ivLike).getDataString());
		// The privacy button opens an https page rather than a market link.
		assertTrue(click(home, R.id.ivPrivacy).getDataString().startsWith("https://"));
		assertEquals("market://search?q=pub:" + Utility.ACCOUNT_NAME,
				click(home, R.id.ivMoreApp).getDataString());
		// imgApp3's tag holds the package id that its store link uses.
		assertEquals("market://details?id=" + home.findViewById(R.id.imgApp3).getTag(),
				click(home, R.id.imgApp3).getDataString());
	}

	@Test
	public void rateWithoutStoreShowsToast() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission_Class.PERMISSIONS);
		// checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
		// resolves the intent, as on a device without a store app, so the rate button falls back
		// to its toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		AirtechSplash home = open();
		home.findViewById(R.id.ivRateUs).performClick();
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backOpensTheExitScreen() {
		AirtechSplash home = open();
		home.onBackPressed();
		// Back finishes home and starts the exit screen, whose buttons are checked next.
		assertTrue(home.isFinishing());
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(AirtechGetMoreActivity.class.getName(), intent.getComponent().getClassName());

		AirtechGetMoreActivity exit = Robolectric.buildActivity(AirtechGetMoreActivity.class, intent)
				.setup().get();
		exit.findViewById(R.id.btnMoreApps).performClick();
		assertEquals("market://search?q=pub:" + Utility.ACCOUNT_NAME,
				shadowOf(exit).getNextStartedActivity().getDataString());
		exit.findViewById(R.id.btnExit).performClick();
		assertTrue(exit.isFinishing());
	}
}
