/*
 * Single-thread job for HomeAlbumArtLoader.displaySwitcher that loads art for an ImageSwitcher and
 * posts a SwitcherArtDisplayTask, skipping the work whenever the switcher carries a different tag
 * object.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.widget.ImageSwitcher;

final class SwitcherArtLoadTask implements Comparable, Runnable {
	private final long createdTime;
	private volatile Object tag;
	volatile ImageSwitcher switcher;
    final HomeAlbumArtLoader owner;

    @Override
    public final int compareTo(Object other) {
		// The waiting switcher load created last compares as smallest and so runs next.
		return (createdTime < ((SwitcherArtLoadTask) other).createdTime) ? 1 : -1;
	}

	public SwitcherArtLoadTask(HomeAlbumArtLoader owner, Object tag, ImageSwitcher switcher) {
        this.owner = owner;
		this.createdTime = SystemClock.elapsedRealtime();
		this.tag = tag;
		this.switcher = switcher;
	}

	@Override
	public final void run() {
		try {
			// Identity check against the tag displaySwitcher set. A later call with another tag
			// object makes this fail, but Integer.valueOf returns the same object for ids from
			// -128 to 127, so repeating such an id still passes.
			if(tag == switcher.getTag()) {
				// Uses one size for both sides and passes fetch as false, so the switcher never
				// triggers a download.
				Bitmap bitmap = owner.loadCachedBitmap(tag, owner.useLargeSize ? owner.thumbHeight : owner.thumbWidth, false);
				// Checked again after the load; a null bitmap is posted as well, so the switcher
				// shows the placeholder colour.
				if(tag == switcher.getTag()) {
					owner.handler.post(new SwitcherArtDisplayTask(this, bitmap));
				}
			}
		} catch(Exception e) {}
	}
}
