package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.umass.lastfm.Artist;
import de.umass.lastfm.ImageSize;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Rows of the top artists chart: a wide picture, the name and the listener count. A tap goes to
 * the activity's firstClickListener with the artist name as tag.
 */
final class TopArtistsAdapter extends ArrayAdapter<Artist> {
	final MoreActivity activity;

	TopArtistsAdapter(MoreActivity activity, Collection<Artist> artists) {
		super(activity, 0, new ArrayList<Artist>(artists));
		this.activity = activity;
	}

	/** A row of a wide picture over a name and a muted second line, as the charts of pictures show. */
	static View newPictureRow(MoreActivity activity) {
		View row = activity.getLayoutInflater().inflate(R.layout.xtra_albums_listview, null);
		((TextView) row.findViewById(R.id.TextView_rowsong)).setTypeface(FontManager.regularTypeface);
		TextView secondLine = (TextView) row.findViewById(R.id.TextView_rowartist);
		secondLine.setTypeface(FontManager.regularTypeface);
		secondLine.setTextColor(ThemeColors.mutedTextColor);
		row.findViewById(R.id.typeofitem).setVisibility(View.GONE);
		return row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = newPictureRow(activity);
			convertView.findViewById(R.id.ImageView_album_playicon).setVisibility(View.GONE);
			convertView.findViewById(R.id.contentholder).setOnClickListener(activity.firstClickListener);
		}
		Artist artist = getItem(position);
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
