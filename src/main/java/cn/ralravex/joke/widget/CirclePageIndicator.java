/*
 * Draws pageCount dots centred in the view, the dot at currentPage opaque white and the rest
 * translucent; a currentPage outside 0..pageCount-1 leaves every dot translucent.
 */
package cn.ralravex.joke.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, the current page's filled. */
public class CirclePageIndicator extends View {
	private int pageCount = 5;
	private int currentPage;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageCount(int count) {
		pageCount = count;
		invalidate();
	}

	public void setCurrentPage(int page) {
		currentPage = page;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Dots have a radius of a quarter of the height, with centres two diameters apart; for a
		// 200x20 view with 5 pages, radius is 5, step is 20, and the centres fall at 60, 80, 100,
		// 120 and 140.
		float radius = getHeight() / 4f;
		float step = radius * 4;
		float start = (getWidth() - step * (pageCount - 1)) / 2f;
		for (int i = 0; i < pageCount; i++) {
			paint.setColor(i == currentPage ? 0xFFFFFFFF : 0x66FFFFFF);
			canvas.drawCircle(start + i * step, getHeight() / 2f, radius, paint);
		}
	}
}
