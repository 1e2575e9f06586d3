package cn.briletia.common.widget;

import android.os.SystemClock;

class ZoomFlingAnimator implements Runnable {
    final ZoomImageView view;
    private float remainingX;
    private float remainingY;
    private float remainingTime;
    private long lastTime;

    public ZoomFlingAnimator(ZoomImageView view) {
        this.view = view;
    }

    public void cancel() {
        view.removeCallbacks(this);
    }

    public void start(float remainingX, float remainingY, long time) {
        this.remainingTime = time;
        this.remainingX = remainingX;
        this.remainingY = remainingY;
        this.lastTime = SystemClock.uptimeMillis();

        cancel();
        view.post(this);
    }

    @Override
    public void run() {
        long currentTime = SystemClock.uptimeMillis() - lastTime;
        lastTime = SystemClock.uptimeMillis();

        // calculating each step
        int count = Math.max(1, (int) (remainingTime / currentTime));
        float countX = remainingX / count;
        float countY = remainingY / count;

        view.translateX += countX;
        view.translateY += countY;

        remainingX -= countX;
        remainingY -= countY;
        remainingTime -= currentTime;

        view.invalidate();

        if (remainingTime > currentTime) {
            view.post(this);
        }
    }
}
