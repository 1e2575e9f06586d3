/*
 * Once layout has given the views their sizes, starts an endless one-second leftward slide of the
 * target view across its container's inner width, using an accelerating pace.
 */
package cn.ralravex.joke.widget.locker;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

class JokeBannerSlideListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final JokeView jokeView;
	final View container;
	final View target;

	JokeBannerSlideListener(JokeView jokeView, View container, View target) {
		this.jokeView = jokeView;
		this.container = container;
		this.target = target;
	}

	@Override
	public void onGlobalLayout() {
		// Distance is the free inner width of the container, negated to move left; e.g. container
		// 400, target 100 and padding 20 plus 20 give -260 px. Widths are zero before layout,
		// which is why this runs from the global-layout hook.
		float x = (container.getWidth() - target.getWidth() - container.getPaddingLeft() - container.getPaddingRight()) * (-1);
		TranslateAnimation animation = new TranslateAnimation(0f, x, 0f, 0f);
		animation.setDuration(1000);
		// 1 is Animation.RESTART and -1 is INFINITE, so every pass jumps back to the start and the
		// loop never ends.
		animation.setRepeatMode(1);
		animation.setRepeatCount(-1);
		animation.setInterpolator(AnimationUtils.loadInterpolator(jokeView.context,
				android.R.anim.accelerate_interpolator));
		target.startAnimation(animation);
	}
}
