/*
 * Mutable holder for a single string, with no behaviour of its own.
 */
package app.obdevan.and.wpmusicfree;

final class TitleHolder
{
	String value;
}
