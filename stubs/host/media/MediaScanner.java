// Stand-in for the device's media scanner: walks a folder, reads each audio file's tags and puts
// audio and video rows into the media provider through the content resolver.
package host.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.reference.GenreTypes;

/**
 * scan(resolver, folder) files every audio and video file under the folder (hidden files and
 * folders holding ".nomedia" are skipped, as on a device). A file already in the store is updated
 * instead of added again. Audio rows get title, artist, album, track (disc * 1000 + track), year,
 * genre and duration from the tags; a missing album takes the folder's name, a missing title the
 * file's name. Files under Ringtones, Notifications, Alarms or Podcasts folders are not music.
 */
public final class MediaScanner {

	/** Told of every audio file filed: its row, its path and its length in milliseconds. */
	public interface Listener {
		void onAudioScanned(Uri row, String path, long durationMs);
	}

	private static final Map<String, String> AUDIO_TYPES = new HashMap<String, String>();
	private static final Map<String, String> VIDEO_TYPES = new HashMap<String, String>();
	static {
		AUDIO_TYPES.put("mp3", "audio/mpeg");
		AUDIO_TYPES.put("m4a", "audio/mp4");
		AUDIO_TYPES.put("m4b", "audio/mp4");
		AUDIO_TYPES.put("aac", "audio/aac");
		AUDIO_TYPES.put("ogg", "audio/ogg");
		AUDIO_TYPES.put("oga", "audio/ogg");
		AUDIO_TYPES.put("flac", "audio/flac");
		AUDIO_TYPES.put("wav", "audio/x-wav");
		AUDIO_TYPES.put("wma", "audio/x-ms-wma");
		AUDIO_TYPES.put("aif", "audio/x-aiff");
		AUDIO_TYPES.put("aiff", "audio/x-aiff");
		AUDIO_TYPES.put("mid", "audio/midi");
		AUDIO_TYPES.put("amr", "audio/amr");
		VIDEO_TYPES.put("mp4", "video/mp4");
		VIDEO_TYPES.put("m4v", "video/mp4");
		VIDEO_TYPES.put("3gp", "video/3gpp");
		VIDEO_TYPES.put("webm", "video/webm");
		VIDEO_TYPES.put("mkv", "video/x-matroska");
		VIDEO_TYPES.put("avi", "video/avi");
		VIDEO_TYPES.put("mov", "video/quicktime");
		VIDEO_TYPES.put("wmv", "video/x-ms-wmv");
	}

	private MediaScanner() {
	}

	/** Scans into the external volume; returns how many files were filed. */
	public static int scan(ContentResolver resolver, File folder) {
		return scan(resolver, folder, null);
	}

	public static int scan(ContentResolver resolver, File folder, Listener listener) {
		if (new File(folder, ".nomedia").exists())
			return 0;
		final File[] files = folder.listFiles();
		if (files == null)
			return 0;
		Arrays.sort(files);
		int count = 0;
		for (File file : files) {
			if (file.getName().startsWith("."))
				continue;
			if (file.isDirectory()) {
				count += scan(resolver, file, listener);
				continue;
			}
			final String ext = extension(file);
			if (AUDIO_TYPES.containsKey(ext)) {
				scanAudio(resolver, file, AUDIO_TYPES.get(ext), listener);
				count++;
			} else if (VIDEO_TYPES.containsKey(ext)) {
				scanVideo(resolver, file, VIDEO_TYPES.get(ext));
				count++;
			}
		}
		return count;
	}

