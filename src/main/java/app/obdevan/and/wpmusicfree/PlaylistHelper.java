package app.obdevan.and.wpmusicfree;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import app.util.FileUtils;

import java.util.Random;

/**
 * Playlist rows in MediaStore, track id lists from cursors, playback of lists through
 * PlaybackService, and album art from MediaStore.
 */
final class PlaylistHelper {

	private PlaylistHelper() {
	}

	// ---- playlists ----

	/**
	 * Appends the tracks to a playlist, numbering play_order on from the playlist's last entry.
	 */
	static void addToPlaylist(Context context, long[] ids, long playlistId) {
		if (ids == null || ids.length == 0)
			return;
		ContentResolver resolver = context.getContentResolver();
		Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
		int base = 0;
		Cursor cursor = resolver.query(members, new String[] { MediaStore.Audio.Playlists.Members.PLAY_ORDER },
				null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER + " DESC");
		if (cursor != null) {
			if (cursor.moveToFirst())
				base = cursor.getInt(0) + 1;
			cursor.close();
		}
		ContentValues[] rows = new ContentValues[ids.length];
		for (int i = 0; i < ids.length; i++) {
			rows[i] = new ContentValues(2);
			rows[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + i);
			rows[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, ids[i]);
		}
		resolver.bulkInsert(members, rows);
	}

	static void addTracks(Context context, long[] ids, long playlistId) {
		addToPlaylist(context, ids, playlistId);
	}

	static void addTracksToPlaylist(Context context, long[] ids, long playlistId) {
		addToPlaylist(context, ids, playlistId);
	}

	/** Removes every entry of a playlist; the playlist itself stays. */
	static void clearPlaylist(Context context, int playlistId) {
		context.getContentResolver().delete(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
				null, null);
	}

	// ---- cursors ----

	/**
	 * The track ids of every row: column audio_id when the cursor has it (playlist members), else
	 * _id, else the first column.
	 */
	static long[] getCursorIds(Cursor cursor) {
		if (cursor == null)
			return new long[0];
		int column = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
		if (column < 0)
			column = cursor.getColumnIndex("_id");
		if (column < 0)
			column = 0;
		long[] ids = new long[cursor.getCount()];
		for (int i = 0; i < ids.length; i++) {
			cursor.moveToPosition(i);
			ids[i] = cursor.getLong(column);
		}
		return ids;
	}

	static long[] cursorToIds(Cursor cursor) {
		return getCursorIds(cursor);
	}

	/** A ContentResolver query, or null when it fails. */
	static Cursor query(Context context, Uri uri, String[] projection, String selection, String sortOrder) {
		try {
			return context.getContentResolver().query(uri, projection, selection, null, sortOrder);
		} catch (Exception ex) {
			return null;
		}
	}

	static Cursor queryAudio(Context context, Uri uri, String[] projection, String selection, String sortOrder) {
		return query(context, uri, projection, selection, sortOrder);
	}

	/**
	 * Id of the mounted storage card (MediaStore's fs_id), or -1. A saved queue belongs to the
	 * card it was made on.
	 */
	static int getCardId(Context context) {
		int id = -1;
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://media/external/fs_id"), null, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				id = cursor.getInt(0);
			cursor.close();
		}
		return id;
	}

	// ---- playback ----

	/**
	 * Makes the ids the queue and plays from position on; a negative position starts at a random
	 * track. Playback starts only when the track could be prepared, since startPlayback without a
	 * prepared track queues the whole library through here.
	 */
	static void playTracks(PlaybackService service, long[] ids, int position) {
		if (ids == null || ids.length == 0)
			return;
		service.playTracks(ids, position < ids.length ? position : 0);
		if (PlaybackService.isPrepared())
			service.startPlayback();
	}

	static void playSongs(PlaybackService service, long[] ids, int position) {
		playTracks(service, ids, position);
	}

	/** Plays every track of the cursor from the first. */
	static void playAll(PlaybackService service, Cursor cursor) {
		playTracks(service, getCursorIds(cursor), 0);
	}

	/** Plays every track of the cursor from the row at position. */
	static void playFrom(PlaybackService service, Cursor cursor, int position) {
		playTracks(service, getCursorIds(cursor), position);
	}

	static void playFromCursor(PlaybackService service, Cursor cursor, int position) {
		playFrom(service, cursor, position);
	}

	static void playCursorAt(PlaybackService service, Cursor cursor, int position) {
		playFrom(service, cursor, position);
	}

	static void playFromPosition(PlaybackService service, Cursor cursor, Integer position) {
		playFrom(service, cursor, position.intValue());
	}

	/** Shuffle all: plays every track of the cursor in a random order. */
	static void playCursor(PlaybackService service, Cursor cursor) {
		long[] ids = getCursorIds(cursor);
		Random random = new Random();
		for (int i = ids.length - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			long swap = ids[i];
			ids[i] = ids[j];
			ids[j] = swap;
		}
		playTracks(service, ids, 0);
	}

	// ---- album art ----

	/**
	 * The album's art from MediaStore scaled to width x height, decoded at the largest power-of-two
	 * subsample that still covers that size. Null when the album has none.
	 */
	static Bitmap loadAlbumArt(Context context, int albumId, int width, int height) {
		return loadAlbumArt(context, albumId, width, height, 1, true, Bitmap.Config.ARGB_8888);
	}

	/** As above, sampling by at least minSample, with the given dithering and pixel format. */
	static Bitmap loadAlbumArt(Context context, int albumId, int width, int height, int minSample,
			boolean dither, Bitmap.Config config) {
		Uri uri = ContentUris.withAppendedId(FileUtils.sArtworkUri, albumId);
		try {
			ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r");
			if (fd == null)
				return null;
			try {
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, o);
				o.inSampleSize = MusicInfoUtils.sampleFor(o.outWidth, o.outHeight, width, height, minSample);
				o.inJustDecodeBounds = false;
				o.inDither = dither;
				o.inPreferredConfig = config;
				Bitmap decoded = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, o);
				if (decoded == null || (decoded.getWidth() == width && decoded.getHeight() == height))
					return decoded;
				Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
				if (scaled != decoded)
					decoded.recycle();
				return scaled;
			} finally {
				fd.close();
			}
		} catch (Exception ex) {
			return null;
		} catch (OutOfMemoryError err) {
			return null;
		}
	}

	static Bitmap getAlbumBitmap(Context context, int albumId, int width, int height) {
		return loadAlbumArt(context, albumId, width, height);
	}
}
