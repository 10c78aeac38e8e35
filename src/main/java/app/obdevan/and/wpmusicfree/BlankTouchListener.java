/*
 * Lets a down touch end the parent's progress timer early, once for each time touchActive is set.
 */
package app.obdevan.and.wpmusicfree;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class BlankTouchListener implements OnTouchListener {
	final RemoteAlbumSelected parent;
	
	BlankTouchListener(RemoteAlbumSelected parent){
		this.parent = parent;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// The flag is cleared before the timer is stopped, so later touches pass through until the
		// parent sets touchActive again.
		if (parent.touchActive) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				parent.touchActive = false;
				// Calling cancel stops further ticks, and onFinish is then called by hand so the
				// finish work still runs at once.
				parent.progressTimer.cancel();
				parent.progressTimer.onFinish();
			}
		}
		// Returning false leaves the event unconsumed, so the view's own handling still runs.
		return false;
	}
}
