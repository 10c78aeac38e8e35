package app.obdevan.and.wpmusicfree;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Episode panel of PodcastLinkSelected: a header row with the podcast artwork and the given
 * header text, then one row per episode of the cursor. The episode rows are built by
 * PodcastEpisodeAdapter, so each carries its cursor position as its id and the owner's tap and
 * long-press listeners.
 */
class PodcastLinkSelListAdapter extends BaseAdapter {
	final PodcastLinkSelected owner;
	final String header;
	final Cursor cursor;
	final ImageLoader2 loader;
	private final PodcastEpisodeAdapter episodes;
	private View headerRow;

	/**
	 * The cursor is the owner's episode cursor, which PodcastEpisodeAdapter reads as well.
	 */
	PodcastLinkSelListAdapter(final PodcastLinkSelected owner, final String header, final Cursor cursor, final ImageLoader2 loader) {
		this.owner = owner;
		this.header = header;
		this.cursor = cursor;
		this.loader = loader;
		episodes = new PodcastEpisodeAdapter(owner);
	}

	public int getCount() {
		return cursor.getCount() + 1;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return (position == 0) ? 0 : 1;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (position > 0)
			return episodes.getView(position - 1, view, parent);
		if (headerRow == null) {
			headerRow = owner.getLayoutInflater().inflate(R.layout.podcast_review, null);
			TextView titleView = (TextView) headerRow.findViewById(R.id.TextView_rowsong_big);
			titleView.setTypeface(FontManager.regularTypeface);
			titleView.setText(header);
			TextView dataView = (TextView) headerRow.findViewById(R.id._reviewdata);
			dataView.setTypeface(FontManager.regularTypeface);
			dataView.setText(owner.owner);
			ImageView artworkView = (ImageView) headerRow.findViewById(R.id.ImageView_album_big);
			artworkView.setTag(owner.imageUrl);
			loader.displayImage(owner.imageUrl, artworkView, owner.thumbWidth, 1);
		}
		return headerRow;
	}
}
