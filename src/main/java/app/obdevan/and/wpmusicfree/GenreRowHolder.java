/*
 * Holds the title and play-icon views of a genre row so recycled rows skip findViewById; the byte
 * argument only selects the non-private constructor.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

final class GenreRowHolder
{
	TextView titleView;
	ImageView iconView;
	final GenresAdapter owner;

	private GenreRowHolder(GenresAdapter owner)
	{
		this.owner = owner;
	}

	GenreRowHolder(GenresAdapter owner, byte unused)
	{
		this(owner);
	}
}
