/*
 * Draws a slide-to-act control: a ring at the bottom center that the user presses and drags toward
 * one of three app shortcut slots above it or an unlock target to its right. onTouchEvent records
 * the press state and finger position and calls invalidate. draw hit-tests that position against
 * the targets, sets selectedSlot and vibrates on entering a target. On release the chosen slot is
 * reported through the LockCallback as a resource id. Geometry set up in onSizeChanged is relative
 * to the ring center, which draw translates the canvas to. While idle, the ring spins by reposting
 * a redraw task every 50 ms.
 */
package cn.ralravex.joke.widget.locker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.briletia.common.util.DisplayUtil;
import cn.nxouj.wjlb.R;
import cn.ralravex.joke.model.ShotCutAppInfo;
import cn.ralravex.joke.storage.ShotcutDao;

import java.util.List;

public class ScreenLocker extends View {

	/**
	 * Static, so all instances share one Vibrator, fetched by the first initView.
	 */
	private static Vibrator vibrator;

	private LockCallback inTouchListener;
	final private long holdDelay = 500;
	private Drawable unlockNormalDrawable, unlockSelectedDrawable,
			ringNormalDrawable, ringSelectedDrawable;

	private ShotCutAppInfo[] shortcuts;
	private List shortcutList;
	private ShotcutDao shortcutLoader;
	private float density = 1.5f;
	/**
	 * Time of the first draw; the idle rotation angle is measured from it.
	 */
	private long startTime = 0;
	private Runnable redrawTask = new LockerInvalidateTask(this);

	/**
	 * draw sets -1 for no target, 1 to 3 for the shortcut slots and 5 for the unlock target.
	 * onTouchEvent turns it into a click when the finger is lifted.
	 */
	private int selectedSlot = -1;
	private Paint paint;
	/**
	 * These sizes are in dp and are multiplied by density in initView.
	 */
	private float textSize = 12;
	private float ringSize = 104;
	private float tipsRadius = 50;
	private float ringPadding = 5;// 底部距离底边的距离
	/**
	 * Milliseconds for one full turn of the idle ring.
	 */
	private float rotationPeriod = 3500;// 转的周期，也属于动画效果
	private boolean pressed;
	private boolean tapPending;
	private float touchX, touchY;
	private String leftText = "", rightText = "", tipsText = "";
	/**
	 * Holds the listener's result from the last release; while it is true, the idle ring is not
	 * drawn.
	 */
	private boolean handled = false;

	/**
	 * The id of the proper shotcut which leads to the given app if selected.
	 */
	private long lastAppId = -1;

	private boolean leftEnabled = true;
	private long lastTouchTime = 0;

	public ScreenLocker(Context context) {
		super(context);
		pressed = false;
		tapPending = false;
		touchX = touchY = -1;
		initView(context, null);
	}

	public ScreenLocker(Context context, AttributeSet attrs) {
		super(context, attrs);
		pressed = false;
		tapPending = false;
		touchX = touchY = -1;
		initView(context, attrs);
	}

