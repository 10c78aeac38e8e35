package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.umass.lastfm.Artist;
import de.umass.lastfm.ImageSize;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Rows of the top artists chart: a wide picture, the name and the listener count. A tap goes to
 * the activity's firstClickListener with the artist name as tag.
 */
final class TopArtistsAdapter extends BaseAdapter {
	final MoreActivity activity;
	private final ArrayList<Artist> artists;

	TopArtistsAdapter(MoreActivity activity, Collection<Artist> artists) {
		this.activity = activity;
		this.artists = new ArrayList<Artist>(artists);
	}

	@Override
	public int getCount() {
		return artists.size();
	}

	@Override
	public Object getItem(int position) {
		return artists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.xtra_albums_listview, null);
			((TextView) convertView.findViewById(R.id.TextView_rowsong)).setTypeface(FontManager.regularTypeface);
			TextView listenersView = (TextView) convertView.findViewById(R.id.TextView_rowartist);
			listenersView.setTypeface(FontManager.regularTypeface);
			listenersView.setTextColor(ThemeColors.mutedTextColor);
			convertView.findViewById(R.id.typeofitem).setVisibility(View.GONE);
			convertView.findViewById(R.id.ImageView_album_playicon).setVisibility(View.GONE);
			convertView.findViewById(R.id.contentholder).setOnClickListener(activity.firstClickListener);
		}
		Artist artist = artists.get(position);
		((TextView) convertView.findViewById(R.id.TextView_rowsong)).setText(artist.getName());
		((TextView) convertView.findViewById(R.id.TextView_rowartist)).setText(
				MoreActivity.getScaledCount(artist.getListeners()) + activity.listenersLabel);
		convertView.findViewById(R.id.contentholder).setTag(artist.getName());
		View picture = convertView.findViewById(R.id.ImageView_album);
		String url = artist.getImageURL(ImageSize.EXTRALARGE);
		picture.setTag(url);
		activity.artLoader.displayImage(url, picture);
		return convertView;
	}
}
