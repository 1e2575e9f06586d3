/*
 * Handles every share dialog view's click by starting the exit animation, then reporting the view
 * id to the activity's listener.
 */
package cn.ralravex.joke.widget;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final ShareDialogFragment dialog;

    ShareClickListener(ShareDialogFragment dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.startExitAnimation();
        dialog.shareListener.onShareClick(v.getId());
    }
}
