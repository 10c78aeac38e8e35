/*
 * Caches the views of one subscription row, including the search box shown in row 0, so
 * PodcastListAdapter can refill recycled rows without repeated lookups.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

final class PodcastRowHolder
{

	ImageView albumArt;
	TextView artist;
	TextView searchBox;
	TextView song;
	final PodcastListAdapter adapter;

	private PodcastRowHolder(PodcastListAdapter podcastlistadapter)
	{
		super();
		adapter = podcastlistadapter;
	}

	PodcastRowHolder(PodcastListAdapter podcastlistadapter, byte byte0)
	{
		this(podcastlistadapter);
	}
}
