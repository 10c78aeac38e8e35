package app.obdevan.and.wpmusicfree;

/**
 * Told when a screen's playback service connection is up and the service reference is set.
 */
interface ServiceReadyListener {
	void onServiceReady();
}
