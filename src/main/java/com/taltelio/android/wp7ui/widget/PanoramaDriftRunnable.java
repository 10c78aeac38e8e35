package com.taltelio.android.wp7ui.widget;

/**
 * Moves the background of a {@link WPPanorama} one step while its animation mode is on.
 */
final class PanoramaDriftRunnable implements Runnable {
	final WPPanorama panorama;

	PanoramaDriftRunnable(final WPPanorama panorama) {
		this.panorama = panorama;
	}

	@Override
	public final void run() {
		panorama.drift();
	}
}
