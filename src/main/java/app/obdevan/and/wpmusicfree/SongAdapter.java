package app.obdevan.and.wpmusicfree;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Lists the played songs, most played first, from PLAYBACK_HISTORY. The media rows come back in
 * MediaStore order, so getSourcePosition maps a list row to its row in songs.cursor. With no
 * played songs it shows one placeholder row and clicksDisabled stays set.
 */
final class SongAdapter extends BaseAdapter {

	final MostPlayedSongs songs;
	private int[] sourcePositions = new int[0];

	SongAdapter(MostPlayedSongs songs) {
		this.songs = songs;
		final Cursor ranked = Database.query(
				"SELECT Track_ID FROM PLAYBACK_HISTORY WHERE MediaType = 'MUSIC' GROUP BY Track_ID ORDER BY SUM(PlayCount) DESC",
				null);
		long[] ids = new long[0];
		if (ranked != null) {
			ids = new long[ranked.getCount()];
			for (int i = 0; ranked.moveToPosition(i); i++)
				ids[i] = ranked.getLong(0);
			ranked.close();
		}
		if (ids.length > 0) {
			// Builds a selection such as "_id IN (3,7,12)" from the played ids.
			final StringBuilder sb = new StringBuilder("_id IN (");
			for (int i = 0; i < ids.length; i++) {
				sb.append(ids[i]);
				if (i < ids.length - 1)
					sb.append(',');
			}
			sb.append(')');
			songs.cursor = songs.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songs.projection,
					sb.toString(), null, null);
		}
		if (songs.cursor != null) {
			// Songs no longer in the library have no media row and are skipped.
			final int[] positions = new int[ids.length];
			int n = 0;
			for (int i = 0; i < ids.length; i++) {
				for (int row = 0; songs.cursor.moveToPosition(row); row++) {
					if (songs.cursor.getLong(0) == ids[i]) {
						positions[n++] = row;
						break;
					}
				}
			}
			sourcePositions = new int[n];
			System.arraycopy(positions, 0, sourcePositions, 0, n);
		}
		songs.clicksDisabled = sourcePositions.length == 0;
	}

	/**
	 * The songs.cursor row shown at the given list position.
	 */
	final int getSourcePosition(int position) {
		return sourcePositions[position];
	}

	final void release() {
		if (songs.cursor != null) {
			songs.cursor.close();
			songs.cursor = null;
		}
	}

	@Override
	public final int getCount() {
		// One placeholder row when nothing has been played.
		return songs.clicksDisabled ? 1 : sourcePositions.length;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final SongRowHolder holder;
		View rowView = convertView;
		if (rowView == null) {
			rowView = songs.getLayoutInflater().inflate(R.layout.row_artists2, null);
			holder = new SongRowHolder(this);
			holder.title = (TextView) rowView.findViewById(R.id.row1);
			holder.title.setTypeface(FontManager.regularTypeface);
			holder.subtitle = (TextView) rowView.findViewById(R.id.row2);
			holder.subtitle.setTypeface(FontManager.regularTypeface);
			holder.subtitle.setTextColor(ThemeColors.mutedTextColor);
			rowView.setTag(holder);
		} else {
			holder = (SongRowHolder) rowView.getTag();
		}
		if (!songs.clicksDisabled) {
			songs.cursor.moveToPosition(sourcePositions[position]);
			holder.title.setText(songs.cursor.getString(1));
			holder.subtitle.setText(songs.cursor.getString(2));
		} else {
			holder.subtitle.setText(R.string.no_data_available);
			holder.title.setVisibility(View.GONE);
			holder.subtitle.setSingleLine(false);
		}
		return rowView;
	}
}
