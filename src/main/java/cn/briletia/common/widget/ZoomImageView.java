/*
 * Touches go first to the scale detector. While no pinch is in progress, the gesture detector
 * turns drags into translation, flings into a fling animation and single taps into clicks. onDraw
 * applies the translateX, translateY and scale fields, and ZoomScaleListener and ZoomFlingAnimator
 * are both given this view.
 */
package cn.briletia.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An image that pinches to zoom (0.8x to 2x) and drags or flings while zoomed. */
public class ZoomImageView extends ImageView {
	float scale = 1f, lastScale = 1f, scaleFactor = 1f;
	float focusX, focusY, translateX, translateY;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private final ZoomFlingAnimator flingAnimator = new ZoomFlingAnimator(this);

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Scroll distances are the previous position minus the current one, so subtracting
				// moves the image with the finger.
				translateX -= dx;
				translateY -= dy;
				invalidate();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				flingAnimator.start(vx / 4, vy / 4, 250);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A new touch stops any running fling, so the image stays under the finger.
			flingAnimator.cancel();
		}
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// Always returns true, so the view keeps receiving the rest of each gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// The canvas is translated first and then scaled, so the image is scaled about the view's
		// top-left and then shifted.
		canvas.translate(translateX, translateY);
		canvas.scale(scale, scale);
		super.onDraw(canvas);
		canvas.restore();
	}
}
