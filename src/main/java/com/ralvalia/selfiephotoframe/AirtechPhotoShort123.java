/*
 * A draggable overlay: each touch sequence records the offset between the view's position and the
 * finger's screen position, applies it on every move, and counts a sequence without a move as a
 * click.
 */
package com.ralvalia.selfiephotoframe;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A text or sticker on the photo: the user drags it to move it, and its border shows while it is
 * handled, until disableAll() hides it. A tap without a drag is a click.
 */
public class AirtechPhotoShort123 extends RelativeLayout {

	public ImageView image;
	private float offsetX, offsetY;
	private boolean moved;

	public AirtechPhotoShort123(Context context) {
		super(context);
		image = new ImageView(context);
		// 4 dp of padding converted to pixels (8 at density 2), so the border drawn as the
		// background shows around the image.
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void disableAll() {
		setBackground(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			setBackgroundResource(R.drawable.border);
			// Raw screen coordinates keep the offset valid while the view moves under the finger;
			// at x 0 with the finger at raw 10, a move to raw 60 puts the view at 50.
			offsetX = getX() - event.getRawX();
			offsetY = getY() - event.getRawY();
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			setX(event.getRawX() + offsetX);
			setY(event.getRawY() + offsetY);
			moved = true;
			break;
		case MotionEvent.ACTION_UP:
			if (!moved)
				performClick();
			break;
		}
		// Returning true for every action keeps the move and up events coming to this view.
		return true;
	}
}
