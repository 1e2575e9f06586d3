/*
 * Inflates its layout, then registers itself as the grid's GestureListener and as the back view's
 * click listener. It checks each finished pattern against the gesture password from
 * PasswordManager. A match goes to onPasswordCorrect; a miss turns the prompt red, shakes it and
 * clears the grid after a second. reset clears the grid at once and restores the white prompt.
 * With no callback set, matches and back clicks do nothing.
 */
package cn.ralravex.joke.widget.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nxouj.wjlb.R;
import cn.ralravex.joke.manager.PasswordManager;
import cn.ralravex.joke.widget.VerifyPasswordCallBack;

/** The lock screen's gesture lock: the drawn pattern must be the saved gesture password. */
public class GestureLockView extends LinearLayout implements GestureListener, View.OnClickListener {
	private final GestureContentView gestureView;
	private final TextView tipsView;
	private VerifyPasswordCallBack verifyCallback;

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.widget_gesture_locker, this);
		gestureView = (GestureContentView) findViewById(R.id.gesture_content);
		tipsView = (TextView) findViewById(R.id.tv_tips);
		gestureView.setCallBack(this);
		findViewById(R.id.tv_back).setOnClickListener(this);
	}

	public void setVerifyPasswordCallBack(VerifyPasswordCallBack callback) {
		this.verifyCallback = callback;
	}

	public void reset() {
		gestureView.clearDrawnLine(0L);
		tipsView.setText("绘制解锁图案");
		tipsView.setTextColor(0xFFFFFFFF);
	}

	@Override
	public void onGestureHold() {
	}

	@Override
	public void onGestureEnd() {
	}

	@Override
	public void onGestureComplete(String pattern) {
		// String.equals returns false for a null saved password, so every pattern counts as wrong
		// in that case.
		if (pattern.equals(PasswordManager.getInstance(getContext()).getGesturePassword())) {
			if (verifyCallback != null) {
				verifyCallback.onPasswordCorrect();
			}
		} else {
			tipsView.setText("图案错误，请重试");
			tipsView.setTextColor(getResources().getColor(R.color.red_text));
			tipsView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
			// The delay leaves the wrong pattern visible for a second; a new touch cancels that
			// clear and starts over.
			gestureView.clearDrawnLine(1000L);
		}
	}

	@Override
	public void onClick(View v) {
		if (verifyCallback != null) {
			verifyCallback.onBackClicked();
		}
	}
}
