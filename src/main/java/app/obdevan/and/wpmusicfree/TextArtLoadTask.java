/*
 * Tile job for HomeAlbumArtLoader.display that loads art at thumbWidth with downloads allowed,
 * caches it under the album id and posts a TextArtDisplayTask. Before and after the load, it
 * checks that the view's imageSize still holds the key.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.os.SystemClock;

import app.obdevan.customview.HomeImageTextView;

final class TextArtLoadTask implements Comparable, Runnable {
	private final long createdTime;
	final Integer key;
	final HomeImageTextView view;
    final HomeAlbumArtLoader owner;

    @Override
    public final int compareTo(Object other) {
		// A newer task compares as smaller and runs first from the fetch pool's queue.
		return (createdTime < ((TextArtLoadTask) other).createdTime) ? 1 : -1;
	}

	public TextArtLoadTask(HomeAlbumArtLoader owner, Integer key, HomeImageTextView view) {
        this.owner = owner;
		this.createdTime = SystemClock.elapsedRealtime();
		this.key = key;
		this.view = view;
	}

	@Override
	public final void run() {
		try {
			// Compared by value, not identity, so a tile rebound to the same album keeps this
			// load.
			if(this.key.intValue() == this.view.imageSize) {
				Bitmap bitmap = owner.loadCachedBitmap(key, owner.thumbWidth, true);
				if (bitmap != null && key != null) {
					// Cached even if the tile has moved on, so showing that album again is a
					// memory-cache hit.
					owner.memoryCache.put(key, bitmap);
					if(key.intValue() == view.imageSize) {
						owner.handler.post(new TextArtDisplayTask(this, bitmap));
					}
				}
			}
		} catch(Exception e) {}
	}
}
