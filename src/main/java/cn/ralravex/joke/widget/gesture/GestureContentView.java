/*
 * Tracks a finger over a 3x3 grid and appends the index (row * 3 + col) of each point it enters to
 * pattern, then draws the points and the lines between consecutive ones. The callback gets
 * onGestureHold on each down and move, and onGestureEnd on up. It then gets onGestureComplete if
 * any point was hit. clearDrawnLine schedules clearTask to empty the pattern, and a new touch
 * cancels that.
 */
package cn.ralravex.joke.widget.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A 3x3 grid of points; a finger drawn across them makes a pattern of their indices. */
public class GestureContentView extends View {
	/**
	 * Holds digits 0 to 8, each at most once, in the order they were reached; onDraw reads each
	 * char back as one index.
	 */
	private final StringBuilder pattern = new StringBuilder();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GestureListener callBack;
	private boolean drawEnable = true;
	private float touchX = -1, touchY = -1;
	private final Runnable clearTask = new Runnable() {
		@Override
		public void run() {
			pattern.setLength(0);
			touchX = touchY = -1;
			invalidate();
		}
	};

	public GestureContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(6);
	}

	public void setCallBack(GestureListener callBack) {
		this.callBack = callBack;
	}

	public void setIsDrawEnable(boolean enable) {
		drawEnable = enable;
	}

	/** Clears the drawn pattern after the delay. */
	public void clearDrawnLine(long delayMillis) {
		removeCallbacks(clearTask);
		postDelayed(clearTask, delayMillis);
	}

	private float cellWidth() {
		return getWidth() / 3f;
	}

	private float cellHeight() {
		return getHeight() / 3f;
	}

	/** The index of the point whose circle holds (x, y), or -1. */
	private int pointAt(float x, float y) {
		// Truncation picks the cell; coordinates past the right or bottom edge give a col or row
		// of 3 and miss.
		int col = (int) (x / cellWidth()), row = (int) (y / cellHeight());
		if (col < 0 || col > 2 || row < 0 || row > 2) {
			return -1;
		}
		// Only a circle whose radius is a third of the smaller cell side, around the centre,
		// counts. In a 300x300 view, (150, 160) is 10 from point 4's centre (150, 150) and hits,
		// while (110, 110) is about 57 away, past 33.3, and returns -1.
		float dx = x - (col + 0.5f) * cellWidth(), dy = y - (row + 0.5f) * cellHeight();
		float radius = Math.min(cellWidth(), cellHeight()) / 3f;
		return dx * dx + dy * dy <= radius * radius ? row * 3 + col : -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With drawing off, events are still consumed, so nothing below the view receives them.
		if (!drawEnable) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Cancelling a pending clear stops it from erasing the new pattern partway through
			// drawing.
			removeCallbacks(clearTask);
			pattern.setLength(0);
			// fall through
		case MotionEvent.ACTION_MOVE:
			touchX = event.getX();
			touchY = event.getY();
			int point = pointAt(touchX, touchY);
			// A point already in the pattern is skipped, so crossing it again adds nothing.
			if (point >= 0 && pattern.indexOf(String.valueOf(point)) < 0) {
				pattern.append(point);
			}
			if (callBack != null) {
				callBack.onGestureHold();
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touchX = touchY = -1;
			invalidate();
			// onGestureComplete follows onGestureEnd only when the pattern is non-empty; a touch
			// that hit no point reports no pattern.
			if (callBack != null) {
				callBack.onGestureEnd();
				if (pattern.length() > 0) {
					callBack.onGestureComplete(pattern.toString());
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Dots are drawn at half the hit radius used by pointAt, so the touch target is twice the
		// size of the visible dot.
		float radius = Math.min(cellWidth(), cellHeight()) / 6f;
		for (int i = 0; i < 9; i++) {
			paint.setColor(pattern.indexOf(String.valueOf(i)) >= 0 ? 0xFFFFFFFF : 0x66FFFFFF);
			canvas.drawCircle((i % 3 + 0.5f) * cellWidth(), (i / 3 + 0.5f) * cellHeight(), radius, paint);
		}
		paint.setColor(0xCCFFFFFF);
		for (int i = 1; i < pattern.length(); i++) {
			int a = pattern.charAt(i - 1) - '0', b = pattern.charAt(i) - '0';
			canvas.drawLine((a % 3 + 0.5f) * cellWidth(), (a / 3 + 0.5f) * cellHeight(),
					(b % 3 + 0.5f) * cellWidth(), (b / 3 + 0.5f) * cellHeight(), paint);
		}
	}
}
