/*
 * Runs when a page load has not finished within the delay posted by WebPageClient: it closes the
 * loading dialog and shows the error page.
 */
package cn.ralravex.joke.activity;

class LoadTimeoutTask implements Runnable {
    final BaseWebActivity activity;

    LoadTimeoutTask(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.dismissLoading();
        this.activity.showError();
    }
}
