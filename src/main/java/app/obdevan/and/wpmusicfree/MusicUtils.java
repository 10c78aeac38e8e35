package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Queue helpers for PlaybackService: track ids from cursors and playback of lists.
 */
final class MusicUtils {

	private MusicUtils() {
	}

	static long[] getTrackIds(Cursor cursor) {
		return PlaylistHelper.getCursorIds(cursor);
	}

	/** Replaces the queue with the ids and plays from position. */
	static void playAll(PlaybackService service, long[] ids, int position) {
		PlaylistHelper.playTracks(service, ids, position);
	}

	/** Plays every track of the cursor from the first. */
	static void playFromCursor(PlaybackService service, Cursor cursor) {
		playAll(service, getTrackIds(cursor), 0);
	}

	/**
	 * Plays a playlist from the entry at position, in play order. False when it has no entries.
	 */
	static boolean playCollection(PlaybackService service, long playlistId, int position) {
		Cursor cursor = query(service, MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
				new String[] { MediaStore.Audio.Playlists.Members.AUDIO_ID }, null,
				MediaStore.Audio.Playlists.Members.PLAY_ORDER);
		if (cursor == null)
			return false;
		long[] ids = getTrackIds(cursor);
		cursor.close();
		if (ids.length == 0)
			return false;
		playAll(service, ids, position);
		return true;
	}

	static Cursor query(Context context, Uri uri, String[] projection, String selection, String sortOrder) {
		return PlaylistHelper.query(context, uri, projection, selection, sortOrder);
	}
}
