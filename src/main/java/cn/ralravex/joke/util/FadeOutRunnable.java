/*
 * Delayed step of a fade message: starts the fade-out animation on the text view and sets the view
 * GONE in the same call.
 */
package cn.ralravex.joke.util;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

final class FadeOutRunnable implements Runnable {
	final TextView view;
	final Animation animation;
	FadeOutRunnable(TextView view,Animation animation){
		this.view = view;
		this.animation = animation;
	}
	
	public void run() {
		view.startAnimation(animation);
		view.setVisibility(View.GONE);
	}
}
