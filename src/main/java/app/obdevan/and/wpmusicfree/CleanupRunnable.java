/*
 * Runs the podcast service's cleanup and prints any exception or out-of-memory error it raises. It
 * then stops the service whether or not cleanup failed.
 */
package app.obdevan.and.wpmusicfree;

final class CleanupRunnable implements Runnable {
	final PodcastService podcastService;

	CleanupRunnable(PodcastService service) {
		podcastService = service;
	}

	public final void run() {
		try {
			podcastService.cleanUp();
		} catch (OutOfMemoryError ooe) {
			ooe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		podcastService.stopSelf();
	}
}
