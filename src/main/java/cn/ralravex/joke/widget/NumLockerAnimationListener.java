/*
 * When the shake animation ends, redraws the locker's digit indicators, which by then reflect the
 * input buffer cleared after the failed check.
 */
package cn.ralravex.joke.widget;

import android.view.animation.Animation;

import cn.ralravex.joke.adapter.AnimationListenerAdapter;

/**
 * 数字锁的动画结束回调
 */
class NumLockerAnimationListener extends AnimationListenerAdapter {
    final NumLockerView lockerView;

    NumLockerAnimationListener(NumLockerView lockerView) {
        this.lockerView = lockerView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        lockerView.updateIndicators();
    }
}
