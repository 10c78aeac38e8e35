/*
 * Implements a status bar strip that reaches the platform's private status bar service through
 * reflection and turns touches into expand or show-and-hide actions. At construction the service
 * name is read from a hidden Context constant, falling back to "statusbar". The service object is
 * then fetched, and its expand, collapse and disable methods are looked up once. On first layout
 * with dropping allowed, every visible child except an unpulled clock is translated up out of
 * view. A slow short tap then schedules a delayed hide through the Handler, while a fast pull
 * longer than the view's height invokes expand. The configuration flags survive recreation through
 * a Bundle.
 */
package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.taltelio.android.wp7ui.util.DisplayInfo;
import com.taltelio.android.wp7ui.util.TouchTracker;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * This class takes a RelativeLayout as its base and turns it into
 * a functional WP7 style status bar.
 * 
 * @see TouchTracker
 */
public class StatusBarView extends RelativeLayout {
	
	private final String statusBarName = "statusbar";
	private final String bottomResName = "status_bar_bottom";
	private final String actionTransparent = "com.android.systemui.statusbar.TRANSPARENT";
	private final String actionOpaque = "com.android.systemui.statusbar.OPAQUE";
	private final String actionTapEvent = "com.android.server.status.StatusBarView.STATUS_BAR_TAP_EVENT";
	private final String actionReady = "com.android.systemui.statusbar.StatusBarService.STATUS_BAR_READY";
	private final String carrierResName = "status_bar_compact_carrier";
	
	/**
	 * Swipe animation related variables.
	 */
	private final int tapTimeout = 350;
	private final int dragDistance = 50;
	private final int animDuration = 250;
	
	private final String superStateKey = "superstate";
	private final String lockKey = "lock";
	private final String indexableKey = "indexable";
	private final String dropAllowedKey = "drop_allowed";
	private final String expandAllowedKey = "expand_allowed";
	private final String pullClockKey = "pull_clock";
	private final String screenKey = "screen";
	
	/**
	 * Private statusbar service constants.
	 * @see android.content.Context.STATUS_BAR_SERVICE
	 */
	private final String serviceFieldName = "STATUS_BAR_SERVICE";
	/**
	 * Reflective handle to the hidden Context constant naming the status bar service; it stays
	 * null if the field cannot be found, and getStatusBarServiceName then keeps the default name.
	 */
	private Field statusBarServiceField;
	{
		// Any failure is swallowed so that construction still succeeds where the field is absent.
		try {
			statusBarServiceField = Context.class.getDeclaredField(serviceFieldName);
			if (statusBarServiceField != null)
				statusBarServiceField.setAccessible(true);
		} catch (Throwable t) {

		}
	}
	
	private final int defaultSlots = 8;
	
	private int hideDelaySeconds = 8;
	/**
	 * Pointer whose movement decides pull versus tap; it is replaced on every ACTION_DOWN and read
	 * back on ACTION_UP.
	 */
	private int activePointerId = 255;
	private int backgroundColor = Color.TRANSPARENT;
	StatusCallback callback;
	
	private TouchTracker touchTracker;
	private float touchStartX;
	private float touchStartY;
	private int displayHeight;
	private int displayWidth;
	private int touchSlop;
	boolean expanded = false;
	boolean dropAllowed = true;
	private boolean expandInvoked = false;
	private boolean expandAllowed = true;
	private boolean layoutDone = false;
	boolean hideScheduled= false;
	boolean refreshPending = false;
	private boolean indexable = false;
	private boolean locked = false;
	boolean pullClock = false;
	private boolean screenOn = true;
	/**
	 * One flag per child, set in onLayout: true for a clock left in place, false for a child slid
	 * up. removeView keeps it aligned with child positions.
	 */
	private boolean[] animatedChildren;
	private final ArrayList<WeakReference<View>> listeners = new ArrayList<WeakReference<View>>();
	private Class<?> serviceClass = null;
	private Method expandMethod = null;
	private Method collapseMethod = null;
	private Method disableMethod = null;
	private final Handler handler = new Handler();
	public final int flagOne = 1;
	public final int flagTwo = 2;
	public final int flagFour = 4;
	public final int flagNone = 0;
	
	private final int minFlingSpeed = 38;
	
	private final int pullDistance = 50; 
	
	/**
	 * System status bar height.
	 */
	private final int statusBarHeightId =
			Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
	/**
	 * Stays -1 when the system dimension is missing or cannot be resolved.
	 */
	private int statusBarHeight = -1;
	{
		// getIdentifier returns 0 when no such resource exists, so the size lookup is skipped.
		if (statusBarHeightId != 0)
			try {
				statusBarHeight = Resources.getSystem().getDimensionPixelSize(statusBarHeightId);
			} catch (Resources.NotFoundException e) {
				
			}
	}
	
