/*
 * Acts on the item menu for one loved song, reading the song from the shared cursor at the stored
 * position. Items 0 and 1 queue it in the playback service, 2 runs a web search on two of its text
 * columns, 3 sets it as ringtone, 4 opens a playlist chooser, and 5 clears its rating and
 * refreshes the list. Any other index does nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import app.obdevan.customview.ThemedAlertBuilder;
import app.util.FileUtils;

import com.taltelio.android.wp7ui.widget.WPToast;

final class SongMenuListener implements DialogInterface.OnClickListener {
	final LovedSongs songs;
	private final int position;

	SongMenuListener(LovedSongs songs, int position) {
		this.songs = songs;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int po = position;
		switch (which) {
		case 0:
			/* Add to now playing */
			if (songs.cursor.moveToPosition(po)) {
				long[] arr = new long[1];
				arr[0] = songs.cursor.getInt(0);

				// Items 0 and 1 differ only in the mode passed to enqueue; both show the same
				// toast.
				songs.playbackService.enqueue(arr, 2);
				WPToast.makeText(songs.getApplicationContext(),
						songs.getString(R.string.added_to_now_playing))
						.show();
			}
			break;
		case 1:
			if (songs.cursor.moveToPosition(po)) {
				long[] arr = new long[1];
				arr[0] = songs.cursor.getInt(0);

				songs.playbackService.enqueue(arr, 3);
				WPToast.makeText(songs.getApplicationContext(),
						songs.getString(R.string.added_to_now_playing))
						.show();
			}
			break;
		case 2: 
			/* Search web */
			if (songs.cursor.moveToPosition(po))
				try {
					Intent webSearchIntent = new Intent();
					webSearchIntent.setAction(Intent.ACTION_WEB_SEARCH);
					// The query is column 1, a space, then column 2; the catch covers devices with
					// no activity that handles web search.
					webSearchIntent.putExtra(SearchManager.QUERY,
							songs.cursor.getString(1).concat(" ").concat(songs.cursor.getString(2)));
					songs.startActivity(webSearchIntent);
				} catch (Exception e) {
					
				}
			break;
		case 3:
			/* Set as ringtone */
			if (songs.cursor.moveToPosition(po)) {
					FileUtils.setasringtone(songs.
							getApplicationContext(), songs.cursor.getInt(0));
			}
			break;
		case 4: 
			/* Add to playlist */
			Cursor c = songs.getContentResolver().query(
					MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Playlists.NAME }, null, null,
					"name");
			if (c == null)
				break;
			// Slot 0 holds the new-playlist entry and names fill slots 1 to n, so 3 playlists make
			// an array of 4; PlaylistChoiceListener6 subtracts 1 to get back to the cursor row.
			final String[] playlists = new String[c.getCount() + 1];
			playlists[0] = songs.getString(R.string.new_playlist);
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				playlists[i + 1] = c.getString(0);
			}
			c.close();
			ThemedAlertBuilder playlistAlert;
			if(Build.VERSION.SDK_INT <11)
				 playlistAlert = new ThemedAlertBuilder(
						 songs);
			else
				 playlistAlert = new ThemedAlertBuilder(
						 songs, (byte) 0);
			playlistAlert.setTitle(songs.getString(R.string.add_to_playlist));
			playlistAlert.setItems(playlists, new PlaylistChoiceListener6(this, po));
			playlistAlert.show();

			break;
		case 5:
			/*
			 * Delete from the loved songs section
			 */
			if (songs.cursor.moveToPosition(po)) {
				// Saving a rating of 0 takes the song out of the rating-5 query that fills this
				// list; setupList then runs against the updated ratings.
				MusicInfoUtils.saveTrackRating(songs.getApplicationContext(), songs.cursor.getString(3),
						songs.cursor.getString(2),
						songs.cursor.getString(1), 0, songs.cursor.getInt(0));
				WPToast.makeText(songs.getApplicationContext(), songs
						.getString(R.string.deleted_from_favorites)).show();
				songs.setupList();
			}
			break;
		default:
			break;
		}
	}
}
