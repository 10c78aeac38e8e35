/*
 * Applies a loaded artist bitmap to home.panorama on the UI thread, then drops the carrier's
 * reference to it.
 */
package app.obdevan.and.wpmusicfree;

import android.util.Log;

final class ArtUiRunnable implements Runnable{
	private final ArtLoadRunnable task;
	
	ArtUiRunnable(ArtLoadRunnable task){
		this.task = task;
	}
	
	@Override
	public final void run() {
		Log.d("ZPP", "SET B");
		task.owner.home.panorama.setImage(task.art);
		task.art = null;
	}
}
