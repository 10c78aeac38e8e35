/*
 * AlbumArtLoader2 queues one of these jobs per view on a cache miss. The job loads the bitmap,
 * stores it in the memory cache and posts an ArtDisplayTask. It checks the view's tag by identity,
 * so work for a reused view is skipped.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;

final class ArtLoadTask implements Comparable, Runnable {
	private final long createdTime;
	private volatile Object tag;
	volatile View view;
    final AlbumArtLoader2 owner;

    @Override
    public final int compareTo(Object other) {
		// A newer task compares as smaller and so leaves the PriorityBlockingQueue first.
		return (createdTime < ((ArtLoadTask) other).createdTime) ? 1 : -1;
	}

	public ArtLoadTask(AlbumArtLoader2 owner, Object tag, View view) {
        this.owner = owner;
		this.createdTime = SystemClock.elapsedRealtime();
		this.tag = tag;
		this.view = view;
	}

	@Override
	public final void run() {
		if (tag == view.getTag()) {
			try {
				Bitmap bitmap = owner.loadCachedBitmap(tag);
				if (bitmap != null) {
					owner.memoryCache.put(tag, bitmap);
					// Checked again after the slow load because the view may have been re-tagged
					// meanwhile; the bitmap is cached regardless, so the next display for this key
					// is a hit.
					if(tag == view.getTag()) {
						owner.handler.post(new ArtDisplayTask(this, bitmap));
					}
				}
			} catch(Exception e) {}
		}
	}
}
