/*
 * Robolectric tests for the share screen, which is reached either by saving an edited frame
 * through save() or by tapping a picture in the creations grid through openFromGrid(). Both
 * helpers capture the intent their screen starts and build the share activity from it by hand, so
 * every test drives real activities in sequence. The tests check three things: the JPEG left on
 * the simulated SD card, the bitmap and path the app keeps in AirtechGlob's static fields, and the
 * intents each button starts. State in AirtechGlob and on the card carries over between activities
 * within a test, which ratePromptButtons relies on.
 */
package com.ralvalia.selfiephotoframe;

import static com.ralvalia.selfiephotoframe.EditorTest.SDCARD;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * BUTTONS, PACKAGES and NAMES are parallel arrays: index i pairs a share button with the
	 * package it must target and the app name its toast must show, so all three need the same
	 * order and length.
	 */
	static final int[] BUTTONS = { R.id.iv_whatsapp, R.id.iv_instagram, R.id.iv_twitter,
			R.id.iv_facebook, R.id.iv_Hike };
	static final String[] PACKAGES = { "com.whatsapp", "com.instagram.android",
			"com.twitter.android", "com.facebook.katana", "com.bsb.hike" };
	static final String[] NAMES = { "WhatsApp", "Instagram", "Twitter", "Facebook", "Hike" };

	@Before
	public void setUp() {
		EditorTest.reset();
	}

	/** Saves frame pos with a photo, a text and a sticker; returns the share screen it opens. */
	static AirtechShareActivity save(int pos) throws Exception {
		AirtechEditActivity editor = EditorTest.openEditor(pos);
		EditorTest.addPhoto(editor);
		EditorTest.addText(editor, "Hi", 0);
		// The sticker button opens a gallery, and clicking item 0 with a null view picks the first
		// sticker.
		editor.findViewById(R.id.bsticker).performClick();
		((android.widget.Gallery) editor.findViewById(R.id.gview)).performItemClick(null, 0, 0);
		// The frame colour depends on pos: 0 expects FRAME1, and any other position expects
		// FRAME2.
		EditorTest.assertFrame(editor, pos == 0 ? EditorTest.FRAME1 : EditorTest.FRAME2);
		editor.findViewById(R.id.bsave).performClick();
		// Save starts the share screen for a result, so it appears only in
		// getNextStartedActivityForResult, not getNextStartedActivity.
		IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(AirtechShareActivity.class.getName(), next.intent.getComponent().getClassName());
		// Robolectric records the intent but never launches it, so the share activity is built
		// from that same intent, and setup() takes it through create, start and resume.
		return Robolectric.buildActivity(AirtechShareActivity.class, next.intent).setup().get();
	}

	@Test
	public void saveWritesTheFramedPictureAndShowsIt() throws Exception {
		AirtechShareActivity share = save(0);
		File[] saved = new File(SDCARD, Utility.Edit_Folder_name).listFiles();
		// Exactly one file is expected, so the save folder must hold nothing but this save.
		assertEquals(1, saved.length);
		// The name must be eight digits, an underscore, six digits and .jpg, as in
		// 20260101_000000.jpg.
		assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.jpg"));
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
		int w = picture.getWidth(), h = picture.getHeight();
		// The x coordinate is w * 20 / 320, or one sixteenth of the width (20 when w is 320), at
		// mid-height, where the frame colour should show.
		EditorTest.assertNear(EditorTest.FRAME1, picture.getPixel(w * 20 / 320, h / 2));
		// the photo fills the frame's middle: red on the left, green on the right
		EditorTest.assertNear(Color.RED, picture.getPixel(w / 2 - 20, h * 3 / 4));
		EditorTest.assertNear(Color.GREEN, picture.getPixel(w / 2 + 20, h * 3 / 4));

		ImageView shown = share.findViewById(R.id.finalimg);
		// assertSame requires the very Bitmap object held in AirtechGlob, not just equal pixels.
		assertSame(AirtechGlob.finalsaveBitmap,
				((BitmapDrawable) shown.getDrawable()).getBitmap());
		// Tapping the preview opens a dialog whose iv_image must hold that same bitmap.
		shown.performClick();
		ImageView full = ShadowDialog.getLatestDialog().findViewById(R.id.iv_image);
		assertSame(AirtechGlob.finalsaveBitmap, ((BitmapDrawable) full.getDrawable()).getBitmap());
	}

	/** The creations grid, and the share screen its item pos opens. */
	static AirtechShareActivity openFromGrid(int count, int pos) {
		AirtechMyCreationActivity grid = Robolectric.setupActivity(AirtechMyCreationActivity.class);
		GridView files = grid.findViewById(R.id.grid);
		assertEquals(count, files.getAdapter().getCount());
		// The position doubles as the item id, and the null view is accepted by performItemClick.
		files.performItemClick(null, pos, pos);
		// Unlike save(), the grid starts the share screen with a plain startActivity, so
		// getNextStartedActivity finds it.
		Intent intent = shadowOf(grid).getNextStartedActivity();
		return Robolectric.buildActivity(AirtechShareActivity.class, intent).setup().get();
	}

	/** A 10 x 10 picture in the saved pictures' folder. */
	static File writeSaved(String name) throws Exception {
		File file = new File(SDCARD, Utility.Edit_Folder_name + "/" + name);
		// mkdirs lets pictures be written before any save has created the folder.
		file.getParentFile().mkdirs();
		// A freshly created bitmap is blank, so the picture's content does not matter; only its 10
		// x 10 size is checked later.
		Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG,
				90, Files.newOutputStream(file.toPath()));
		return file;
	}

	@Test
	public void gridListsSavedPicturesAndOpensOne() throws Exception {
		writeSaved("20260101_000000.jpg");
		File newest = writeSaved("20260102_000000.jpg");
		// A non-JPEG file in the same folder must not appear in the grid, which is why the count
		// is 2 and not 3.
		Files.write(new File(SDCARD, Utility.Edit_Folder_name + "/notes.txt").toPath(), new byte[1]);
		// Position 0 is expected to be the later-named file, so the grid must list the newest
		// first.
		openFromGrid(2, 0);
		assertEquals(newest.getPath(), AirtechGlob.shareuri);
		// A width of 10 shows the bitmap was decoded from the tapped file, not left over from
		// another screen.
		assertEquals(10, AirtechGlob.finalsaveBitmap.getWidth());
	}

	@Test
	public void eachAppGetsTheSavedFile() throws Exception {
		AirtechShareActivity share = save(1);
		// shareuri holds a plain file path, so its bytes can be read directly and compared with
		// what each app receives.
		byte[] saved = Files.readAllBytes(new File(AirtechGlob.shareuri).toPath());
		ShadowPackageManager packages = shadowOf(share.getPackageManager());
		for (int i = 0; i < BUTTONS.length; i++) {
			ComponentName app = new ComponentName(PACKAGES[i], PACKAGES[i] + ".Share");
			// Each package gets a fake activity that accepts ACTION_SEND for any image type in the
			// default category, so the share intents resolve.
			packages.addActivityIfNotPresent(app);
			IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
			filter.addDataType("image/*");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			packages.addIntentFilterForActivity(app, filter);
		}
		// With checkActivities on, startActivity throws ActivityNotFoundException for intents no
		// registered activity accepts.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (int i = 0; i < BUTTONS.length; i++) {
			share.findViewById(BUTTONS[i]).performClick();
			Intent sent = shadowOf(share).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, sent.getAction());
			assertEquals(PACKAGES[i], sent.getPackage());
			// The stream must be a content URI rather than a file URI, and reading it through the
			// content resolver must give the file's exact bytes.
			Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
			assertEquals("content", stream.getScheme());
			InputStream in = share.getContentResolver().openInputStream(stream);
			assertArrayEquals(saved, in.readAllBytes());
			in.close();
		}
	}

	@Test
	public void missingAppsGiveToasts() throws Exception {
		AirtechShareActivity share = save(0);
		// No app packages are registered here, so every share intent fails to resolve and the
		// screen must fall back to a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (int i = 0; i < BUTTONS.length; i++) {
			share.findViewById(BUTTONS[i]).performClick();
			// The expected text is matched character for character, wording included.
			assertEquals(NAMES[i] + " doesn't installed", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void chooserPromoAndBack() throws Exception {
		AirtechShareActivity share = save(0);
		share.findViewById(R.id.iv_Share_More).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and that intent must also
		// carry a content URI.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

		share.findViewById(R.id.ivAdView).performClick();
		assertEquals("market://details?id=com.example.promotedapp",
				shadowOf(share).getNextStartedActivity().getDataString());

		share.findViewById(R.id.iv_back).performClick();
		// Back must both finish this screen and start the creations grid.
		assertTrue(share.isFinishing());
		assertEquals(AirtechMyCreationActivity.class.getName(),
				shadowOf(share).getNextStartedActivity().getComponent().getClassName());
	}

	/** The rate prompt, if it shows. */
	private static Dialog prompt() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// getLatestDialog still returns a dialog after it is dismissed, so isShowing is what tells
		// whether the prompt is currently up.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	@Test
	public void ratePromptButtons() throws Exception {
		writeSaved("20260101_000000.jpg");
		// Cancel: shown again next time
		AirtechShareActivity share = openFromGrid(1, 0);
		// prompt() returning null here would fail the test with a NullPointerException, so the
		// prompt must show on each of these openings.
		prompt().findViewById(R.id.btnCancel).performClick();
		assertNull(prompt());
		assertFalse(AirtechGlob.getBoolPref(share, "isRated"));
		share = openFromGrid(1, 0);
		// Later: not again in this run
		prompt().findViewById(R.id.btnLater).performClick();
		// AirtechGlob.dialog is a static flag, so clearing it through Later suppresses the prompt
		// for every later screen in the same process.
		assertFalse(AirtechGlob.dialog);
		openFromGrid(1, 0);
		assertNull(prompt());
		// Rate: opens the store page, and never again
		AirtechGlob.dialog = true;
		share = openFromGrid(1, 0);
		prompt().findViewById(R.id.btnRate).performClick();
		assertEquals("market://details?id=com.ralvalia.selfiephotoframe",
				shadowOf(share).getNextStartedActivity().getDataString());
		assertTrue(AirtechGlob.getBoolPref(share, "isRated"));
		openFromGrid(1, 0);
		assertNull(prompt());
	}
}
