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

/**
 * The song menu of MostPlayedSongs: 0 play next, 1 add to now playing, 2 web search, 3 ringtone,
 * 4 add to playlist. The list position is mapped to its cursor row through the adapter.
 */
final class MostPlayedMenuListener implements DialogInterface.OnClickListener {
	final MostPlayedSongs songs;
	private final int position;

	MostPlayedMenuListener(MostPlayedSongs songs, int position) {
		this.songs = songs;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!songs.cursor.moveToPosition(songs.adapter.getSourcePosition(position)))
			return;
		final long songId = songs.cursor.getLong(0);
		switch (which) {
		case 0:
		case 1:
			// Mode 2 plays next, mode 3 adds at the end.
			songs.playbackService.enqueueTracks(new long[] { songId }, which == 0 ? 2 : 3);
			WPToast.makeText(songs.getApplicationContext(),
					songs.getString(R.string.added_to_now_playing)).show();
			break;
		case 2:
			// "title artist"; a missing web search handler is ignored.
			try {
				Intent webSearchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
				webSearchIntent.putExtra(SearchManager.QUERY,
						songs.cursor.getString(1).concat(" ").concat(songs.cursor.getString(2)));
				songs.startActivity(webSearchIntent);
			} catch (Exception e) {
			}
			break;
		case 3:
			FileUtils.setasringtone(songs.getApplicationContext(), (int) songId);
			break;
		case 4:
			// Entry 0 is "new playlist", playlist row r is entry r + 1.
			Cursor c = songs.getContentResolver().query(
					MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Playlists.NAME }, null, null, "name");
			final String[] playlists = new String[(c == null ? 0 : c.getCount()) + 1];
			playlists[0] = songs.getString(R.string.new_playlist);
			for (int i = 0; c != null && c.moveToPosition(i); i++)
				playlists[i + 1] = c.getString(0);
			if (c != null)
				c.close();
			ThemedAlertBuilder playlistAlert;
			if (Build.VERSION.SDK_INT < 11)
				playlistAlert = new ThemedAlertBuilder(songs);
			else
				playlistAlert = new ThemedAlertBuilder(songs, (byte) 0);
			playlistAlert.setTitle(songs.getString(R.string.add_to_playlist));
			playlistAlert.setItems(playlists, new MostPlayedPlaylistListener(this, new long[] { songId }));
			playlistAlert.show();
			break;
		default:
			break;
		}
	}
}
