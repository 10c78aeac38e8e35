package app.obdevan.and.wpmusicfree;

import android.graphics.Color;

public final class ThemeColors
{
	/**
	 * Alphas are out of 255: 140 is about 55%, 80 about 31% and 20 about 8% of full white.
	 */
	public static final int mutedTextColor = Color.argb(140, 255, 255, 255);
	public static final int darkBackground = Color.rgb(24, 24, 24);
	public static final int whiteDivider = Color.argb(80, 255, 255, 255);
	public static final int faintWhite = Color.argb(20, 255, 255, 255);
	/** Grey of secondary lines, such as a track's artist or a "not found" note. */
	public static final int subtleTextColor = Color.rgb(153, 153, 153);
	/** Body text of notes and descriptions, about 78% white. */
	public static final int textColor = Color.argb(200, 255, 255, 255);
	/** Main text of rows and notices. */
	public static final int primaryTextColor = Color.WHITE;
	/**
	 * Unlike the final colors above, these can be changed at run time.
	 */
	public static int accentColor = Color.rgb(27, 161, 226);
	public static int whiteColor = Color.WHITE;
	public static int accentAlpha = 130;
	public static boolean loadingFlag = false;
	public static boolean enabledFlag = false;
	
	/**
	 * Built from the current accentColor on every call, so a changed accent is picked up. The
	 * default gives argb(140, 27, 161, 226).
	 */
	public static int getAccentTextColor()
	{
		return Color.argb(140, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor));
	}
	public static int getAccentDimColor()
	{
		return Color.argb(70, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor));
	}
	public static int getAccentMidColor()
	{
		return Color.argb(100, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor));
	}
}
