package com.taltelio.android.wp7ui;

/**
 * The accent palette: the Windows Phone accent colours, in the order the accent picker shows
 * them.
 */
public final class AccentPalette
{
	/** Magenta. */
	private static final int MAGENTA = 0xFFFF0097;
	/** Purple. */
	private static final int PURPLE = 0xFFA200FF;
	/** Teal. */
	private static final int TEAL = 0xFF00ABA9;
	/** Lime, a light accent. */
	public static final int LIME = 0xFF8CBF26;
	/** Brown. */
	private static final int BROWN = 0xFFA05000;
	/** Pink. */
	private static final int PINK = 0xFFE671B8;
	/** Orange. */
	private static final int ORANGE = 0xFFF09609;
	/** Blue, the default accent. */
	public static final int BLUE = 0xFF1BA1E2;
	/** Red. */
	private static final int RED = 0xFFE51400;
	/** Green. */
	private static final int GREEN = 0xFF339933;
	/** Yellow, a light accent. */
	public static final int YELLOW = 0xFFE3C800;
	/** Amber, a light accent. */
	public static final int AMBER = 0xFFF0A30A;
	/** Emerald. */
	private static final int EMERALD = 0xFF008A00;
	/** Cobalt. */
	private static final int COBALT = 0xFF0050EF;
	/** Indigo. */
	private static final int INDIGO = 0xFF6A00FF;
	/** Crimson. */
	private static final int CRIMSON = 0xFFA20025;
	/** Olive. */
	private static final int OLIVE = 0xFF6D8764;
	/** Steel. */
	private static final int STEEL = 0xFF647687;
	/** Mauve. */
	private static final int MAUVE = 0xFF76608A;
	/** White. */
	private static final int WHITE = 0xFFFFFFFF;

	/**
	 * Colour table; a tile's index in the picker is its index here.
	 */
	public static final int[] COLORS = {
		MAGENTA, PURPLE, TEAL, LIME, BROWN, PINK, ORANGE, BLUE, RED, GREEN,
		YELLOW, AMBER, EMERALD, COBALT, INDIGO, CRIMSON, OLIVE, STEEL, MAUVE, WHITE
	};

	/**
	 * Number of colours in {@link #COLORS}.
	 */
	public static final int COUNT = COLORS.length;

	private AccentPalette() {}

	/**
	 * Makes the given colour the accent of the toolkit widgets.
	 */
	public static void setAccentColor(final int color) {
		WPTheme.accentColor = color;
	}
}
