/*
 * Binds each chart Track to a row_artists3 row and reuses recycled rows. Fonts, colour and the
 * click listener are set only when a row is first inflated. Text, tag and thumbnail are set on
 * every call. The thumbnail's URL becomes its tag before thumbLoader is asked to display it.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.umass.lastfm.ImageSize;
import de.umass.lastfm.Track;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Rows of a last.fm track chart: thumbnail, title, artist and listener count. A tap goes to the
 * activity's secondClickListener; the row's tag holds artist, title, MusicBrainz id and the large
 * image URL.
 */
class TopTracksAdapter extends ArrayAdapter<Track> {
	final MoreActivity activity;

	TopTracksAdapter(MoreActivity activity, Collection<Track> tracks) {
		// Copied into a new ArrayList, so later changes to the given collection do not reach the
		// list.
		super(activity, 0, new ArrayList<Track>(tracks));
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.row_artists3, null);
			((TextView) convertView.findViewById(R.id.row1)).setTypeface(FontManager.regularTypeface);
			TextView artistView = (TextView) convertView.findViewById(R.id.row2);
			artistView.setTypeface(FontManager.regularTypeface);
			artistView.setTextColor(ThemeColors.mutedTextColor);
			convertView.setOnClickListener(activity.secondClickListener);
		}
		Track track = getItem(position);
		((TextView) convertView.findViewById(R.id.row1)).setText(track.getName());
		((TextView) convertView.findViewById(R.id.row2)).setText(track.getArtist() + ", "
				+ MoreActivity.getScaledCount(track.getListeners()) + activity.listenersLabel);
		// Set on every bind, so a recycled row hands secondClickListener the current track's
		// fields, not those of the track it showed before.
		convertView.setTag(new String[] { track.getArtist(), track.getName(), track.getMbid(),
				track.getImageURL(ImageSize.EXTRALARGE) });
		View thumb = convertView.findViewById(R.id.img);
		String url = track.getImageURL(ImageSize.LARGE);
		thumb.setTag(url);
		activity.thumbLoader.displayImage(url, thumb);
		return convertView;
	}
}
