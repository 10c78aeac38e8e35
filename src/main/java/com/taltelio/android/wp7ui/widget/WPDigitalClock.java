package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import app.obdevan.and.wpmusicfree.FontManager;

import java.util.Date;

/**
 * A clock for the status bar: shows the time in the user's 12/24-hour format, without seconds,
 * and updates itself on every minute while attached.
 */
public class WPDigitalClock extends TextView
{
	private final Handler handler = new Handler();
	private boolean ticking = false;

	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			if (!ticking)
				return;
			updateTime();
			// Next run at the start of the next minute.
			final long now = SystemClock.uptimeMillis();
			handler.postAtTime(this, now + (60000 - System.currentTimeMillis() % 60000));
		}
	};

	public WPDigitalClock(final Context context) {
		super(context);
		init();
	}

	public WPDigitalClock(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		if (FontManager.regularTypeface != null)
			setTypeface(FontManager.regularTypeface);
		setSingleLine(true);
		updateTime();
	}

	private void updateTime() {
		setText(DateFormat.getTimeFormat(getContext()).format(new Date()));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ticking = true;
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		ticking = false;
		handler.removeCallbacks(ticker);
	}
}
