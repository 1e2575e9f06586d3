/*
 * Animation listener for the guide screen that starts the hand view's translate animation again
 * each time the animation it is attached to ends.
 */
package cn.ralravex.joke.activity;

import android.view.animation.Animation;

import cn.ralravex.joke.adapter.AnimationListenerAdapter;

class GuideAnimationListener extends AnimationListenerAdapter {
    final GuideActivity activity;

    GuideAnimationListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.handView.startAnimation(this.activity.translateAnimation);
    }
}
