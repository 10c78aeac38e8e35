package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Watches the touches an activity passes to filterTouch and reports each fling of at least 100 dp
 * to the listener as a swipe: 1 up, 2 down, 3 left, 4 right. The longer axis decides the
 * direction.
 */
final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	static final int SWIPE_UP = 1, SWIPE_DOWN = 2, SWIPE_LEFT = 3, SWIPE_RIGHT = 4;
	private GestureDetector detector;
	private SwipeListener listener;
	private final float minDistance;
	private final float minVelocity;

	SwipeGestureListener(Activity activity, SwipeListener listener) {
		this.detector = new GestureDetector(activity, this);
		this.listener = listener;
		this.minDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, activity.getResources().getDisplayMetrics());
		this.minVelocity = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, activity.getResources().getDisplayMetrics());
	}

	/**
	 * Only looks at the event; it is never consumed here.
	 */
	final void filterTouch(MotionEvent event) {
		if (detector != null)
			detector.onTouchEvent(event);
	}

	/**
	 * Drops the detector and the listener; later touches are ignored.
	 */
	final void release() {
		detector = null;
		listener = null;
	}

	@Override
	public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
		if (start == null || end == null || listener == null)
			return false;
		final float dx = end.getX() - start.getX();
		final float dy = end.getY() - start.getY();
		if (Math.abs(dx) > Math.abs(dy)) {
			if (Math.abs(dx) >= minDistance && Math.abs(velocityX) >= minVelocity) {
				listener.onSwipe(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
				return true;
			}
		} else if (Math.abs(dy) >= minDistance && Math.abs(velocityY) >= minVelocity) {
			listener.onSwipe(dy < 0 ? SWIPE_UP : SWIPE_DOWN);
			return true;
		}
		return false;
	}
}