	/**
	 * Reference density for the status bar.
	 */
	public final int refDensity = 320;
	
	/*
	 * Interpolators used for various animations.
	 */
	final BounceInterpolator bounceInterpolator = new BounceInterpolator();
	final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
	
	/**
	 * Posted by scheduleHide, and cancelled before rescheduling in onTouchEvent and on detach.
	 */
	private final Runnable hideRunnable = new HideRunnable(this);
	
	private boolean childrenDrawn = false;
	/**
	 * Null when the system returns nothing under the resolved name; the method lookups are then
	 * skipped and expandStatusBar returns false.
	 */
	private final Object statusBarService;
	
	@SuppressWarnings("unchecked")
	public StatusBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		//ROM name used to refer to status bar service.
		String statusBarSvcName = getStatusBarServiceName(context);
		
		statusBarService = context.getSystemService(statusBarSvcName);
		
		//Load our attributes.
		if (attrs != null && attrs != null) {
			expandAllowed = attrs.getAttributeBooleanValue("http://schema.taltelio.com/wp7ui", "expand", expandAllowed);
			dropAllowed = attrs.getAttributeBooleanValue("http://schema.taltelio.com/wp7ui", "drop", dropAllowed);
			indexable = attrs.getAttributeBooleanValue("http://schema.taltelio.com/wp7ui", "indexable", indexable);
			
			int color = attrs.getAttributeIntValue("http://schema.taltelio.com/wp7ui", "color", Integer.MAX_VALUE);
			// Integer.MAX_VALUE serves as the marker for an absent color attribute.
			if (color != Integer.MAX_VALUE)
				applyColorRecursive(this, color);
		}
		
		final DisplayInfo info = DisplayInfo.getInstance(getContext());
		displayWidth = info.getWidth();
		displayHeight = info.getHeight();
		touchSlop = info.getTouchSlop();
		
