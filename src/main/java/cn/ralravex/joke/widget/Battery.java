/*
 * Draws a battery outline with a small terminal on the right and a fill whose width follows a
 * level clamped to 0..1, green while charging and white otherwise. showCharging posts refreshTask
 * at once on the view's own handler; setLevel and detaching from the window cancel any pending
 * post.
 */
package cn.ralravex.joke.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/** A battery drawn with its level; while charging it fills up again every few seconds. */
public class Battery extends View {
	final Handler handler = new Handler();
	private final Runnable refreshTask = new BatteryRefreshTask(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float level;
	private boolean charging;

	public Battery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Removing before posting keeps at most one copy of refreshTask queued, however often this is
	 * called.
	 */
	public void showCharging() {
		handler.removeCallbacks(refreshTask);
		handler.post(refreshTask);
	}

	public void setLevel(float level, boolean charging) {
		handler.removeCallbacks(refreshTask);
		refresh(level, charging);
	}

	void refresh(float level, boolean charging) {
		// Clamps the level, so 1.4 draws as full and -0.2 as empty.
		this.level = Math.max(0f, Math.min(1f, level));
		this.charging = charging;
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(refreshTask);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For a 100x30 view, head is 10, the body outline spans x 1 to 89, the terminal spans x 90
		// to 100 and y 10 to 20, and a level of 0.5 fills x 3 to 45, since (100 - 10 - 6) * 0.5 is
		// 42.
		float head = getWidth() / 10f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFFFFFFF);
		canvas.drawRect(1, 1, getWidth() - head - 1, getHeight() - 1, paint);
		canvas.drawRect(getWidth() - head, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(charging ? 0xFF7ED321 : 0xFFFFFFFF);
		canvas.drawRect(3, 3, 3 + (getWidth() - head - 6) * level, getHeight() - 3, paint);
	}
}
