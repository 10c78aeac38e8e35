package com.taltelio.android.wp7ui.widget;

/**
 * General-purpose math utilities.
 */
public final class MathUtils
{
	/**
	 * Modulus of a number with a positive result.
	 */
	public static final int positiveMod(final int i, final int n) {
		// For n > 0 the result lies in [0, n); e.g. (-3, 5) gives 2.
		return ((i % n) < 0) ? i % n + n : i % n;
	}
}
