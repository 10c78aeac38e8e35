package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

/** View holder for GenreListAdapter rows. */
final class GenreTileHolder
{
	TextView title;
	TextView subtitle;
}
