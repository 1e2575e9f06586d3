/*
 * Applies pinch zoom to a ZoomImageView, damping and clamping the scale and shifting its
 * translation so the point under the pinch focus stays put.
 */
package cn.briletia.common.widget;

import android.view.ScaleGestureDetector;

class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final ZoomImageView view;

    ZoomScaleListener(ZoomImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The square root damps the gesture, for example a factor of 1.21 becomes 1.1.
        view.scaleFactor = (float) Math.sqrt(detector.getScaleFactor());
        view.scale *= view.scaleFactor;

        // setup allowed scale
        view.scale = Math.max(0.8f, Math.min(view.scale, 2.0f));
        // Recomputed from the clamped result so the translation follows the real change: at 1.9, a
        // factor of 1.1 gives 2.09, which is clamped to 2.0, so the factor becomes 2.0/1.9.
        view.scaleFactor = view.scale / view.lastScale;

        view.lastScale = view.scale;
        view.focusX = detector.getFocusX();
        view.focusY = detector.getFocusY();

        view.translateX = view.focusX + (view.translateX - view.focusX) * view.scaleFactor;
        view.translateY = view.focusY + (view.translateY - view.focusY) * view.scaleFactor;

        view.invalidate();
        return true;
    }

}
