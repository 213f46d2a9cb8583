/*
 * Draws one bitmap through a matrix: onSizeChanged sets a centre-crop fit, touch events change the
 * matrix, and the paint's colour filter applies the brightness shift. For touch it keeps the
 * centroid and mean finger distance of the previous event, so each move becomes a translation plus
 * a scale relative to those.
 */
package com.ralvalia.selfiephotoframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The photo under the frame: it fills the view at first, one finger moves it, two fingers zoom
 * it, and setBrightProgress shifts its brightness.
 */
public class SandboxView extends View {

	private final Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private float lastX, lastY, lastSpan;

	public SandboxView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Centre crop: a 200 x 100 bitmap in a 400 x 400 view gets scale max(2, 4) = 4, which
		// makes it 800 x 400, then is shifted by (-200, 0) to centre it.
		float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate((w - bitmap.getWidth() * scale) / 2,
				(h - bitmap.getHeight() * scale) / 2);
	}

	/** -255 is darkest, 0 unchanged, 255 lightest. */
	public void setBrightProgress(int progress) {
		// Adds progress to red, green and blue; results are clamped, so 255 turns every pixel
		// white and -255 turns it black.
		ColorMatrix colorMatrix = new ColorMatrix(new float[] { 1, 0, 0, 0, progress, 0, 1, 0, 0,
				progress, 0, 0, 1, 0, progress, 0, 0, 0, 1, 0 });
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, matrix, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// A lifted finger is still in its own event: the rest go on from where they are.
		int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		int n = 0;
		float x = 0, y = 0, span = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i != lifted) {
				x += event.getX(i);
				y += event.getY(i);
				n++;
			}
		}
		// n is at least 1 here, because only ACTION_POINTER_UP leaves a pointer out and that event
		// still holds the other pointers.
		x /= n;
		y /= n;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i != lifted)
				span += Math.hypot(event.getX(i) - x, event.getY(i) - y) / n;
		}
		// Only moves change the matrix; down, pointer-down and up events only store the new
		// centroid and span, so adding or lifting a finger causes no jump. Fingers at 0 and 20
		// that move to -10 and 30 keep the centroid at 10 while the span goes from 10 to 20, so
		// the photo doubles in size around x 10.
		if (action == MotionEvent.ACTION_MOVE) {
			matrix.postTranslate(x - lastX, y - lastY);
			// One finger gives span 0, so it only pans.
			if (span > 0 && lastSpan > 0)
				matrix.postScale(span / lastSpan, span / lastSpan, x, y);
			invalidate();
		}
		lastX = x;
		lastY = y;
		lastSpan = span;
		return true;
	}
}
