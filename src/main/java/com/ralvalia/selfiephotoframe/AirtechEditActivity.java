/*
 * Builds an edited photo in a frame: a frame image chosen by index is shown, and the user adds a
 * photo from the gallery or camera, then crops it. Picked or captured pictures pass through one
 * temp file into the crop screen, and the cropped result is decoded into a SandboxView inside
 * rlmain. Text and sticker overlays are added as AirtechPhotoShort123 children of overlaylayout,
 * and the brightness seek bar drives the SandboxView. Saving and opening the creation list may
 * first show an interstitial ad, and the ad's close callback resumes whichever action was stored
 * in id.
 */
package com.ralvalia.selfiephotoframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.icu.text.SimpleDateFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * editor(View) has no registration in this class, so the layout presumably binds it to the tool
 * buttons; only the overlay layout and the seek bar get listeners in code.
 */
public class AirtechEditActivity extends Activity implements
		View.OnClickListener {

	public static String pass_done;

	ImageView image;
	RelativeLayout rlmain, overlaylayout;
	/**
	 * Request codes keep the gallery, camera and crop results apart in onActivityResult; 101, used
	 * for the share screen, is separate from all three.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	int pos;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	private ArrayList<String> images;

	/**
	 * Single shared temp file: gallery copies and camera captures both land here, and the crop
	 * screen and the final decode both read it back.
	 */
	File mFileTemp;
	Animation in, out;
	Gallery Galery_list;
	RelativeLayout rl_britness, save1;
	SeekBar sb_britness;
	Animation window_in;
	Animation window_out;
	int index = 0;
	/**
	 * Absolute path of the last image written by saveImage, kept static so other screens can read
	 * it.
	 */
	public static String url;
	Button bframe;
	SandboxView view;
	LinearLayout showbutton, save2;
	ImageView frame;
	RelativeLayout savelayout;
	private List<String> logopathList;
	private DisplayImageOptions options;
	private InterstitialAd interstitial;
	/**
	 * Action to resume when the interstitial closes: R.id.btnList or 101 for save, written just
	 * before the ad is shown.
	 */
	private int id;
	ImageView bbritness;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_activity);
		adviewLoad();
		bindIdforAll();
		initializ();
		onClickListner();
		setImagesData();
		// This local pos hides the field of the same name; a missing "POS" extra falls back to 0,
		// the first entry of the file list.
		int pos = getIntent().getIntExtra("POS", 0);
		ImageLoader.getInstance().displayImage(
				"drawable://" + Utility.getResourceId(this, images.get(pos)),
				image, options);
		// Without mounted external storage the temp file goes to app-private storage, and the
		// camera branch of editor makes the same choice for its output URI.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}

	}
	private void setImagesData() {
		images = Utility.getListOfFiles();
	}

	/**
	 * Creates the interstitial and starts loading it at once, so it may be ready by the time save
	 * or list is tapped.
	 */
	private void adviewLoad() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.interstial_id));

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Ids other than btnList and 101 resume nothing; in every case a fresh ad is
				// requested, since each interstitial can be shown only once.
				switch (id) {
				case R.id.btnList:
					loadingMyCreationActivity();

					break;

				case 101:
					create_Save_Image();

					break;
				}
				requestNewInterstial();
			}

		});

	}

	private void requestNewInterstial() {
		AdRequest mAdRequest = new AdRequest.Builder().build();
		interstitial.loadAd(mAdRequest);
	}

	private void bindIdforAll() {
		// The app icon is used while loading, for an empty URI and on failure; results are cached
		// in memory and on disk, and EXIF orientation is honoured.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon)
				.showImageForEmptyUri(R.drawable.icon)
				.showImageOnFail(R.drawable.icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		savelayout = findViewById(R.id.savelayout123);
		bbritness = findViewById(R.id.bbritness);
		rlmain = findViewById(R.id.rlchange3454);
		image = findViewById(R.id.image);
		rl_britness = findViewById(R.id.rlbritness);
		sb_britness = findViewById(R.id.sk_britness);
		overlaylayout = findViewById(R.id.photosortr123);
		Galery_list = findViewById(R.id.gview);
	}

	private void initializ() {
		logopathList = Utility.getListOfFiles();
		in = AnimationUtils.loadAnimation(AirtechEditActivity.this, R.anim.in);
		out = AnimationUtils.loadAnimation(AirtechEditActivity.this, R.anim.out);

		window_out = AnimationUtils.loadAnimation(AirtechEditActivity.this,
				R.anim.window_out);
		window_in = AnimationUtils.loadAnimation(AirtechEditActivity.this,
				R.anim.window_in);

	}

	private void onClickListner() {

		overlaylayout.setOnClickListener(this);
		sb_britness
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// The progress value is shifted down by 255, so progress 255 gives 0 and
						// progress 0 gives -255. The panel holding this bar opens only once bmp is
						// set, which happens together with the creation of view.
						view.setBrightProgress(progress - 255);
					}

				});
	}

	/**
	 * Ids for added overlays start at 1000 and rise by one per text or sticker, so each added view
	 * gets its own id.
	 */
	int count = 1000;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping empty space in the overlay deselects every overlay and hides the sticker strip.
		case R.id.photosortr123:
			disableall();
			Galery_list.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Grid positions in the text dialog index this array, because the dialog's adapter is built
	 * from the same array and addText reads font[pos].
	 */
	String[] font = { "f.ttf", "b.ttf", "c.ttf", "n.OTF", "o.TTF", "j.TTF",
			"e.TTF", "g.TTF", "h.TTF", "k.TTF", "m.TTF", "d.TTF", "l.TTF",
			"a.ttf", "i.TTF" };

	/**
	 * Renders the text into a bitmap that is just big enough for it, wraps it in a new overlay
	 * view and adds that view to overlaylayout. Any exception, such as a missing font asset, is
	 * swallowed, and then nothing is added.
	 */
	private void addText(String text, int pos) {
		try {
			Typeface typeface = Typeface.createFromAsset(getAssets(), font[pos]);
			Paint textPaint = new Paint();
			// setting text size
			textPaint.setTextSize(100);
			textPaint.setTypeface(typeface);
			textPaint.setTextAlign(Paint.Align.LEFT);

			// setting text color
			textPaint.setColor(textColor);

			// Example: an ascent of -92.7 gives a baseline of (int)(93.2) = 93, the distance from
			// the top to where the glyphs sit.
			float baseline = (int) (-textPaint.ascent() + 0.5f); // ascent() is negative

			int width = (int) (textPaint.measureText(text) + 0.5f); // round
			// With that baseline and a descent of 24.4, height is (int)(93 + 24.4 + 50) = 167; the
			// extra 50 pixels leave room below the text.
			int height = (int) (baseline + textPaint.descent() + 50.0f);
			Bitmap textBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(textBitmap);
			canvas.drawText(text, 0, baseline, textPaint);

			BitmapDrawable textDrawable = new BitmapDrawable(getResources(), textBitmap);

			if (overlaylayout.getVisibility() == View.GONE) {
				overlaylayout.setVisibility(View.VISIBLE);
			}

			AirtechPhotoShort123 ph = new AirtechPhotoShort123(
					AirtechEditActivity.this);

			ph.image.setImageDrawable(textDrawable);

			overlaylayout.addView(ph);
			ph.setId(count++);
			// Tapping an overlay clears every overlay's selection and closes the sticker strip and
			// the brightness panel.
			ph.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					disableall();
					Galery_list.setVisibility(View.GONE);
					rl_britness.setVisibility(View.GONE);

				}
			});
		} catch (Exception e) {

		}
	}

	/**
	 * Rebuilds the sticker strip from Utility.mThumbIds_emogies each time it opens; a tap adds
	 * that sticker as a new overlay and leaves the strip open for more.
	 */
	private void add_sticker() {
		ImageAdapter_Emogies image_adapter = new ImageAdapter_Emogies(
				AirtechEditActivity.this, Utility.mThumbIds_emogies);
		Galery_list.setAdapter(image_adapter);
		Galery_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int pos,
					long id) {
				if (overlaylayout.getVisibility() == View.GONE) {
					overlaylayout.setVisibility(View.VISIBLE);
				}
				AirtechPhotoShort123 ph = new AirtechPhotoShort123(
						AirtechEditActivity.this);
				ph.image.setImageResource(Utility.mThumbIds_emogies[pos]);
				overlaylayout.addView(ph);
				ph.setId(count++);
				ph.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						disableall();
						Galery_list.setVisibility(View.GONE);
						rl_britness.setVisibility(View.GONE);

					}
				});

			}

		});
	}

	EditText editAddText;
	ImageView bcolor;

	/**
	 * Opens a full-screen translucent dialog whose colour button opens the picker and whose font
	 * grid both confirms and chooses the font. Choosing a font closes the dialog and adds the text
	 * unless the field is empty, in which case a toast asks for text.
	 */
	private void showTextDialog() {
		try {
			final Dialog dialog = new Dialog(AirtechEditActivity.this,
					android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.text_tab_text_dialog);
			editAddText = dialog.findViewById(R.id.edtText);
			bcolor = dialog.findViewById(R.id.bcolor);
			editAddText.setTextColor(textColor);
			bcolor.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					colorpicker();

				}
			});
			ListAdapter itemAdapter = new ListAdapter(
					AirtechEditActivity.this, font);

			GridView gv = dialog.findViewById(R.id.list);
			gv.setAdapter(itemAdapter);

			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View itemView,
										int pos, long id) {
					if (editAddText.getText().toString().equals("")) {
						Toast.makeText(AirtechEditActivity.this, "Add Text",
								Toast.LENGTH_SHORT).show();

					} else {
						addText(editAddText.getText().toString(), pos);
					}
					if (overlaylayout.getVisibility() == View.GONE) {
						overlaylayout.setVisibility(View.VISIBLE);
					}
					dialog.cancel();

				}
			});
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; a 2500-byte stream is written as 1024,
	 * 1024 and 452 bytes. Neither stream is closed here.
	 */
	public static void copyStream(InputStream is, OutputStream os)
			throws IOException {
		final int buffer_size = 1024;
		byte[] bytes = new byte[buffer_size];
		for (;;) {
			int count = is.read(bytes);

			if (count == -1)
				break;
			os.write(bytes, 0, count);

		}
	}

	private void saveimg() {
		rl_britness.setVisibility(View.GONE);
		Galery_list.setVisibility(View.GONE);
		Toast.makeText(getApplicationContext(), "Save Successfully",
				Toast.LENGTH_SHORT).show();
		try {

			savelayout.setDrawingCacheEnabled(true);
			Bitmap capturedBitmap = savelayout.getDrawingCache();
			File newDir = new File(Environment.getExternalStorageDirectory()
					.toString() + "/" + Utility.app_name);
			newDir.mkdirs();

			File file = new File(newDir, "Selfie "
					+ System.currentTimeMillis() + ".jpg");
			String path = file.getPath();
			AirtechAppRater.rateNow(AirtechEditActivity.this);

			if (file.exists())
				file.delete();

			try {
				if (!file.exists()) {
					file.createNewFile();
				}

				// new file is created in specified path
				FileOutputStream fout = new FileOutputStream(file);

				capturedBitmap.compress(Bitmap.CompressFormat.PNG, 10, fout);

				fout.close();
				savelayout.setDrawingCacheEnabled(false);
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				File savedFile = new File(path);
				Uri contentUri = Uri.fromFile(savedFile);
				mediaScanIntent.setData(contentUri);
				sendBroadcast(mediaScanIntent);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (OutOfMemoryError e) {
			Toast.makeText(getApplicationContext(), "Out Of Memory",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void shareimg() {
		rl_britness.setVisibility(View.GONE);
		Galery_list.setVisibility(View.GONE);
		savelayout.setDrawingCacheEnabled(true);
		Bitmap b = savelayout.getDrawingCache();
		File newDir = new File(Environment.getExternalStorageDirectory()
				.toString() + "/" + Utility.app_name);
		newDir.mkdirs();
		File file = new File(newDir, "Selfie.jpg");
		String path = file.getPath();
		if (file.exists())
			file.delete();
		FileOutputStream fout;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}

			fout = new FileOutputStream(file);
			b.compress(Bitmap.CompressFormat.PNG, 10, fout);
			fout.close();
			savelayout.setDrawingCacheEnabled(false);
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			Uri imageUri = Uri.parse(path);
			share.setType("image/*");
			share.putExtra(Intent.EXTRA_TEXT,
					Utility.app_name
							+ " Create By : "
							+ "https://play.google.com/store/apps/details?id="
							+ getPackageName());
			share.putExtra(Intent.EXTRA_STREAM, imageUri);
			Intent shareIntent = new Intent(share);
			shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, "Share image using");
			startActivity(shareIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// //////////////////// CROP IMAGE///////////////////////////////
	private void startCropImage() {

		Intent intent = new Intent(AirtechEditActivity.this, CropImage.class);
		intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
		intent.putExtra(CropImage.SCALE, true);

		intent.putExtra(CropImage.ASPECT_X, 0);
		intent.putExtra(CropImage.ASPECT_Y, 0);

		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * The picker opens at the current textColor; OK updates both the dialog's preview text and
	 * textColor, and cancel leaves both unchanged.
	 */
	public void colorpicker() {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(AirtechEditActivity.this,
				textColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						// color is the color selected by the user.
						editAddText.setTextColor(color);
						textColor = color;
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						// cancel was selected by the user
					}
				});
		dialog.show();
	}

	/**
	 * Only AirtechPhotoShort123 children are told to disableAll; any other child of the overlay is
	 * skipped.
	 */
	public void disableall() {
		for (int i = 0; i < overlaylayout.getChildCount(); i++)
			if (overlaylayout.getChildAt(i) instanceof AirtechPhotoShort123)
				((AirtechPhotoShort123) overlaylayout.getChildAt(i))
						.disableAll();
	}

	/**
	 * The current text colour. It is shared by the text dialog and addText, and only the colour
	 * picker's OK changes it.
	 */
	int textColor = Color.BLACK;
	Bitmap bitmap;
	Bitmap bmp;

	/**
	 * Dispatches on the tapped view's id. Brightness, text and stickers require bmp, so they only
	 * work after a photo has been cropped in; before that they show a toast.
	 */
	public void editor(View v) {

		switch (v.getId()) {
		case R.id.bgallary:

			rl_britness.setVisibility(View.GONE);
			Galery_list.setVisibility(View.GONE);

			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_GALLERY);

			break;
		case R.id.bcamera:

			rl_britness.setVisibility(View.GONE);
			Galery_list.setVisibility(View.GONE);

			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			Uri mImageCaptureUri = null;

			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// The capture is written to mFileTemp or to the internal provider's URI, so that
				// startCropImage can open it from the temp file path.
				mImageCaptureUri = Uri.fromFile(mFileTemp);
			} else {

				mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
			}

			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			cameraIntent.putExtra("return-data", true);
			startActivityForResult(cameraIntent, REQUEST_CODE_TAKE_PICTURE);
			break;

		case R.id.bbritness:

			if (bmp != null) {
				disableall();
				// Brightness and sticker buttons toggle their panel, and opening one panel closes
				// the other.
				if (rl_britness.getVisibility() == View.GONE) {
					rl_britness.setVisibility(View.VISIBLE);
					Galery_list.setVisibility(View.GONE);
				} else {

					rl_britness.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(getApplicationContext(), "Choose Image First",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btext:
			if (bmp != null) {
				disableall();

				showTextDialog();
				rl_britness.setVisibility(View.GONE);
				Galery_list.setVisibility(View.GONE);
			} else {
				Toast.makeText(getApplicationContext(), "Choose Image First",
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.bsticker:
			if (bmp != null) {
				disableall();
				if (Galery_list.getVisibility() == View.GONE) {
					add_sticker();
					Galery_list.setVisibility(View.VISIBLE);
					rl_britness.setVisibility(View.GONE);
				} else {
					Galery_list.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(getApplicationContext(), "Choose Image First",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bsave:
			rl_britness.setVisibility(View.GONE);
			Galery_list.setVisibility(View.GONE);
			disableall();

			// id must be set before show(), because onAdClosed reads it to decide to save; with no
			// ad loaded the save runs right away.
			id = 101;
			if (interstitial != null && interstitial.isLoaded())
				interstitial.show();
			else
				create_Save_Image();
			break;
		case R.id.bmore_edit:
			loadingGetMore();
			break;

		case R.id.btnList:
			// Same pattern as save: the creation list opens after the ad closes, or at once if no
			// ad is ready.
			id = R.id.btnList;

			if (interstitial != null && interstitial.isLoaded())
				interstitial.show();
			else
				loadingMyCreationActivity();

			break;

		case R.id.bshare:
			rl_britness.setVisibility(View.GONE);
			Galery_list.setVisibility(View.GONE);

			disableall();
			loadingLike();
			break;

		}

	}

	private void loadingLike() {

		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(AirtechEditActivity.this, " unable to find market app",
					Toast.LENGTH_LONG).show();
		}

	}

	public static Bitmap finaleditedbitmap;

	/**
	 * Captures savelayout's drawing cache, which holds the frame, the photo and the overlays as
	 * drawn, after editor has already run disableall. The bitmap is written to disk and then the
	 * share screen opens under request code 101.
	 */
	private void create_Save_Image() {
		savelayout.setDrawingCacheEnabled(true);
		finaleditedbitmap = savelayout.getDrawingCache();

		saveImage(finaleditedbitmap);
		// A RESULT_OK for request 101 makes this activity finish too, in onActivityResult.
		startActivityForResult(
				new Intent(AirtechEditActivity.this, AirtechShareActivity.class), 101);

	}

	@SuppressLint("SdCardPath")
	private void saveImage(Bitmap editedBitmap) {
		Log.v("TAG", "saveImageInCache is called");

		AirtechGlob.finalsaveBitmap = editedBitmap;
		File sdCardDirectory = Environment.getExternalStorageDirectory();
		String path = sdCardDirectory.getAbsolutePath();
		File dir = new File(path + "/" + Utility.Edit_Folder_name);
		dir.mkdirs();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date now = new Date();
		// The name has second resolution, so two saves in the same second give the same name, and
		// the second overwrites the first file.
		String fileName = sdf.format(now) + ".jpg";

		File file = new File(dir, fileName);

		String fileUrl = "file://" + sdCardDirectory.getAbsolutePath() + "/"
				+ Utility.Edit_Folder_name + "/" + fileName;
		url = sdCardDirectory.getAbsolutePath() + "/" + Utility.Edit_Folder_name
				+ "/" + fileName;
		AirtechGlob.shareuri = file.getAbsolutePath();
		try {
			FileOutputStream out = new FileOutputStream(file);
			editedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(new File(fileUrl)));
			sendBroadcast(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void loadingMyCreationActivity() {
		Intent intent = new Intent(getApplicationContext(),
				AirtechMyCreationActivity.class);
		// CLEAR_TOP reuses an existing creation screen in the back stack by removing the
		// activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void loadingGetMore() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://search?q=pub:"
				+ Utility.ACCOUNT_NAME));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(AirtechEditActivity.this, " unable to find market app",
					Toast.LENGTH_LONG).show();
		}
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		@SuppressWarnings("deprecation")
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {

			return true;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// 101 is the share screen started by create_Save_Image; its success closes this editor and
		// passes RESULT_OK back to its caller.
		if (resultCode == RESULT_OK && requestCode == 101) {
			setResult(RESULT_OK);
			finish();
		}

		// Cancelled or failed results return here, so the cases below can assume data is present
		// for gallery and crop.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case REQUEST_CODE_GALLERY:

			// On a failure the streams are closed, the crop screen does not open and a toast says so.
			try (InputStream inputStream = getContentResolver()
						.openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						mFileTemp)) {

				// The picked image is copied into mFileTemp because the crop screen is given a
				// file path, not the content URI.
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();

				startCropImage();

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Unable To Open Image",
						Toast.LENGTH_SHORT).show();
			}

			break;

		case REQUEST_CODE_TAKE_PICTURE:

			// The camera has already written into mFileTemp or the provider, so crop starts
			// without copying.
			startCropImage();
			break;

		case REQUEST_CODE_CROP_IMAGE:

			String path = data.getStringExtra(CropImage.IMAGE_PATH);
			// A crop result without a path leaves the current photo and views unchanged.
			if (path == null) {

				return;
			}
			Galery_list.setVisibility(View.GONE);
			// The temp file is decoded, and the old SandboxView is removed before the new one is
			// added, so rlmain holds only the latest photo.
			bmp = BitmapFactory.decodeFile(mFileTemp.getPath());
			rlmain.removeAllViews();
			view = new SandboxView(AirtechEditActivity.this, bmp);
			rlmain.addView(view);

			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {

		Intent intent = new Intent(AirtechEditActivity.this, AirtechMainActivity.class);
		// Clearing bmp makes the tool buttons ask for an image again if this instance is ever
		// shown again.
		bmp = null;
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The main screen opens with custom enter and exit animations, and CLEAR_TOP drops any
		// activities above an existing main screen.
		ActivityOptions options = ActivityOptions.makeCustomAnimation(
				getApplicationContext(), R.anim.animation3, R.anim.animation4);
		Bundle bundle = options.toBundle();
		finish();
		startActivity(intent, bundle);
	}

}
