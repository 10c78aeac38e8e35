package com.taltelio.android.wp7ui;

import android.graphics.Color;

/**
 * Theme values shared by the toolkit widgets.
 */
public final class WPTheme
{
	/**
	 * Background of dialogs; the dark theme's message box grey.
	 */
	public static int backgroundColor = Color.rgb(31, 31, 31);

	/**
	 * Current background theme: 0 dark, 1 light. Sent along with the dialog state broadcast.
	 */
	public static int backgroundTheme = 0;

	/**
	 * Accent colour of the toolkit widgets, set through {@link AccentPalette#setAccentColor(int)}.
	 * Starts as the default accent.
	 */
	public static int accentColor = AccentPalette.BLUE;

	private WPTheme() {}
}
