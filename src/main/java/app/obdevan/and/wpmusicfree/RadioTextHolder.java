/*
 * Plain holder for a title and an artist tied to a RadioActivity; the byte argument is not used.
 */
package app.obdevan.and.wpmusicfree;

final class RadioTextHolder
{
	String title,artist;
	final RadioActivity activity;
	RadioTextHolder(RadioActivity activity)
	{
		this.activity=activity;
	}

	RadioTextHolder(RadioActivity activity, byte unused)
	{
		this(activity);
	}
}
