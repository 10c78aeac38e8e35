package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;

/**
 * The Class BitmapDisplayTask.
 */
final class BitmapDisplayTask implements Runnable {

	/** The bitmap to display. */
	private final Bitmap bitmap;

	/** The task that load the bitmap. */
	final BitmapLoadTask task;

	/**
	 * Instantiates a new bitmap display task.
	 * 
	 * @param task
	 *            the task
	 * @param bitmap
	 *            the bitmap
	 */
	BitmapDisplayTask(BitmapLoadTask task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {

		// The listener fires for every delivered bitmap, even one the view no longer wants.
		task.loader.gallery.imageShownListener.onImageShown();
		// Final check on the UI thread, as the view may be rebound between post and run.
		if (task.key == task.target.getTag()) {
			task.target.setBackgroundDrawable(new AlphaFadeBitmapDrawable(bitmap));
		}
	}
}
