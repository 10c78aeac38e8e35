package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.widget.TextView;

import app.obdevan.and.wpmusicfree.FontManager;

/**
 * A text view in the toolkit's regular typeface.
 */
public class WPTextView extends TextView
{
	public WPTextView(final Context context) {
		super(context);
		// The fonts may not be loaded yet; the platform default is kept then.
		if (FontManager.regularTypeface != null)
			setTypeface(FontManager.regularTypeface);
	}
}
