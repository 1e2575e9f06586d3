/*
 * After layout, slides the tip arrow right by twice its own width in an endless one-second
 * accelerating loop that restarts from the origin each pass; e.g. an arrow 24 px wide moves 48 px.
 */
package cn.ralravex.joke.widget.locker;

import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

class ShareTipSlideListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ScreenView screenView;

	ShareTipSlideListener(ScreenView screenView) {
		this.screenView = screenView;
	}

	@Override
	public void onGlobalLayout() {
		// The width is read here because it is zero before layout.
		float x = (screenView.tipArrow.getWidth()) * 2;
		TranslateAnimation animation = new TranslateAnimation(0f, x, 0f, 0f);
		animation.setDuration(1000);
		animation.setRepeatMode(1);
		animation.setRepeatCount(-1);
		animation.setInterpolator(AnimationUtils.loadInterpolator(screenView.context,
				android.R.anim.accelerate_interpolator));
		screenView.tipArrow.startAnimation(animation);
	}
}
