/*
 * Moves a ZoomImageView's translation by a set distance over a set time, one frame per posted run.
 * Each frame spreads the remaining distance evenly over the frames that the remaining time still
 * allows.
 */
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

        // Removes any run already queued, so only one fling chain is posting at a time.
        cancel();
        view.post(this);
    }

    @Override
    public void run() {
        long elapsed = SystemClock.uptimeMillis() - lastTime;
        lastTime = SystemClock.uptimeMillis();

        // calculating each step
        int steps = Math.max(1, (int) (remainingTime / elapsed));
        // Example: with 300 ms left and 16 ms since the last frame, steps is 18, so this frame
        // moves 1/18 of what remains; a floor of one step makes a late frame cover the whole rest.
        float stepX = remainingX / steps;
        float stepY = remainingY / steps;

        view.translateX += stepX;
        view.translateY += stepY;

        remainingX -= stepX;
        remainingY -= stepY;
        remainingTime -= elapsed;

        view.invalidate();

        // Stops once less than one frame's worth of time remains.
        if (remainingTime > elapsed) {
            view.post(this);
        }
    }
}