	public ScreenLocker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pressed = false;
		tapPending = false;
		touchX = touchY = -1;
		initView(context, attrs);
	}

	/**
	 * Leaves the paint at the measured size, so text drawn next uses that size.
	 */
	private float measureTextWidth(float size, CharSequence text) {
		if (text == null || size <= 0)
			return 0;
		paint.setTextSize(size);
		return paint.measureText(text + "");
	}

	/**
	 * Converts the dp fields to pixels in place, so it must run only once per instance; only the
	 * constructors call it.
	 */
	private void initView(Context context, AttributeSet attrs) {
		shortcutLoader = new ShotcutDao(context);
		paint = new Paint();

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		if (vibrator == null)
			vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);

		Resources res = context.getResources();
		unlockNormalDrawable = res.getDrawable(R.drawable.ic_locker_unlock_normal);
		unlockSelectedDrawable = res
				.getDrawable(R.drawable.ic_locker_unlock_normal);
		ringNormalDrawable = res.getDrawable(R.drawable.ic_locker_ring_normal);
		ringSelectedDrawable = res.getDrawable(R.drawable.ic_locker_ring_normal);
		density = DisplayUtil.getDensity(context);
		textSize *= density;
		ringSize *= density;
		tipsRadius *= density;
		ringPadding *= density;
		handled = false;
	}

	/**
	 * Scales the drawable so that its half diagonal equals imageRadius and
	 * centers it on (x, y).
	 */
	private void setDrawableBounds(Drawable drawable, float imageRadius,
			float x, float y) {
		// The intrinsic sizes are halved with integer division. A drawable with no intrinsic size
		// gives halves of 0, and the tiny epsilon keeps the square root above zero. Example: a
		// 40x30 drawable has halves 20 and 15 and a half-diagonal of 25, so an imageRadius of 50
		// gives scale 2 and 80x60 bounds centered on (x, y).
		float halfHeight = drawable.getIntrinsicHeight() / 2;
		float halfWidth = drawable.getIntrinsicWidth() / 2;
		float scale = (float) (imageRadius / Math.sqrt(halfHeight * halfHeight
				+ halfWidth * halfWidth + 0.000005f));
		drawable.setBounds((int) (x - scale * halfWidth),
				(int) (y - scale * halfHeight),
				(int) (halfWidth * scale + x),
				(int) (halfHeight * scale + y));
	}

	private boolean isInCenterButton(float x, float y) {
		// The hit box is a square of side ringSize around the ring center, which sits textSize +
		// ringPadding + ringSize/2 above the inner bottom.
		float centerX = (getWidth() - getPaddingRight() - getPaddingLeft()) / 2f;
		float centerY = getHeight() - getPaddingBottom() - getPaddingTop()
				- textSize - ringPadding - ringSize / 2;
		return Math.abs(x - centerX) < ringSize * 0.5
				&& Math.abs(y - centerY) < ringSize * .5;
	}

	private boolean containsSlot(int slot, int[] slots) {
		if (slots == null || slots.length == 0)
			return false;
		for (int s : slots) {
			if (s == slot) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Slot indexes to fill for the given number of shortcuts.
	 */
	private int[] slotsForCount(int count) {
		int[] result = new int[0];
		switch (count) {
		case 1:
			result = new int[] { 1 };
			break;
		case 2:
			result = new int[] { 0, 2 };
			break;
		case 3:
			result = new int[] { 0, 1, 2 };
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * With no listener this returns true, which hides the idle ring.
	 */
	private boolean onClick(int viewId) {
		if (inTouchListener != null) {
			return inTouchListener.onClick(viewId);
		}

		return true;
	}

	/**
	 * Reloads the shortcuts and places them above the ring; called from
	 * onSizeChanged.
	 */
	public void loadShortcuts() {
		// Positions are relative to the ring center. The middle slot sits at (0, -dis) and the
		// side slots at (±2dis/3, -7dis/12). Example: an inner width of 600 with ringSize 156
		// gives dis = 300 - 78 = 222. The middle slot is then at y = -222 and the side slots at x
		// = ±148, y = -129.5.
		float radius = ringSize / 3;
		float dis = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 - ringSize / 2;
		shortcutList = shortcutLoader.getAllShotcuts();
		shortcuts = new ShotCutAppInfo[] {
				new ShotCutAppInfo(null, null, radius, -2 * dis / 3, -7 * dis / 12),
				new ShotCutAppInfo(null, null, radius, 0, -dis),
				new ShotCutAppInfo(null, null, radius, 2 * dis / 3, -7 * dis / 12) };
		if (shortcutList == null || shortcutList.size() == 0) {
			return;
		}
		int[] slots = slotsForCount(shortcutList.size());
		for (int i = 0; i < shortcuts.length; i++) {
			if (containsSlot(i, slots)) {
				// Entries are taken from the front of the loaded list, so the first shortcut goes
				// to the lowest free slot.
				ShotCutAppInfo ai = (ShotCutAppInfo) shortcutList.remove(0);
				shortcuts[i].setmId(ai.getmId());
				shortcuts[i].setmNormalDrawable(ai.getmNormalDrawable());
				shortcuts[i].setmSelectedDrawable(ai.getmSelectedDrawable());
			}
		}
		for (int i = 0; i < shortcuts.length; i++) {
			ShotCutAppInfo ai = shortcuts[i];
			if (ai.getmNormalDrawable() != null) {
				setDrawableBounds(ai.getmNormalDrawable(), ai.getmRadiusInPx(),
						ai.getmX(), ai.getmY());
			}
			if (ai.getmSelectedDrawable() != null) {
				setDrawableBounds(ai.getmSelectedDrawable(), ai.getmRadiusInPx(),
						ai.getmX(), ai.getmY());
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// After both translations the origin is the ring center, and px and py hold the finger
		// position relative to that same point.
		long time = System.currentTimeMillis();
		if (startTime == 0)
			startTime = time;
		canvas.translate(getPaddingLeft(), getPaddingTop());

		// the width and height of the locker view
		int iw = getWidth() - getPaddingLeft() - getPaddingRight();
		int ih = getHeight() - getPaddingBottom() - getPaddingTop();
		float px = touchX - getPaddingLeft() - iw / 2;
		float py = touchY - getPaddingTop() - (ih - textSize - ringPadding - ringSize / 2);
		float dis = iw / 2 - ringSize / 2;
		canvas.translate(iw / 2, ih - textSize - ringPadding - ringSize / 2);
		int lastSelectedSlot = selectedSlot;
		if (!pressed) {
			canvas.save();
			// The angle is the elapsed time modulo the period, as a fraction of 360 degrees; 1750
			// ms gives 180 degrees. Reposting after 50 ms keeps the ring turning while it is not
			// pressed.
			canvas.rotate(((time - startTime) % rotationPeriod) / 1.0f
					/ rotationPeriod * 360);

			if (!handled) {
				ringNormalDrawable.draw(canvas);
			}
			canvas.restore();
			postDelayed(redrawTask, 50);
		} else {
			selectedSlot = -1;
			// the right target is only taken when the enabled left target is not hit
			if (!(px < -dis + ringSize * 0.3f && py > -dis / 2 && leftEnabled)
					&& px > dis - ringSize * 0.3f && py > -dis / 2) {
				selectedSlot = 5;
			}
			for (ShotCutAppInfo ai : shortcuts) {
				if (ai.getmNormalDrawable() != null && !ai.ismIsSelected()) {
					ai.getmNormalDrawable().draw(canvas);
				}
			}
			// The shortcut regions are tested after the unlock target and override it. Above -dis
			// within the middle half gives slot 2 (shortcuts[1]), upper-left gives slot 1 and
			// upper-right gives slot 3.
			if (py < -dis && px > -dis / 2 && px < dis / 2) {
				selectedSlot = 2;
			} else if (py < -dis / 2 && px < -dis / 2) {
				selectedSlot = 1;
			} else if (py < -dis / 2 && px > dis / 2) {
				selectedSlot = 3;
			}
			if (selectedSlot == -1) {
				canvas.save();
				// With no target, the selected ring follows the finger. py is clamped to the range
				// [-dis, 0], so the ring moves only between its rest position and the shortcut
				// row; px is not clamped.
				if (py < -dis)
					py = -dis;
				if (py > 0)
					py = 0;
				canvas.translate(px, py);
				ringSelectedDrawable.draw(canvas);
				canvas.restore();
			}
		}
		if (selectedSlot == 5) {
			if (unlockSelectedDrawable != null) {
				unlockSelectedDrawable.draw(canvas);
			}
		} else if (unlockNormalDrawable != null) {
			unlockNormalDrawable.draw(canvas);
		}
		// Slot n uses shortcuts[n-1]. A slot without a selected drawable resets selectedSlot to
		// -1, and the loop then clears every flag. lastAppId changes only for a filled slot.
		if (selectedSlot >= 1 && selectedSlot <= 3) {
			ShotCutAppInfo ai = shortcuts[selectedSlot - 1];
			if (ai != null) {
				ai.setmIsSelected(true);
				Drawable drawable = ai.getmSelectedDrawable();
				if (drawable != null) {
					lastAppId = ai.getmId();
					drawable.draw(canvas);
				} else
					selectedSlot = -1;
				for (int i = 0; i < shortcuts.length; i++) {
					if (i != selectedSlot - 1) {
						shortcuts[i].setmIsSelected(false);
					}
				}
			}
		} else {
			for (ShotCutAppInfo ai : shortcuts) {
				ai.setmIsSelected(false);
			}
		}
		// Vibrates only when the finger moves from no target onto a target, not on every frame
		// spent over it.
		if (lastSelectedSlot == -1 && selectedSlot != -1) {
			vibrator.vibrate(30);
		}
		paint.setColor(Color.WHITE);
		paint.setTextSize(textSize);
		float tw = measureTextWidth(textSize, leftText);
		// The left and right labels sit at x = ±dis, below the ring center.
		canvas.drawText(leftText, -dis - tw / 2, ringSize / 2 - textSize / 2,
				paint);
		tw = measureTextWidth(textSize, rightText);
		canvas.drawText(rightText, dis - tw / 2, ringSize / 2 - textSize / 2,
				paint);

		// Measuring at 1.5x also leaves the paint at 1.5x, so the tips text is drawn larger,
		// centered above the ring.
		tw = measureTextWidth(textSize * 1.5f, tipsText);
		canvas.drawText(tipsText, -tw / 2, -ringSize / 2 - textSize / 2, paint);
	}

	public long getAppId() {
		// Id of the last shortcut whose selected drawable was drawn. It is -1 until one is hovered
		// and keeps its value after release.
		return lastAppId;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int modeW = MeasureSpec.getMode(widthMeasureSpec);
		int modeH = MeasureSpec.getMode(heightMeasureSpec);
		int sizeW = MeasureSpec.getSize(widthMeasureSpec);
		int sizeH = MeasureSpec.getSize(heightMeasureSpec);
		// Below that bound, the spec sizes are used as they are, whatever the mode.
		if (sizeW >= 650000 || sizeH >= 650000) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(sizeW, sizeH);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int iw = getWidth() - getPaddingLeft() - getPaddingRight();
		int ih = getHeight() - getPaddingBottom() - getPaddingTop();
		float dis = iw / 2 - ringSize / 2;
		// The unlock icons are placed at (dis, 0) and the rings at the ring center. Shortcuts are
		// then reloaded, so the shortcut store is read on every size change.
		setDrawableBounds(unlockNormalDrawable, ringSize / 3, dis, 0);
		setDrawableBounds(unlockSelectedDrawable, ringSize / 3, dis, 0);
		setDrawableBounds(ringNormalDrawable, ringSize / 3, 0, 0);
		setDrawableBounds(ringSelectedDrawable, ringSize / 3, 0, 0);
		loadShortcuts();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retValue = true;
		int action = event.getAction();

		// A press outside the center button returns false, so the rest of that gesture is not
		// delivered here. A press inside vibrates and passes pressed (true) to
		// setPageScrollEnabled.
		if (action == MotionEvent.ACTION_DOWN) {
			pressed = false;
			touchX = event.getX();
			touchY = event.getY();
			if (!isInCenterButton(touchX, touchY)) {
				retValue = false;
			} else {
				pressed = true;
				vibrator.vibrate(30);
				invalidate();
				if (inTouchListener != null) {
					inTouchListener.setPageScrollEnabled(pressed);
				}
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			if (!pressed) {
				retValue = false;
				selectedSlot = -1;
			} else {
				touchX = event.getX();
				touchY = event.getY();
				invalidate();
			}
		} else if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			// Cancel is treated like up: the slot selected by the last draw becomes a click on the
			// matching id. With no slot selected, the release time is recorded and tapPending is
			// set.
			pressed = false;
			if (inTouchListener != null) {
				inTouchListener.setPageScrollEnabled(pressed);
			}
			if (selectedSlot != -1) {
				switch (selectedSlot) {
				case 1:
					handled = onClick(R.id.btn_locker_app_one);
					break;
				case 2:
					handled = onClick(R.id.btn_locker_app_two);
					break;
				case 3:
					handled = onClick(R.id.btn_locker_app_three);
					break;
				case 4:
					handled = onClick(R.id.btn_locker_left);
					break;
				case 5:
					handled = onClick(R.id.btn_locker_right);
					break;
				}
			} else {
				lastTouchTime = System.currentTimeMillis();
				tapPending = true;
			}

			// Cleared so the next draw starts with no selection.
			selectedSlot = -1;
			invalidate();
		} else {
			retValue = false;
		}

		return retValue;
	}

	public void setLeftText(String t) {
		leftText = t;
		invalidate();
	}

	public void setOnInTouchListener(LockCallback listener) {
		this.inTouchListener = listener;
	}

	public void setRightText(String t) {
		rightText = t;
		invalidate();
	}

	public void setTipsText(String t) {
		tipsText = t;
		invalidate();
	}

}
