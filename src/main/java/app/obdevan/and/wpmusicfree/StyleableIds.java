/*
 * Holds public int arrays of attribute resource ids, one per styleable group, as the comment below
 * states.
 */
package app.obdevan.and.wpmusicfree;

/*
 * Attribute id arrays of the styleable declarations.
 */
public final class StyleableIds {
	/**
	 * Each array reference is final, but its elements can still be reassigned by any caller, since
	 * Java arrays are mutable.
	 */
	public static final int[] progressAttrs = { 2130771968, 2130771969 };
	public static final int[] sliderAttrs = { 2130771997, 2130771998 };
	public static final int[] pageIndicatorAttrs = { 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976,
			2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983 };

	public static final int[] viewAttrs = new int[] { 16843039, 16843040, 16843062, 16843063, 16843064, 16843068, 16843071, 16843072 };
	public static final int[] compoundAttrs = new int[] { 16843074, 16843075 };
	public static final int[] bareAttrs = new int[] { 16842803 };
	public static final int[] cardAttrs = { 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990,
			2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996 };

}
