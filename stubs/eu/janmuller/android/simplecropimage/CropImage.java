// Stand-in for the simple crop image library's crop screen (not served): it shows the image at
// IMAGE_PATH with a crop box that the user sets by dragging, and Save writes the cropped image
// back to that path and returns RESULT_OK with IMAGE_PATH. Back returns RESULT_CANCELED.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

	public static final String IMAGE_PATH = "image-path";
	public static final String SCALE = "scale";
	public static final String ASPECT_X = "aspectX";
	public static final String ASPECT_Y = "aspectY";

	private String path;
	private Bitmap bitmap;
	private CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		path = getIntent().getStringExtra(IMAGE_PATH);
		bitmap = BitmapFactory.decodeFile(path);
		cropView = new CropView(this);
		Button save = new Button(this);
		save.setText("Save");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(cropView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(save);
		setContentView(layout);
	}

	private void save() {
		Rect r = cropView.crop;
		Bitmap out = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
		if (getIntent().getBooleanExtra(SCALE, false)) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			float s = Math.min((float) dm.widthPixels / out.getWidth(),
					(float) dm.heightPixels / out.getHeight());
			if (s < 1)
				out = Bitmap.createScaledBitmap(out, Math.max(1, (int) (out.getWidth() * s)),
						Math.max(1, (int) (out.getHeight() * s)), true);
		}
		try {
			FileOutputStream os = new FileOutputStream(path);
			out.compress(Bitmap.CompressFormat.JPEG, 95, os);
			os.close();
		} catch (IOException e) {
			finish();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, path));
		finish();
	}

	/** Draws the image from its top left, scaled to fit; crop is kept in the image's pixels. */
	class CropView extends View {
		final Rect crop = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		private final Paint paint = new Paint();
		private int startX, startY;

		CropView(Context context) {
			super(context);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.YELLOW);
		}

		private float scale() {
			return Math.min((float) getWidth() / bitmap.getWidth(),
					(float) getHeight() / bitmap.getHeight());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float s = scale();
			canvas.scale(s, s);
			canvas.drawBitmap(bitmap, 0, 0, null);
			paint.setStrokeWidth(3 / s);
			canvas.drawRect(crop, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			float s = scale();
			int x = Math.max(0, Math.min(bitmap.getWidth(), (int) (e.getX() / s)));
			int y = Math.max(0, Math.min(bitmap.getHeight(), (int) (e.getY() / s)));
			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				startX = x;
				startY = y;
				return true;
			}
			int ax = getIntent().getIntExtra(ASPECT_X, 0);
			int ay = getIntent().getIntExtra(ASPECT_Y, 0);
			if (ax > 0 && ay > 0) {
				int h = Math.abs(x - startX) * ay / ax;
				y = Math.max(0, Math.min(bitmap.getHeight(), y < startY ? startY - h : startY + h));
			}
			if (x != startX && y != startY) {
				crop.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x),
						Math.max(startY, y));
				invalidate();
			}
			return true;
		}
	}
}
