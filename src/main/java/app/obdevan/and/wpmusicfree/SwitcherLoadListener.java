package app.obdevan.and.wpmusicfree;

/**
 * Told by SwitcherArtLoader when a load begins.
 */
interface SwitcherLoadListener {
	void onLoadStart();
}
