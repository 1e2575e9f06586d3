/*
 * Delayed task posted by scheduleLoading that shows the web activity's loading dialog or dismisses
 * it, according to the show flag given at construction.
 */
package cn.ralravex.joke.activity;

class ProgressRunnable implements Runnable {
    final BaseWebActivity activity;
    final boolean show;

    ProgressRunnable(BaseWebActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void run() {
        if(this.show) {
            this.activity.showLoading();
        } else {
            this.activity.dismissLoading();
        }

    }
}
