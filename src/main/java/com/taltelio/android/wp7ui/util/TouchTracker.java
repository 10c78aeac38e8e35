package com.taltelio.android.wp7ui.util;

import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * A thin wrapper around {@link VelocityTracker} that reports the vertical speed of a pointer.
 */
public final class TouchTracker
{
	private final VelocityTracker tracker;

	private TouchTracker(final VelocityTracker tracker) {
		this.tracker = tracker;
	}

	public static TouchTracker obtain() {
		return new TouchTracker(VelocityTracker.obtain());
	}

	public final void addMovement(final MotionEvent event) {
		tracker.addMovement(event);
	}

	/**
	 * @param units time unit of the velocity in milliseconds (1000 gives pixels per second)
	 */
	public final void computeCurrentVelocity(final float units) {
		tracker.computeCurrentVelocity((int) units);
	}

	/**
	 * Vertical velocity of the given pointer, positive downwards, as of the last
	 * {@link #computeCurrentVelocity(float)}.
	 */
	public final float getVelocity(final int pointerId) {
		return tracker.getYVelocity(pointerId);
	}
}
