/*
 * Records the panorama's width and computed height after layout, then fits the background image to
 * the measured height once.
 */
package com.taltelio.android.wp7ui.widget;

final class PanoramaLayoutRunnable implements Runnable {
	final WPPanorama panorama;
    PanoramaLayoutRunnable(final WPPanorama panorama) {
        this.panorama = panorama;
    }

    @Override
    public final void run() {
        panorama.viewWidth = panorama.getWidth();
        panorama.viewHeight = WPPanorama.computeHeight(panorama);
        if (panorama.backgroundDrawable != null) {
            // Skips the resize while either dimension is zero.
            if (panorama.viewWidth * panorama.viewHeight != 0) {
                if (!panorama.backgroundDrawable.isScaled()) {
                    panorama.backgroundDrawable.resizeImage(panorama.getMeasuredHeight());
                }
            }
        }
    }
}
