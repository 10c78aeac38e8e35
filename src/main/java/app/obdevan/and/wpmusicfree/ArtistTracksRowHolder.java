/*
 * Caches the views of one track row in its tag, so a recycled row needs no findViewById lookups.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ArtistTracksRowHolder
{
	TextView titleView;
	LinearLayout shuffleBar;
	final ArtistTracksAdapter adapter;
	TextView artistView;
	TextView libraryView;
	ArtistTracksRowHolder(ArtistTracksAdapter adapter)
	{
		this.adapter = adapter;
	}
}
