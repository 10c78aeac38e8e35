/*
 * Lists the songs rated 5 in the app's TRACKRATINGS table. The constructor reads their ids, turns
 * them into an "_id IN (...)" filter on the media store's audio table, and leaves the resulting
 * cursor on the LovedSongs screen, where this adapter and the menu listeners share it. With no
 * ratings it sets listenersDisabled, and the list then shows a single message row instead.
 * closeCursor releases the shared cursor.
 */
package app.obdevan.and.wpmusicfree;

import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class LovedSongsAdapter extends BaseAdapter {

	final LovedSongs songs;
	
	public LovedSongsAdapter(LovedSongs songs) {
		this.songs = songs;
		
		songs.cursor = Database
				.query("SELECT _id FROM TRACKRATINGS WHERE Rating = 5 ORDER BY _id",
						null);
		// A null or empty ratings cursor switches to message mode: getCount reports 1 and getView
		// fills that single row with the no-favorites text.
		if (songs.cursor == null || songs.cursor.getCount() == 0) {
			songs.listenersDisabled = true;
			
		} else {
			songs.listenersDisabled = false;
			StringBuilder sb = new StringBuilder();
			sb.append("_id IN (");
			long[] ids = PlaylistHelper.cursorToIds(songs.cursor);
			// The ids have already been copied into the array, so the ratings cursor is closed
			// before the field is replaced by the media query.
			songs.cursor.close();
			// Ids 4, 9 and 12 give "_id IN (4,9,12)"; no comma is added after the last id.
			for (int i = 0; i < ids.length; i++) {
				sb.append(ids[i]);
				if (i < ids.length - 1) {
					sb.append(',');
				}
			}
			sb.append(')');

			songs.cursor = PlaylistHelper.queryAudio(
					songs,
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					songs.projection,
					sb.toString(),
					null);

		}
	}

	public final void closeCursor() {
		if (songs.cursor != null) {
			songs.cursor.close();
			songs.cursor = null;
		}
	}

	@Override
	public final int getCount() {
		// One row for the message, otherwise one row per matching media entry.
		return (songs.listenersDisabled ? 1 : songs.cursor.getCount());
	}

	@Override
	public final Object getItem(int position) {
		songs.cursor.moveToPosition(position);
		return songs.cursor;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		final FavoritesViewHolder holder;
		View rowView = convertView;
		if (rowView == null) {
			rowView = songs.getLayoutInflater().inflate(
					R.layout.row_artists2, null);
			holder = new FavoritesViewHolder(this, (byte)0);
			holder.title = (TextView) rowView.findViewById(R.id.row1);
			holder.title.setTypeface(FontManager.regularTypeface);
			holder.subtitle = (TextView) rowView
					.findViewById(R.id.row2);
			holder.subtitle.setTypeface(FontManager.regularTypeface);

			holder.subtitle.setTextColor(ThemeColors.mutedTextColor);
			rowView.setTag(holder);

		} else {
			holder = (FavoritesViewHolder) rowView.getTag();
		}
		// Columns are read by index, so songs.projection must put the id first, then the title
		// text, then the subtitle text; the id becomes the row view's id.
		if (!songs.listenersDisabled) {
			songs.cursor.moveToPosition(position);
			holder.subtitle.setText(songs.cursor.getString(2));
			holder.title.setText(songs.cursor.getString(1));
			rowView.setId(songs.cursor.getInt(0));
		} else {
			holder.subtitle.setText(R.string.no_favorite_songs);
			holder.subtitle.setTextColor(ThemeColors.mutedTextColor);
			holder.title.setVisibility(View.GONE);
			holder.subtitle.setSingleLine(false);
			// The message row gets id 0 in place of a media id.
			rowView.setId(0);
		}
		return rowView;
	}
}
