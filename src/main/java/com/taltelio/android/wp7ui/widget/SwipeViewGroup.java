package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * A view group that takes a horizontal drag over from its children: the touch state and the
 * intercepting shared by WPPanorama and WPPivotControl, which move their content themselves.
 */
abstract class SwipeViewGroup extends ViewGroup
{
	final Scroller scroller;
	VelocityTracker velocityTracker;
	final int touchSlop;
	final int minimumFlingVelocity;

	float downX;
	float downY;
	float lastX;
	boolean dragging = false;

	SwipeViewGroup(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new DecelerateInterpolator());
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
	}

	/**
	 * Whether a drag may start now.
	 */
	boolean canSwipe() {
		return true;
	}

	/**
	 * Called when a touch has stopped the running animation.
	 */
	void onAnimationCaught() {
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = event.getX();
				downY = event.getY();
				// A touch during the animation catches the content where it is.
				dragging = !scroller.isFinished();
				if (dragging) {
					scroller.abortAnimation();
					onAnimationCaught();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				final float dx = Math.abs(event.getX() - downX);
				if (!dragging && canSwipe() && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
					dragging = true;
					lastX = event.getX();
					if (getParent() != null)
						getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
		}
		return dragging;
	}
}
