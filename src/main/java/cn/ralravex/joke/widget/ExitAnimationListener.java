/*
 * Dismisses the share dialog once its exit slide animation ends; start and repeat events are
 * ignored.
 */
package cn.ralravex.joke.widget;

import android.view.animation.Animation;

class ExitAnimationListener implements Animation.AnimationListener {
    final ShareDialogFragment dialog;

    ExitAnimationListener(ShareDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
