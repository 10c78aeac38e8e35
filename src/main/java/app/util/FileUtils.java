package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import app.obdevan.and.wpmusicfree.PlaybackService;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;

/**
 * Library file operations on MediaStore rows: ringtone, deletion and playlist removal.
 */
public final class FileUtils {
	/** Base of the album art URIs; append an album id. */
	public static final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

	private FileUtils() {
	}

	/**
	 * Marks the track as a ringtone and makes it the phone's ringtone, then says so in a toast.
	 */
	public static void setasringtone(Context context, int id) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
		String title = null;
		Cursor cursor = resolver.query(uri, new String[] { MediaStore.Audio.Media.TITLE }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				title = cursor.getString(0);
			cursor.close();
		}
		if (title == null)
			return;
		try {
			ContentValues values = new ContentValues(2);
			values.put(MediaStore.Audio.Media.IS_RINGTONE, "1");
			values.put(MediaStore.Audio.Media.IS_ALARM, "1");
			resolver.update(uri, values, null, null);
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
			WPToast.makeText(context, "\"" + title + "\" set as ringtone").show();
		} catch (Exception ex) {
			WPToast.makeText(context, "\"" + title + "\" could not be set as ringtone").show();
		}
	}

	/**
	 * Takes the tracks out of the playing queue (when the service is bound), then deletes their
	 * files and their MediaStore rows.
	 */
	public static void deleteTracks(Context context, long[] ids, PlaybackService service) {
		if (ids == null || ids.length == 0)
			return;
		if (service != null)
			for (long id : ids)
				service.removeTrackById(id);
		ContentResolver resolver = context.getContentResolver();
		StringBuilder where = new StringBuilder(MediaStore.Audio.Media._ID + " IN (");
		for (int i = 0; i < ids.length; i++) {
			if (i > 0)
				where.append(',');
			where.append(ids[i]);
		}
		where.append(')');
		Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.DATA }, where.toString(), null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null)
					new File(path).delete();
			}
			cursor.close();
		}
		resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where.toString(), null);
		resolver.notifyChange(Uri.parse("content://media"), null);
	}

	/**
	 * Removes a track, by its audio id, from a playlist.
	 */
	public static void removeFromPlaylist(Activity activity, int audioId, int playlistId) {
		Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
		activity.getContentResolver().delete(members, MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?",
				new String[] { String.valueOf(audioId) });
	}
}
