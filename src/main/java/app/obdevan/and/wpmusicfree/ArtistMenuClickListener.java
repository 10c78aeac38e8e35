/*
 * Acts on the artist menu choice. Item 0 queues every track by the selected artist on the playback
 * service and shows a toast. Item 1 gathers the same track ids and shows a playlist picker whose
 * first entry is a new playlist. The artist comes from the adapter cursor row at adapter.index,
 * set by the long-click listener before the menu appears. Track ids are looked up in the external
 * media store by exact artist name, ordered by track number.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import app.obdevan.customview.ThemedAlertBuilder;

import com.taltelio.android.wp7ui.widget.WPToast;

final class ArtistMenuClickListener implements
		DialogInterface.OnClickListener {
	private final PlaybackService service;
	private final Activity activity;
	final ArtistListAdapter adapter;

	ArtistMenuClickListener(ArtistListAdapter artistsAdapter,
			PlaybackService service, Activity activity) {
		adapter = artistsAdapter;
		this.service = service;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int index = adapter.index;
		// If the stored index no longer points at a row, for example after the cursor was
		// requeried, the choice is ignored.
		if (adapter.cursor.moveToPosition(index)) {
			String artist = adapter.cursor.getString(0);
			switch (which) {

			// Add to now playing
			case 0:
				String ss[] = new String[1];
				ss[0] = artist;
				Cursor cursor = adapter.resolver.query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						new String[] { BaseColumns._ID },
						"artist".concat("=?"), ss, "track");
				// The array is sized to the row count so each id fills one slot; an artist with no
				// tracks yields an empty array.
				long trias[] = new long[cursor.getCount()];
				for (int k = 0; cursor.moveToNext(); k++)
					trias[k] = cursor.getInt(0);
				cursor.close();
				service.enqueueTracks(trias, 3);
				Context ctx = adapter.activity.getApplicationContext();
				WPToast.makeText(
						ctx,
						adapter.activity
								.getString(R.string.added_to_now_playing))
						.show();
				break;

			// Add to playlist
			case 1:
				ss = new String[1];
				ss[0] = artist;
				cursor = adapter.resolver.query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						new String[] { BaseColumns._ID },
						"artist".concat("=?"), ss, "track");
				long trias1[] = new long[cursor.getCount()];
				for (int k = 0; cursor.moveToNext(); k++)
					trias1[k] = cursor.getInt(0);
				cursor.close();
				cursor = adapter.resolver.query(
						MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.Playlists.NAME }, null,
						null, MediaStore.Audio.Playlists.NAME);
				if (cursor == null)
					break;
				// One extra slot is reserved so index 0 is the new playlist entry and playlist r
				// sits at r + 1; PlaylistChoiceListener4 relies on this offset.
				String playlistsArray[] = new String[cursor.getCount() + 1];

				playlistsArray[0] = activity.getString(R.string.new_playlist);
				for (int r = 0; r < cursor.getCount(); r++) {
					cursor.moveToPosition(r);
					playlistsArray[r + 1] = cursor.getString(0);
				}
				cursor.close();

				// Android 3.0 (API 11) and up use the second constructor.
				ThemedAlertBuilder dial;
				if (Build.VERSION.SDK_INT < 11)
					dial = new ThemedAlertBuilder(activity);
				else
					dial = new ThemedAlertBuilder(activity, (byte) 0);
				dial.setTitle(activity.getString(R.string.add_to_playlist)
						+ ": " + artist);
				dial.setItems(playlistsArray,
						new PlaylistChoiceListener4(this, activity, trias1));

				dial.show();
				break;
			}
		}
	}
}