		// The method lookups run only with a service instance; each failed lookup leaves its
		// method null so callers degrade quietly.
		if (statusBarService != null) {
			if (serviceClass == null)
				serviceClass = statusBarService.getClass();
			
			if (expandMethod == null) {
				try {
					expandMethod = serviceClass.getDeclaredMethod("expand");
					if (expandMethod != null)
						expandMethod.setAccessible(true);
				} catch (Throwable t) { }
			}
			
			if (collapseMethod == null) {
				try {
					collapseMethod = serviceClass.getDeclaredMethod("collapse");
					if (collapseMethod != null)
						collapseMethod.setAccessible(true);
				} catch (Throwable t) { }
			}
			
			if (disableMethod == null) {
				try
				{
					// disable takes a single primitive int, so the lookup must name Integer.TYPE
					// rather than Integer.class.
					disableMethod = serviceClass.getDeclaredMethod("disable", new Class[] { Integer.TYPE });
					if (disableMethod != null)
						disableMethod.setAccessible(true);
				}
				catch (Throwable t)
				{
				}
			}
		}
		// Keeps the child drawing caches used by animations, such as the slide-up started in
		// onLayout.
		setPersistentDrawingCache(PERSISTENT_ANIMATION_CACHE);
	}
	
	/**
	 * Status bar service constant that varies depending on the ROM.
	 * @see android.content.Context.STATUS_BAR_SERVICE
	 */
	private final String getStatusBarServiceName(Context c) {
		// Returns the hidden constant's value when reflection can read it; otherwise it returns
		// the default "statusbar".
		String name = statusBarName;
		if (statusBarServiceField != null) {
			try {
				Object value = statusBarServiceField.get(c);
				
				if (value != null)
					name = value.toString();
			} catch (Throwable t) {
				
			}
		}
		return name;
	}
	
	/**
	 * Resetting this flag makes the next tap refresh before scheduling instead of only
	 * rescheduling the pending hide.
	 */
	static void clearHideScheduled(StatusBarView view) {
		view.hideScheduled = false;
	}
	
	static void clearRefreshPending(StatusBarView view) {
		view.refreshPending = false;
	}
	
	/**
	 * Calls the service's expand method reflectively. It returns true and records expandInvoked
	 * only when the call completed, and false if the method was never found or threw.
	 */
	private boolean expandStatusBar() {
		boolean expanded = false;
		
		if (expandMethod == null)
			return false;
		
		try {
			expandMethod.invoke(statusBarService);
		} catch (Throwable localThrowable) {
			return expanded;
		}
		expandInvoked = true;
		expanded = true;
		
		return expanded;
	}
	
	private void applyColorRecursive(android.view.ViewGroup parent, int color) {
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			if (child instanceof android.view.ViewGroup)
				applyColorRecursive((android.view.ViewGroup)child, color);
		}
	}
	
	@Override
	public void setBackgroundColor(int color) {
		if (color != backgroundColor) {
			backgroundColor = color;
			super.setBackgroundColor(color);
			
			for (WeakReference<View> weakRef : listeners) {
				if (weakRef != null && weakRef.get() != null) {
					View v = weakRef.get();
				}
				if (weakRef != null && weakRef.get() == null) {
					int index = listeners.indexOf(weakRef);
					if (index >= 0)
						listeners.remove(index);
				}					
			}
		}
	}
	
	@Override
	public void removeView(View v) {
		// Rebuilds animatedChildren one entry shorter, copying each remaining child's flag to its
		// new position before the view is removed. Example: with children A, B, C flagged [t, f,
		// t], removing B yields [t, t].
		if (v != null) {
			final int childCount = getChildCount();
			final boolean[] originalArray = animatedChildren;
			animatedChildren = new boolean[childCount - 1];
			int index = 0;
			
			for (int i = 0; i < childCount; i++) {
				if (!v.equals(getChildAt(i))) {
					// Bounds the copy when v is not among the children, so the shorter array is
					// never overrun.
					if (index < childCount - 1) {
						// The flags may not have been created yet.
						if (originalArray != null)
							animatedChildren[index] = originalArray[i];
						index++;
					}
				}
			}
			super.removeView(v);
		}
	}
	
	final synchronized void refresh() {
		updateChildren();
	}
	
	private synchronized void updateChildren() {
		final int childCount = getChildCount();
		
		// Created lazily when a refresh runs before the first layout has built the array.
		if (animatedChildren == null)
			animatedChildren = new boolean[childCount];
		
		new ChildRefresher(this);
		
		for (int i = 0; i < childCount; i++) {
			View c = null;
			
			// In indexable mode the i-th slot is found by searching the children for an
			// IndexedView whose getIndex equals i, rather than by position.
			if (indexable) {
				final int childCount2 = getChildCount();
				
				for (int j = 0; j < childCount2; j++) {
					c = getChildAt(j);
					if (c != null && c instanceof IndexedView && ((IndexedView)c).getIndex() == i)
						break;
				}
			} else {
				getChildAt(i);
			}
			if (getChildAt(i) instanceof WPDigitalClock) {
				getChildAt(i);
			}
		}
	}
	
	/**
	 * Refreshes only while expanded, marking refreshPending before the refresh runs.
	 */
	static void refreshIfExpanded(StatusBarView view) {
		if (view.expanded) {
			view.refreshPending = true;
			view.refresh();
		}
	}
	
	private void scheduleHide() {
		// hideDelaySeconds is in seconds while postDelayed takes milliseconds; the default of 8
		// gives 8000 ms.
		handler.postDelayed(hideRunnable, hideDelaySeconds * 1000);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean pulled = false;
		
		// A locked bar falls through to RelativeLayout's default handling, and none of the gesture
		// logic runs.
		if (locked) {
			return super.onTouchEvent(event);
		}
		
		if (dropAllowed)
			invalidate();
		
		synchronized(event) {
			float pulledDistance;
			int velocity;
			int index;
			
			// The tracker is obtained lazily and dropped on detach, so a reattached view gets a
			// fresh one.
			if (touchTracker == null)
				touchTracker = TouchTracker.obtain();
			touchTracker.addMovement(event);
			
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			
				case MotionEvent.ACTION_DOWN:
					
					// Tracks the last pointer in the event. If its index cannot be resolved,
					// pointer 0 and the primary coordinates are used instead.
					activePointerId = event.getPointerId(
									Math.max(0, event.getPointerCount() - 1));
					try {
						index = event.findPointerIndex(activePointerId);
						touchStartX = event.getX(index);
						touchStartY = event.getY(index);
					} catch (Throwable t) {
						//Can't use pointer ID!
						activePointerId = 0;
						touchStartX = event.getX();
						touchStartY = event.getY();
					}
					
					break;
				
				case MotionEvent.ACTION_UP: {
					// The touch slop is passed as the velocity unit, and the result is compared
					// with tapTimeout (350) below.
					touchTracker.computeCurrentVelocity((float) touchSlop);
					
					velocity = (int) touchTracker.getVelocity(activePointerId);
					
					index = event.findPointerIndex(activePointerId);
					float touchEndY;
					
					try {
						touchEndY = event.getY(index);
					} catch (Throwable t) {
						touchEndY = event.getY();
					}
					
					pulledDistance = Math.abs(touchStartY - touchEndY);
					
					// A pull must travel farther than the bar's own height. For example, with a 50
					// px bar a 60 px vertical move counts as a pull and a 30 px move does not.
					if (pulledDistance > getHeight()) {
						//This was a pull.
						pulled = true;
					}
					// A fast pull expands the system panel and a slow short tap shows the bar. A
					// velocity of exactly 350, a slow pull or a fast tap matches neither branch
					// and does nothing.
					if (velocity > tapTimeout && pulled && expandAllowed) {
						expandStatusBar();
					} else if (velocity < tapTimeout && !pulled && dropAllowed) {
						// If the bar is already shown or a hide is pending, the hide is cancelled
						// and restarted, so the bar stays up a full delay from this tap.
						if (expanded || hideScheduled) {
							handler.removeCallbacks(hideRunnable);
							scheduleHide();
						} else {
							hideScheduled = true;
							refresh();
							scheduleHide();
						}
					}
					
					break;
				}
				
				default:
					break;
			}
		}
		// Every event is consumed, even one no branch acts on, so the view keeps receiving the
		// rest of the gesture after ACTION_DOWN.
		return true;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once per attach, because onAttachedToWindow clears layoutDone, so the children
		// start hidden above the bar.
		if (!layoutDone && dropAllowed) {
			//Slide up here.
			final int childCount = getChildCount();
			View child;
			
			animatedChildren = new boolean[childCount];
			
			final int slideBottomMargin = getMeasuredHeight();
			
			// A zero-duration translation by the measured height, with fill-after, moves the
			// children up by exactly the bar's height and holds them there.
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -slideBottomMargin);
						
			animation.setDuration(0);
			animation.setFillEnabled(true);
			animation.setFillAfter(true);
			
			for (int i = 0; i < childCount; i++) {
				child = getChildAt(i);
				if (child != null && child.getVisibility() == View.VISIBLE) {					
					// The clock stays in place unless pullClock is set, and its flag records that
					// it was not animated.
					if (child instanceof WPDigitalClock && !pullClock) {
						//We should not animate this child.
						animatedChildren[i] = true;
					} else {
						child.startAnimation(animation);
						animatedChildren[i] = false;
					}
				}
				
			}
			
			layoutDone = true;
			invalidate();
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if (this.getVisibility() == View.VISIBLE)
			super.onDraw(canvas);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (getVisibility() == View.VISIBLE) {
			if (dropAllowed) {
				final long drawingTime = getDrawingTime();
				final int count = getChildCount();
				
				for (int i = 0; i < count; i++) {
		            final View childAt = getChildAt(i);
		            // On the first pass only an unpulled clock is drawn; once childrenDrawn is
		            // set, every visible child is drawn.
		            if ((childAt instanceof WPDigitalClock && !pullClock) || childrenDrawn) {
		            	if (childAt.getVisibility() == View.VISIBLE)
		            		drawChild(canvas, childAt, drawingTime);
		            }
				}
				childrenDrawn = true;
			} else {
				// Without dropping, children draw through the normal RelativeLayout path.
				super.dispatchDraw(canvas);
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// Clearing layoutDone and requesting layout makes onLayout run the slide-up again on each
		// attach.
		if (!locked && dropAllowed) {
			layoutDone = false;
			requestLayout();
			invalidate();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Cancels a pending hide so the runnable does not fire after the view has left the window.
		handler.removeCallbacks(hideRunnable);
		hideScheduled = false;
		touchTracker = null;
		super.onDetachedFromWindow();
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		
		// The superclass state is nested under its own key so that restore can hand it back to
		// RelativeLayout before reading the flags.
		Bundle b = new Bundle();
		
		b.putParcelable(superStateKey, superState);
		b.putBoolean(lockKey, locked);
		b.putBoolean(indexableKey, indexable);
		b.putBoolean(dropAllowedKey, dropAllowed);
		b.putBoolean(expandAllowedKey, expandAllowed);
		b.putBoolean(pullClockKey, pullClock);
		b.putBoolean(screenKey, screenOn);
		
		return b;
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Expects the Bundle built by onSaveInstanceState; any other Parcelable fails this cast.
		Bundle b = (Bundle)state;
		Parcelable superState = null;
		
		superState = b.getParcelable(superStateKey);
		super.onRestoreInstanceState(superState);
		
		locked = b.getBoolean(lockKey);
		indexable = b.getBoolean(indexableKey);
		dropAllowed = b.getBoolean(dropAllowedKey);
		expandAllowed = b.getBoolean(expandAllowedKey);
		pullClock = b.getBoolean(pullClockKey);
		screenOn = b.getBoolean(screenKey);
	}
}
