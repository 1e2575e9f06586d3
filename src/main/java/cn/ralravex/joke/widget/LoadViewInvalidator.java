/*
 * Runnable that requests a redraw of the given load-more view when run.
 */
package cn.ralravex.joke.widget;

class LoadViewInvalidator implements Runnable {
    final LoadMoreView loadView;

    LoadViewInvalidator(LoadMoreView loadView) {
        this.loadView = loadView;
    }

    public void run() {
        loadView.invalidate();
    }
}
