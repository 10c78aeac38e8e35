package com.taltelio.android.wp7ui.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

/**
 * Size of the display and the touch slop, read once from the first context that asks.
 */
public final class DisplayInfo
{
	private static DisplayInfo instance;

	private final int width;
	private final int height;
	private final int touchSlop;

	private DisplayInfo(final Context context) {
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * The application context is kept, so an activity passed here is not held.
	 */
	public static synchronized DisplayInfo getInstance(final Context context) {
		if (instance == null)
			instance = new DisplayInfo(context.getApplicationContext() != null
					? context.getApplicationContext() : context);
		return instance;
	}

	/** Display width in pixels. */
	public final int getWidth() {
		return width;
	}

	/** Display height in pixels. */
	public final int getHeight() {
		return height;
	}

	/** Distance in pixels a touch may move before it counts as a drag. */
	public final int getTouchSlop() {
		return touchSlop;
	}
}
