package cn.ralravex.joke.widget;

class LoadViewInvalidator implements Runnable {
    final LoadView loadView;

    LoadViewInvalidator(LoadView loadView) {
        this.loadView = loadView;
    }

    public void run() {
        loadView.invalidate();
    }
}
