/*
 * Robolectric tests that drive the editor as a user would: open it from the frame chooser, give it
 * a photo through the gallery or the camera and the crop screen, then check what it draws, its
 * text and sticker overlays, its brightness control and its toolbar links. Pixels are read by
 * drawing a view into a bitmap, and assertNear allows for JPEG loss. reset() runs before each test
 * because the storage folder, the image loader singleton and AirtechGlob's statics outlive a
 * single test.
 */
package com.ralvalia.selfiephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	/** One fixed folder: FileProvider keeps the first external storage root it sees. */
	static final File SDCARD = new File("target/sdcard").getAbsoluteFile();
	/**
	 * Expected ARGB values of frame1 and frame2 at the pixel that assertFrame samples, so
	 * openEditor(0) has to show FRAME1 and openEditor(1) FRAME2.
	 */
	static final int FRAME1 = 0xFF1E88E5, FRAME2 = 0xFFE53935;

	@Before
	public void setUp() {
		reset();
	}

	static void reset() {
		SDCARD.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(SDCARD.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Deletes pictures saved by earlier tests; listFiles returns null before the folder
		// exists.
		File[] saved = new File(SDCARD, Utility.Edit_Folder_name).listFiles();
		if (saved != null)
			for (File file : saved)
				file.delete();
		// The loader is a single process-wide instance, so it is destroyed and set up again with
		// each test's application object.
		ImageLoader.getInstance().destroy();
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		// Restores the rate prompt flag, which a test may have cleared through AirtechGlob.
		AirtechGlob.dialog = true;
	}

	/** Opens frame pos from the frame chooser, as a tap there does. */
	static AirtechEditActivity openEditor(int pos) {
		AirtechMainActivity chooser = Robolectric.setupActivity(AirtechMainActivity.class);
		GridView grid = chooser.findViewById(R.id.grid);
		// At least two frames, so that positions 0 and 1, which the tests use, both exist.
		assertTrue(grid.getAdapter().getCount() >= 2);
		grid.performItemClick(null, pos, pos);
		// The chooser's started intent carries POS, and building the editor from that intent makes
		// getIntent() return the extra.
		Intent intent = shadowOf(chooser).getNextStartedActivity();
		shadowOf(chooser).getNextStartedActivityForResult();
		return Robolectric.buildActivity(AirtechEditActivity.class, intent).setup().get();
	}

	/** A 200 x 100 photo, its left half red and its right half green. */
	static void writePhoto(OutputStream out) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		Canvas canvas = new Canvas(bitmap);
		// Only the right half is painted green, so the red and green edge sits at x = 100.
		canvas.clipRect(100, 0, 200, 100);
		canvas.drawColor(Color.GREEN);
		// PNG is lossless, so the edge is sharp before any crop or JPEG step; closing here flushes
		// the stream, which finishes the file when writing through the provider.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	static void touch(View view, int action, float x, float y) {
		// A single-pointer event at view-local (x, y) with both times 0; dispatchTouchEvent routes
		// it to listeners and onTouchEvent the way a real touch is routed.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Runs the crop screen the editor opened, dragging a box from (x0, y0) to (x1, y1) if given,
	 * as parts of the screen's width and height.
	 */
	static void crop(AirtechEditActivity editor, float... box) {
		// Takes the editor's latest for-result start and requires it to be the crop screen, then
		// builds that screen with the same intent.
		IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(CropImage.class.getName(), request.intent.getComponent().getClassName());
		CropImage crop = Robolectric.buildActivity(CropImage.class, request.intent).setup().get();
		// Lets the crop screen's posted work run, so its views have sizes before the box is
		// dragged.
		ShadowLooper.idleMainLooper();
		// In the crop layout, the first child is the image the box is dragged on and the second is
		// the button tapped to confirm.
		ViewGroup layout = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content))
				.getChildAt(0);
		View view = layout.getChildAt(0);
		if (box.length > 0) {
			// Box corners are fractions of the size, so (0.6, 0, 1, 1) drags from 60% of the width
			// at the top edge to the bottom-right corner.
			int w = view.getWidth(), h = view.getHeight();
			touch(view, MotionEvent.ACTION_DOWN, box[0] * w, box[1] * h);
			touch(view, MotionEvent.ACTION_MOVE, box[2] * w, box[3] * h);
			touch(view, MotionEvent.ACTION_UP, box[2] * w, box[3] * h);
		}
		layout.getChildAt(1).performClick();
		// Hands the crop screen's result to the editor as its activity result, then idles so that
		// anything the editor posts in response runs.
		shadowOf(editor).receiveResult(request.intent, shadowOf(crop).getResultCode(),
				shadowOf(crop).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** Taps Gallery and answers the picker with resultCode and data. */
	static void pick(AirtechEditActivity editor, int resultCode, Intent data) {
		editor.findViewById(R.id.bgallary).performClick();
		IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		// Fails unless Gallery really asked for a pick.
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(editor).receiveResult(pick.intent, resultCode, data);
	}

	static Intent photo() throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		writePhoto(new FileOutputStream(file));
		return new Intent().setData(Uri.fromFile(file));
	}

	/** Puts the photo under the frame through the gallery and the crop screen. */
	static void addPhoto(AirtechEditActivity editor) throws IOException {
		pick(editor, Activity.RESULT_OK, photo());
		crop(editor);
	}

	/** Equal but for JPEG's loss. */
	static void assertNear(int expected, int actual) {
		// Each of the four bytes, alpha, red, green and blue, must be within 23; 0xFF05F90A passes
		// for GREEN (0xFF00FF00) with gaps of 0, 5, 6 and 10.
		for (int shift = 0; shift < 32; shift += 8)
			assertTrue(Integer.toHexString(actual),
					Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) < 24);
	}

	static int pixel(View view, int x, int y) {
		// Renders the whole view at its laid-out size, so it needs a width and height above 0; x
		// and y are in the view's own coordinates.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}

	/** Waits for the image loader to put the frame in, and checks its colour on the left border. */
	static void assertFrame(AirtechEditActivity editor, int color) throws InterruptedException {
		ImageView frame = editor.findViewById(R.id.image);
		int found = 0;
		// The loader decodes off the main thread and delivers the result on the main looper, so
		// this sleeps and idles up to 100 times, about 5 seconds, until the colour appears.
		for (int i = 0; i < 100 && found != color; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			Bitmap bitmap = ((BitmapDrawable) frame.getDrawable()).getBitmap();
			// The sampled x is 20/320 of the width, for example 40 in a 640-wide frame, at half
			// the height.
			found = bitmap.getPixel(bitmap.getWidth() * 20 / 320, bitmap.getHeight() / 2);
		}
		assertEquals(color, found);
	}

	@Test
	public void chooserOpensTheEditorWithThatFrame() throws Exception {
		AirtechEditActivity editor = openEditor(1);
		assertEquals(1, editor.getIntent().getIntExtra("POS", -1));
		// Position 1 is the second frame name, frame2.
		assertFrame(editor, FRAME2);
	}

	@Test
	public void galleryPhotoIsCroppedToTheBox() throws Exception {
		AirtechEditActivity editor = openEditor(0);
		pick(editor, Activity.RESULT_OK, photo());
		// the photo fills the crop screen's width: its right 80 of 200 pixels, all green
		crop(editor, 0.6f, 0, 1, 1);
		// Width 80 and full height 100; the crop starts at x 120, past the edge at 100, so pixel
		// (0, 0) is green.
		assertEquals(80, editor.bmp.getWidth());
		assertEquals(100, editor.bmp.getHeight());
		assertNear(Color.GREEN, editor.bmp.getPixel(0, 0));
		ViewGroup photoArea = editor.findViewById(R.id.rlchange3454);
		View shown = photoArea.getChildAt(0);
		// The photo area's first child is replaced by the SandboxView that draws the cropped
		// photo.
		assertTrue(shown instanceof SandboxView);
		assertNear(Color.GREEN, pixel(shown, 10, 10));

		// a cancelled pick leaves the photo as it was
		pick(editor, Activity.RESULT_CANCELED, null);
		// RESULT_CANCELED starts no crop screen, and the same SandboxView instance stays in place.
		assertNull(shadowOf(editor).getNextStartedActivityForResult());
		assertEquals(shown, photoArea.getChildAt(0));
	}

	@Test
	public void cameraWithoutExternalStorageWritesThroughTheProvider() throws Exception {
		// Storage is reported as removed; the following checks show the camera's output then goes
		// to the provider's URI.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		AirtechEditActivity editor = openEditor(0);
		editor.findViewById(R.id.bcamera).performClick();
		IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(InternalStorageContentProvider.CONTENT_URI, output);
		// Writes the camera's picture: going through the content resolver reaches the provider's
		// openFile, which opens the temp file in getFilesDir().
		writePhoto(editor.getContentResolver().openOutputStream(output));
		assertTrue(new File(editor.getFilesDir(), AirtechEditActivity.TEMP_PHOTO_FILE_NAME).length() > 0);
		// The camera replies with null data, because the picture is already at EXTRA_OUTPUT.
		shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
		crop(editor);
		// With no box dragged, the crop keeps the photo's full width of 200 pixels.
		assertEquals(200, editor.bmp.getWidth());
		ViewGroup photoArea = editor.findViewById(R.id.rlchange3454);
		assertTrue(photoArea.getChildAt(0) instanceof SandboxView);
	}

	@Test
	public void photoMovesAndZooms() throws Exception {
		AirtechEditActivity editor = openEditor(0);
		addPhoto(editor);
		View photo = ((ViewGroup) editor.findViewById(R.id.rlchange3454)).getChildAt(0);
		// the photo fills the area: red and green meet in its middle
		int x = photo.getWidth() / 2, y = photo.getHeight() / 2;
		// Before the drag, x + 20 lies right of the centred edge, so it is green.
		assertNear(Color.GREEN, pixel(photo, x + 20, y));
		touch(photo, MotionEvent.ACTION_DOWN, x, y);
		// A drag of 40 pixels shifts the photo right and puts the edge at x + 40, so x + 20 now
		// shows red and x + 60 green.
		touch(photo, MotionEvent.ACTION_MOVE, x + 40, y);
		touch(photo, MotionEvent.ACTION_UP, x + 40, y);
		assertNear(Color.RED, pixel(photo, x + 20, y));
		assertNear(Color.GREEN, pixel(photo, x + 60, y));

		// two fingers spread around x - 20 double the photo: red now reaches x + 100
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].y = y;
		}
		at[0].x = x - 30;
		at[1].x = x - 10;
		// ACTION_POINTER_DOWN for pointer index 1; SandboxView only records the centroid x - 20
		// and the span 10 here.
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN
				| 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		at[0].x = x - 40;
		at[1].x = x;
		// Fingers at x - 40 and x keep the centroid at x - 20 and double the span to 20, so the
		// photo scales by 2 about x - 20 and the edge at x + 40 moves to x - 20 + 2 * 60 = x +
		// 100.
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, at,
				0, 0, 1, 1, 0, 0, 0, 0));
		assertNear(Color.RED, pixel(photo, x + 90, y));
		assertNear(Color.GREEN, pixel(photo, x + 110, y));
	}

	@Test
	public void brightnessNeedsAPhotoAndChangesIt() throws Exception {
		AirtechEditActivity editor = openEditor(0);
		for (int id : new int[] { R.id.bbritness, R.id.btext, R.id.bsticker }) {
			// Cleared for each button, so the check sees that button's own toast.
			ShadowToast.reset();
			editor.findViewById(id).performClick();
			assertEquals("Choose Image First", ShadowToast.getTextOfLatestToast());
		}
		addPhoto(editor);
		View panel = editor.findViewById(R.id.rlbritness);
		editor.findViewById(R.id.bbritness).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		View photo = ((ViewGroup) editor.findViewById(R.id.rlchange3454)).getChildAt(0);
		SeekBar bar = editor.findViewById(R.id.sk_britness);
		// Bar values 0 and 510 turn the sample pixel, which is in the red half, black and white;
		// 255 leaves it red.
		bar.setProgress(0);
		assertNear(Color.BLACK, pixel(photo, 10, 10));
		bar.setProgress(510);
		assertNear(Color.WHITE, pixel(photo, 10, 10));
		bar.setProgress(255);
		assertNear(Color.RED, pixel(photo, 10, 10));
		editor.findViewById(R.id.bbritness).performClick();
		// A second tap on the same button hides the panel.
		assertEquals(View.GONE, panel.getVisibility());
	}

	/** Opens the text dialog, types text and taps font pos. */
	static Dialog addText(AirtechEditActivity editor, String text, int pos) {
		editor.findViewById(R.id.btext).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edtText)).setText(text);
		GridView fonts = dialog.findViewById(R.id.list);
		// Expects 15 fonts in the dialog's grid.
		assertEquals(15, fonts.getAdapter().getCount());
		fonts.performItemClick(null, pos, pos);
		return dialog;
	}

	@Test
	public void textIsAddedInThePickedColour() throws Exception {
		AirtechEditActivity editor = openEditor(0);
		addPhoto(editor);
		editor.findViewById(R.id.btext).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bcolor).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// Idled so the picker lays out its square before it is touched.
		ShadowLooper.idleMainLooper();
		// full saturation and value on the black picker's hue: red
		View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		touch(square, MotionEvent.ACTION_DOWN, square.getWidth() - 1, 0);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idled so the OK callback has set editor.textColor before it is read.
		ShadowLooper.idleMainLooper();
		assertNear(Color.RED, editor.textColor);

		addText(editor, "Hi", 2);
		ViewGroup overlays = editor.findViewById(R.id.photosortr123);
		assertEquals(1, overlays.getChildCount());
		Bitmap text = ((BitmapDrawable) ((AirtechPhotoShort123) overlays.getChildAt(0)).image
				.getDrawable()).getBitmap();
		// Counts pixels exactly equal to textColor; more than 100 of them show the text bitmap is
		// drawn in that colour.
		int red = 0;
		for (int x = 0; x < text.getWidth(); x++)
			for (int y = 0; y < text.getHeight(); y++)
				if (text.getPixel(x, y) == editor.textColor)
					red++;
		assertTrue(red > 100);

		ShadowToast.reset();
		// Empty text gives the toast and adds no overlay, so the count stays at 1.
		addText(editor, "", 0);
		assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
		assertEquals(1, overlays.getChildCount());
	}

	@Test
	public void stickerIsAddedAndDragged() throws Exception {
		AirtechEditActivity editor = openEditor(0);
		addPhoto(editor);
		View strip = editor.findViewById(R.id.gview);
		editor.findViewById(R.id.bsticker).performClick();
		assertEquals(View.VISIBLE, strip.getVisibility());
		((android.widget.Gallery) strip).performItemClick(null, 1, 1);
		ViewGroup overlays = editor.findViewById(R.id.photosortr123);
		AirtechPhotoShort123 sticker = (AirtechPhotoShort123) overlays.getChildAt(0);
		assertEquals(R.drawable.sticker2,
				shadowOf(sticker.image.getDrawable()).getCreatedFromResId());
		// A second tap hides the strip again.
		editor.findViewById(R.id.bsticker).performClick();
		assertEquals(View.GONE, strip.getVisibility());

		touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
		// The border background appears on touch down.
		assertNotNull(sticker.getBackground());
		touch(sticker, MotionEvent.ACTION_MOVE, 60, 40);
		touch(sticker, MotionEvent.ACTION_UP, 60, 40);
		// Starting from x and y 0, the offset taken at the down point (10, 10) carries the move to
		// (60, 40) over to (50, 30).
		assertEquals(50, sticker.getX(), 0.5);
		assertEquals(30, sticker.getY(), 0.5);
		// A tap on the overlay container removes the border again.
		overlays.performClick();
		assertNull(sticker.getBackground());
	}

	@Test
	public void toolbarLinksAndBack() {
		AirtechEditActivity editor = openEditor(0);
		editor.findViewById(R.id.btnList).performClick();
		assertEquals(AirtechMyCreationActivity.class.getName(),
				shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		// bshare leads to this app's store page and bmore_edit to the publisher search.
		editor.findViewById(R.id.bshare).performClick();
		assertEquals("market://details?id=com.ralvalia.selfiephotoframe",
				shadowOf(editor).getNextStartedActivity().getDataString());
		editor.findViewById(R.id.bmore_edit).performClick();
		assertEquals("market://search?q=pub:" + Utility.ACCOUNT_NAME,
				shadowOf(editor).getNextStartedActivity().getDataString());
		// Back finishes the editor and returns to the frame chooser.
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
		assertEquals(AirtechMainActivity.class.getName(),
				shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
	}
}