	private static void scanAudio(ContentResolver resolver, File file, String mimeType, Listener listener) {
		final ContentValues values = common(file, mimeType);
		long durationMs = 0;
		try {
			final AudioFile audio = AudioFileIO.read(file);
			durationMs = Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
			final Tag tag = audio.getTag();
			if (tag != null) {
				putText(values, "title", tag, FieldKey.TITLE);
				putText(values, "artist", tag, FieldKey.ARTIST);
				putText(values, "album", tag, FieldKey.ALBUM);
				putText(values, "composer", tag, FieldKey.COMPOSER);
				final int track = leadingNumber(first(tag, FieldKey.TRACK));
				final int disc = leadingNumber(first(tag, FieldKey.DISC_NO));
				if (track > 0 || disc > 0)
					values.put("track", Math.max(disc, 0) * 1000 + Math.max(track, 0));
				final int year = leadingNumber(first(tag, FieldKey.YEAR));
				if (year > 0)
					values.put("year", year);
				final String genre = genreName(first(tag, FieldKey.GENRE));
				if (genre.length() > 0)
					values.put("genre", genre);
			}
		} catch (Exception e) {
			// An unreadable file is still filed, under its file name.
		}
		values.put("duration", durationMs);
		if (!values.containsKey("album") && file.getParentFile() != null)
			values.put("album", file.getParentFile().getName());
		final String path = file.getPath().toLowerCase(Locale.ROOT);
		final boolean ringtone = path.contains("/ringtones/");
		final boolean notification = path.contains("/notifications/");
		final boolean alarm = path.contains("/alarms/");
		final boolean podcast = path.contains("/podcasts/");
		values.put("is_ringtone", ringtone ? 1 : 0);
		values.put("is_notification", notification ? 1 : 0);
		values.put("is_alarm", alarm ? 1 : 0);
		values.put("is_podcast", podcast ? 1 : 0);
		values.put("is_music", (ringtone || notification || alarm || podcast) ? 0 : 1);
		final Uri row = fileRow(resolver, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, file, values);
		if (listener != null && row != null)
			listener.onAudioScanned(row, file.getPath(), durationMs);
	}

	private static void scanVideo(ContentResolver resolver, File file, String mimeType) {
		final ContentValues values = common(file, mimeType);
		values.put("title", MediaStoreProvider.titleOf(file.getPath()));
		if (file.getParentFile() != null) {
			values.put("bucket_display_name", file.getParentFile().getName());
			values.put("bucket_id", String.valueOf(file.getParentFile().getPath().toLowerCase(Locale.ROOT).hashCode()));
		}
		fileRow(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, values);
	}

	private static ContentValues common(File file, String mimeType) {
		final ContentValues values = new ContentValues();
		values.put("_data", file.getPath());
		values.put("_display_name", file.getName());
		values.put("_size", file.length());
		values.put("mime_type", mimeType);
		values.put("date_modified", file.lastModified() / 1000);
		return values;
	}

	/** Updates the file's row when it has one, else adds it; returns the row. */
	private static Uri fileRow(ContentResolver resolver, Uri collection, File file, ContentValues values) {
		final Cursor c = resolver.query(collection, new String[] { "_id" }, "_data = ?",
				new String[] { file.getPath() }, null);
		long id = -1;
		if (c != null) {
			if (c.moveToFirst())
				id = c.getLong(0);
			c.close();
		}
		if (id < 0)
			return resolver.insert(collection, values);
		final Uri row = ContentUris.withAppendedId(collection, id);
		resolver.update(row, values, null, null);
		return row;
	}

	private static void putText(ContentValues values, String column, Tag tag, FieldKey key) {
		final String text = first(tag, key);
		if (text.length() > 0)
			values.put(column, text);
	}

	private static String first(Tag tag, FieldKey key) {
		try {
			final String text = tag.getFirst(key);
			return text == null ? "" : text.trim();
		} catch (Exception e) {
			return "";
		}
	}

	/** "3/12" gives 3, "1999-05-01" gives 1999; no number gives -1. */
	private static int leadingNumber(String text) {
		int i = 0;
		while (i < text.length() && Character.isDigit(text.charAt(i)))
			i++;
		try {
			return i == 0 ? -1 : Integer.parseInt(text.substring(0, i));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** ID3v1 genre numbers ("17", "(17)") become their names. */
	private static String genreName(String genre) {
		String number = genre;
		if (number.startsWith("(") && number.indexOf(')') > 1)
			number = number.substring(1, number.indexOf(')'));
		if (number.length() > 0 && number.length() <= 3 && leadingNumber(number) >= 0
				&& String.valueOf(leadingNumber(number)).equals(number)) {
			final String name = GenreTypes.getInstanceOf().getValueForId(leadingNumber(number));
			if (name != null)
				return name;
		}
		return genre;
	}

	private static String extension(File file) {
		final String name = file.getName();
		final int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
	}
}
