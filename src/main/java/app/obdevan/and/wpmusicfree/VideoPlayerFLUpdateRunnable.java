/*
 * When run, tells the host's fullscreen controller to hide; as a Runnable it can be posted to run
 * later.
 */
package app.obdevan.and.wpmusicfree;

final class VideoPlayerFLUpdateRunnable implements Runnable {
	final	VideoPlayerFL	activity;
	VideoPlayerFLUpdateRunnable(VideoPlayerFL host) {
		activity = host;
	}

	@Override
	public void run() {
		activity.fullscreenController.hide();
	}

}
