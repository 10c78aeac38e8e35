// Stand-in for the device's media provider (authority "media"), which Robolectric lacks: a SQLite
// store of audio, albums, artists, genres, playlists, videos and album art under MediaStore's URIs.
package host.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

/**
 * Answers content://media/&lt;volume&gt;/... as the device's provider does: "internal" has one database,
 * every other volume name ("external", "external_primary", ...) shares the other. Tables and views
 * carry the names the app's raw SQL refers to (audio, audio_meta, album_info, audio_genres,
 * audio_genres_map, audio_playlists, ...). Albums and artists are views computed from the audio
 * rows; an audio row names its artist, album and genre as text, and the provider keeps the keyed
 * artist/album/genre rows that go with them. Selections, projections and sort orders are passed to
 * SQLite as given. Every write notifies the changed URI and the collections computed from it.
 */
public class MediaStoreProvider extends ContentProvider {

	public static final String AUTHORITY = "media";
	static final String UNKNOWN = "<unknown>";

	private static final int AUDIO = 1, AUDIO_ID = 2, ALBUMS = 3, ALBUMS_ID = 4, ARTISTS = 5,
			ARTISTS_ID = 6, GENRES = 7, GENRES_ID = 8, GENRE_MEMBERS = 9, GENRE_MEMBERS_ID = 10,
			PLAYLISTS = 11, PLAYLISTS_ID = 12, PLAYLIST_MEMBERS = 13, PLAYLIST_MEMBERS_ID = 14,
			VIDEO = 15, VIDEO_ID = 16, ALBUM_ART = 17;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, "*/audio/media", AUDIO);
		// No pattern here matches audio/media/#/genres, which
		// MediaStore.Audio.Genres.getContentUriForAudioId builds, or audio/artists/#/albums, which
		// MediaStore.Audio.Artists.Albums.getContentUri builds. A query on either throws
		// IllegalArgumentException in this stub, whereas the device's provider lists the track's
		// genres or the artist's albums.
		MATCHER.addURI(AUTHORITY, "*/audio/media/#", AUDIO_ID);
		MATCHER.addURI(AUTHORITY, "*/audio/albums", ALBUMS);
		MATCHER.addURI(AUTHORITY, "*/audio/albums/#", ALBUMS_ID);
		MATCHER.addURI(AUTHORITY, "*/audio/artists", ARTISTS);
		MATCHER.addURI(AUTHORITY, "*/audio/artists/#", ARTISTS_ID);
		MATCHER.addURI(AUTHORITY, "*/audio/genres", GENRES);
		MATCHER.addURI(AUTHORITY, "*/audio/genres/#", GENRES_ID);
		MATCHER.addURI(AUTHORITY, "*/audio/genres/#/members", GENRE_MEMBERS);
		MATCHER.addURI(AUTHORITY, "*/audio/genres/#/members/#", GENRE_MEMBERS_ID);
		MATCHER.addURI(AUTHORITY, "*/audio/playlists", PLAYLISTS);
		MATCHER.addURI(AUTHORITY, "*/audio/playlists/#", PLAYLISTS_ID);
		MATCHER.addURI(AUTHORITY, "*/audio/playlists/#/members", PLAYLIST_MEMBERS);
		MATCHER.addURI(AUTHORITY, "*/audio/playlists/#/members/#", PLAYLIST_MEMBERS_ID);
		MATCHER.addURI(AUTHORITY, "*/video/media", VIDEO);
		MATCHER.addURI(AUTHORITY, "*/video/media/#", VIDEO_ID);
		MATCHER.addURI(AUTHORITY, "*/audio/albumart/#", ALBUM_ART);
	}

	/** The audio columns every audio view shows besides _id. */
	private static final String AUDIO_COLUMNS = "_data, _display_name, _size, mime_type, date_added,"
			+ " date_modified, title, title_key, duration, artist_id, album_id, track, year,"
			+ " composer, bookmark, is_music, is_podcast, is_ringtone, is_alarm, is_notification";

	private static final String[] SCHEMA = {
		"CREATE TABLE audio_meta (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE NOT NULL,"
				+ " _display_name TEXT, _size INTEGER, mime_type TEXT, date_added INTEGER,"
				+ " date_modified INTEGER, title TEXT NOT NULL, title_key TEXT NOT NULL,"
				+ " duration INTEGER, artist_id INTEGER, album_id INTEGER, track INTEGER,"
				+ " year INTEGER, composer TEXT, bookmark INTEGER,"
				+ " is_music INTEGER NOT NULL DEFAULT 1, is_podcast INTEGER NOT NULL DEFAULT 0,"
				+ " is_ringtone INTEGER NOT NULL DEFAULT 0, is_alarm INTEGER NOT NULL DEFAULT 0,"
				+ " is_notification INTEGER NOT NULL DEFAULT 0)",
		"CREATE TABLE artists (artist_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " artist_key TEXT NOT NULL UNIQUE, artist TEXT NOT NULL)",
		"CREATE TABLE albums (album_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " album_key TEXT NOT NULL UNIQUE, album TEXT NOT NULL)",
		"CREATE TABLE album_art (album_id INTEGER PRIMARY KEY, _data TEXT)",
		"CREATE TABLE audio_genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)",
		"CREATE TABLE audio_genres_map (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " audio_id INTEGER NOT NULL, genre_id INTEGER NOT NULL, UNIQUE (audio_id, genre_id))",
		"CREATE TABLE audio_playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
				+ " name TEXT NOT NULL, date_added INTEGER, date_modified INTEGER)",
		"CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " audio_id INTEGER NOT NULL, playlist_id INTEGER NOT NULL,"
				+ " play_order INTEGER NOT NULL)",
		"CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE NOT NULL,"
				+ " _display_name TEXT, _size INTEGER, mime_type TEXT, date_added INTEGER,"
				+ " date_modified INTEGER, title TEXT, duration INTEGER, artist TEXT, album TEXT,"
				+ " resolution TEXT, width INTEGER, height INTEGER, description TEXT,"
				+ " bucket_id TEXT, bucket_display_name TEXT, datetaken INTEGER)",
		"CREATE VIEW audio AS SELECT audio_meta._id AS _id, " + AUDIO_COLUMNS.replace("artist_id, album_id", "audio_meta.artist_id AS artist_id, audio_meta.album_id AS album_id")
				+ ", artists.artist AS artist, artists.artist_key AS artist_key,"
				+ " albums.album AS album, albums.album_key AS album_key"
				+ " FROM audio_meta LEFT JOIN artists ON audio_meta.artist_id = artists.artist_id"
				+ " LEFT JOIN albums ON audio_meta.album_id = albums.album_id",
		// One row per album of music tracks; its artist is the one with most tracks on it.
		"CREATE VIEW album_info AS SELECT albums.album_id AS _id, albums.album AS album,"
				+ " albums.album_key AS album_key, artists.artist_id AS artist_id,"
				+ " artists.artist AS artist, artists.artist_key AS artist_key,"
				+ " s.minyear AS minyear, s.maxyear AS maxyear, s.numsongs AS numsongs,"
				+ " album_art._data AS album_art"
				+ " FROM albums JOIN (SELECT a1.album_id AS album_id, MIN(a1.year) AS minyear,"
				+ " MAX(a1.year) AS maxyear, COUNT(*) AS numsongs, (SELECT a2.artist_id FROM audio_meta a2"
				+ " WHERE a2.album_id = a1.album_id AND a2.is_music = 1 GROUP BY a2.artist_id"
				+ " ORDER BY COUNT(*) DESC, a2.artist_id LIMIT 1) AS main_artist"
				+ " FROM audio_meta a1 WHERE a1.is_music = 1 GROUP BY a1.album_id) s"
				+ " ON s.album_id = albums.album_id"
				+ " LEFT JOIN artists ON artists.artist_id = s.main_artist"
				+ " LEFT JOIN album_art ON album_art.album_id = albums.album_id",
		"CREATE VIEW artist_info AS SELECT artists.artist_id AS _id, artists.artist AS artist,"
				+ " artists.artist_key AS artist_key,"
				+ " COUNT(DISTINCT audio_meta.album_id) AS number_of_albums,"
				+ " COUNT(*) AS number_of_tracks"
				+ " FROM artists JOIN audio_meta ON audio_meta.artist_id = artists.artist_id"
				+ " WHERE audio_meta.is_music = 1 GROUP BY artists.artist_id",
		// Genre members are audio rows (_id is the track's id) with the genre they are filed under.
		"CREATE VIEW audio_genres_members AS SELECT audio.*, audio._id AS audio_id,"
				+ " audio_genres_map.genre_id AS genre_id"
				+ " FROM audio_genres_map JOIN audio ON audio._id = audio_genres_map.audio_id",
		// Playlist members: _id is the entry's id, audio_id the track's.
		"CREATE VIEW audio_playlists_members AS SELECT audio_playlists_map._id AS _id,"
				+ " audio_playlists_map.audio_id AS audio_id,"
				+ " audio_playlists_map.playlist_id AS playlist_id,"
				+ " audio_playlists_map.play_order AS play_order, "
				+ AUDIO_COLUMNS.replace("artist_id, album_id", "audio.artist_id AS artist_id, audio.album_id AS album_id")
				+ ", artist, artist_key, album, album_key"
				+ " FROM audio_playlists_map JOIN audio ON audio._id = audio_playlists_map.audio_id",
	};

	/**
	 * What a query of each kind of URI reads: the table or view, its default order and, for a URI
	 * naming rows, the column its id (the fourth path segment) is matched in; a member's own id
	 * (the sixth) is matched in _id.
	 */
	private static final String[][] READ = new String[ALBUM_ART + 1][];
	static {
		READ[AUDIO] = new String[] { "audio", "title_key", null };
		READ[AUDIO_ID] = new String[] { "audio", "title_key", "_id" };
		READ[ALBUMS] = new String[] { "album_info", "album_key", null };
		READ[ALBUMS_ID] = new String[] { "album_info", "album_key", "_id" };
		READ[ARTISTS] = new String[] { "artist_info", "artist_key", null };
		READ[ARTISTS_ID] = new String[] { "artist_info", "artist_key", "_id" };
		READ[GENRES] = new String[] { "audio_genres", "name", null };
		READ[GENRES_ID] = new String[] { "audio_genres", "name", "_id" };
		READ[GENRE_MEMBERS] = READ[GENRE_MEMBERS_ID] = new String[] { "audio_genres_members", "title_key", "genre_id" };
		READ[PLAYLISTS] = new String[] { "audio_playlists", "name", null };
		READ[PLAYLISTS_ID] = new String[] { "audio_playlists", "name", "_id" };
		READ[PLAYLIST_MEMBERS] = READ[PLAYLIST_MEMBERS_ID] = new String[] { "audio_playlists_members", "play_order", "playlist_id" };
		READ[VIDEO] = new String[] { "video", "date_modified DESC", null };
		READ[VIDEO_ID] = new String[] { "video", "date_modified DESC", "_id" };
		READ[ALBUM_ART] = new String[] { "album_art", null, "album_id" };
	}

	/** One database per volume group. */
	private final Map<String, SQLiteOpenHelper> helpers = new HashMap<String, SQLiteOpenHelper>();

	@Override
	public boolean onCreate() {
		return true;
	}

	private SQLiteDatabase db(Uri uri) {
		final String group = "internal".equals(volume(uri)) ? "internal" : "external";
		synchronized (helpers) {
			SQLiteOpenHelper helper = helpers.get(group);
			if (helper == null) {
				helper = new SQLiteOpenHelper(getContext(), "media_" + group + ".db", null, 1) {
					@Override
					public void onCreate(SQLiteDatabase db) {
						for (String statement : SCHEMA)
							db.execSQL(statement);
					}

					@Override
					public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					}
				};
				helpers.put(group, helper);
			}
			return helper.getWritableDatabase();
		}
	}

	private static String volume(Uri uri) {
		return uri.getPathSegments().get(0);
	}

	private static long segment(Uri uri, int index) {
		return Long.parseLong(uri.getPathSegments().get(index));
	}

	private static Uri collection(String volume, String path) {
		return Uri.parse("content://" + AUTHORITY + "/" + volume + "/" + path);
	}

	/** Joins an id condition with the caller's selection. */
	private static String where(String condition, String selection) {
		if (selection == null || selection.trim().length() == 0)
			return condition;
		return condition + " AND (" + selection + ")";
	}

	// ---------------------------------------------------------------- query

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		final int match = MATCHER.match(uri);
		final String[] read = match > 0 ? READ[match] : null;
		if (read == null)
			throw new IllegalArgumentException("Unknown URI " + uri);
		final String table = read[0];
		final String defaultOrder = read[1];
		String sel = selection;
		if (read[2] != null)
			sel = where(read[2] + " = " + segment(uri, 3)
					+ (uri.getPathSegments().size() > 5 ? " AND _id = " + segment(uri, 5) : ""), selection);
		final String order = (sortOrder == null || sortOrder.length() == 0) ? defaultOrder : sortOrder;
		final String sql = SQLiteQueryBuilder.buildQueryString(false, table, projection, sel, null,
				null, order, null);
		final Cursor cursor = db(uri).rawQuery(sql, selectionArgs);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		switch (MATCHER.match(uri)) {
		case AUDIO:
		case GENRE_MEMBERS:
		case PLAYLIST_MEMBERS:
			return "vnd.android.cursor.dir/audio";
		case AUDIO_ID:
		case GENRE_MEMBERS_ID:
		case PLAYLIST_MEMBERS_ID:
			return "vnd.android.cursor.item/audio";
		case ALBUMS:
			return "vnd.android.cursor.dir/albums";
		case ALBUMS_ID:
			return "vnd.android.cursor.item/album";
		case ARTISTS:
			return "vnd.android.cursor.dir/artists";
		case ARTISTS_ID:
			return "vnd.android.cursor.item/artist";
		case GENRES:
			return "vnd.android.cursor.dir/genre";
		case GENRES_ID:
			return "vnd.android.cursor.item/genre";
		case PLAYLISTS:
			return "vnd.android.cursor.dir/playlist";
		case PLAYLISTS_ID:
			return "vnd.android.cursor.item/playlist";
		case VIDEO:
			return "vnd.android.cursor.dir/video";
		case VIDEO_ID:
			return "vnd.android.cursor.item/video";
		case ALBUM_ART:
			return "image/jpeg";
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- insert

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		final SQLiteDatabase db = db(uri);
		final String volume = volume(uri);
		final long now = System.currentTimeMillis() / 1000;
		final ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
		Uri result;
		db.beginTransaction();
		try {
			switch (MATCHER.match(uri)) {
			case AUDIO: {
				final String genre = v.getAsString("genre");
				final ContentValues meta = audioMeta(db, v, true);
				if (!meta.containsKey("date_added"))
					meta.put("date_added", now);
				final long id = db.insertOrThrow("audio_meta", null, meta);
				if (genre != null)
					setGenre(db, id, genre);
				result = ContentUris.withAppendedId(collection(volume, "audio/media"), id);
				break;
			}
			case GENRES: {
				final long id = db.insertOrThrow("audio_genres", null, v);
				result = ContentUris.withAppendedId(collection(volume, "audio/genres"), id);
				break;
			}
			case GENRE_MEMBERS: {
				v.put("genre_id", segment(uri, 3));
				final long id = db.insertWithOnConflict("audio_genres_map", null, v,
						SQLiteDatabase.CONFLICT_IGNORE);
				result = id < 0 ? null : ContentUris.withAppendedId(uri, v.getAsLong("audio_id"));
				break;
			}
			case PLAYLISTS: {
				if (!v.containsKey("date_added"))
					v.put("date_added", now);
				if (!v.containsKey("date_modified"))
					v.put("date_modified", now);
				final long id = db.insertOrThrow("audio_playlists", null, v);
				result = ContentUris.withAppendedId(collection(volume, "audio/playlists"), id);
				break;
			}
			case PLAYLIST_MEMBERS: {
				final long playlistId = segment(uri, 3);
				v.put("playlist_id", playlistId);
				if (!v.containsKey("play_order"))
					v.put("play_order", nextPlayOrder(db, playlistId));
				final long id = db.insertOrThrow("audio_playlists_map", null, v);
				touchPlaylist(db, playlistId, now);
				result = ContentUris.withAppendedId(uri, id);
				break;
			}
			case VIDEO: {
				if (!v.containsKey("title"))
					v.put("title", titleOf(v.getAsString("_data")));
				if (!v.containsKey("_display_name"))
					v.put("_display_name", new File(v.getAsString("_data")).getName());
				if (!v.containsKey("date_added"))
					v.put("date_added", now);
				final long id = db.insertOrThrow("video", null, v);
				result = ContentUris.withAppendedId(collection(volume, "video/media"), id);
				break;
			}
			default:
				throw new UnsupportedOperationException("Cannot insert into " + uri);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		if (result != null)
			notifyChanged(uri, result);
		return result;
	}

	// ---------------------------------------------------------------- update

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		final SQLiteDatabase db = db(uri);
		final long now = System.currentTimeMillis() / 1000;
		final ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
		int count;
		db.beginTransaction();
		try {
			switch (MATCHER.match(uri)) {
			case AUDIO_ID:
				selection = where("_id = " + segment(uri, 3), selection);
			case AUDIO: {
				final List<Long> ids = ids(db, "audio", "_id", selection, selectionArgs);
				final String genre = v.getAsString("genre");
				final ContentValues meta = audioMeta(db, v, false);
				for (long id : ids) {
					if (meta.size() > 0)
						db.update("audio_meta", meta, "_id = ?", new String[] { String.valueOf(id) });
					if (genre != null)
						setGenre(db, id, genre);
				}
				removeOrphans(db);
				count = ids.size();
				break;
			}
			case GENRES_ID:
				selection = where("_id = " + segment(uri, 3), selection);
			case GENRES:
				count = db.update("audio_genres", v, selection, selectionArgs);
				break;
			case PLAYLISTS_ID:
				selection = where("_id = " + segment(uri, 3), selection);
			case PLAYLISTS:
				if (!v.containsKey("date_modified"))
					v.put("date_modified", now);
				count = db.update("audio_playlists", v, selection, selectionArgs);
				break;
			// The platform's MediaStore.Audio.Playlists.Members.moveItem puts the entry's old
			// position in the sixth segment and adds a "move" query parameter. This stub ignores
			// query parameters, reads that segment as the entry's _id and writes play_order as
			// given, so no other entry is shifted, unlike the device, which reorders the list.
			case PLAYLIST_MEMBERS_ID:
				selection = where("_id = " + segment(uri, 5), selection);
			case PLAYLIST_MEMBERS: {
				final long playlistId = segment(uri, 3);
				count = db.update("audio_playlists_map", v, where("playlist_id = " + playlistId, selection),
						selectionArgs);
				if (count > 0)
					touchPlaylist(db, playlistId, now);
				break;
			}
			case VIDEO_ID:
				selection = where("_id = " + segment(uri, 3), selection);
			case VIDEO:
				count = db.update("video", v, selection, selectionArgs);
				break;
			default:
				throw new UnsupportedOperationException("Cannot update " + uri);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		if (count > 0)
			notifyChanged(uri, uri);
		return count;
	}

	// ---------------------------------------------------------------- delete

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		final SQLiteDatabase db = db(uri);
		int count;
		db.beginTransaction();
		try {
			switch (MATCHER.match(uri)) {
			case AUDIO_ID:
				selection = where("_id = " + segment(uri, 3), selection);
			case AUDIO: {
				final List<Long> ids = ids(db, "audio", "_id", selection, selectionArgs);
				for (long id : ids) {
					final String[] arg = { String.valueOf(id) };
					db.delete("audio_meta", "_id = ?", arg);
					db.delete("audio_genres_map", "audio_id = ?", arg);
					db.delete("audio_playlists_map", "audio_id = ?", arg);
				}
				removeOrphans(db);
				count = ids.size();
				break;
			}
			case GENRES_ID:
				selection = where("_id = " + segment(uri, 3), selection);
			case GENRES: {
				final List<Long> ids = ids(db, "audio_genres", "_id", selection, selectionArgs);
				for (long id : ids) {
					final String[] arg = { String.valueOf(id) };
					db.delete("audio_genres", "_id = ?", arg);
					db.delete("audio_genres_map", "genre_id = ?", arg);
				}
				count = ids.size();
				break;
			}
			case GENRE_MEMBERS_ID:
				selection = where("audio_id = " + segment(uri, 5), selection);
			case GENRE_MEMBERS:
				count = db.delete("audio_genres_map", where("genre_id = " + segment(uri, 3), selection),
						selectionArgs);
				break;
			case PLAYLISTS_ID:
				selection = where("_id = " + segment(uri, 3), selection);
			case PLAYLISTS: {
				final List<Long> ids = ids(db, "audio_playlists", "_id", selection, selectionArgs);
				for (long id : ids) {
					final String[] arg = { String.valueOf(id) };
					db.delete("audio_playlists", "_id = ?", arg);
					db.delete("audio_playlists_map", "playlist_id = ?", arg);
				}
				count = ids.size();
				break;
			}
			case PLAYLIST_MEMBERS_ID:
				selection = where("_id = " + segment(uri, 5), selection);
			case PLAYLIST_MEMBERS: {
				final long playlistId = segment(uri, 3);
				count = db.delete("audio_playlists_map", where("playlist_id = " + playlistId, selection),
						selectionArgs);
				if (count > 0)
					touchPlaylist(db, playlistId, System.currentTimeMillis() / 1000);
				break;
			}
			case VIDEO_ID:
				selection = where("_id = " + segment(uri, 3), selection);
			case VIDEO:
				count = db.delete("video", selection, selectionArgs);
				break;
			default:
				throw new UnsupportedOperationException("Cannot delete from " + uri);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		if (count > 0)
			notifyChanged(uri, uri);
		return count;
	}

	// ---------------------------------------------------------------- files

	/**
	 * Album art (audio/albumart/ALBUM_ID): made on first use from the picture embedded in one of the
	 * album's tracks, else from a cover image in a track's folder, and kept in the album_art table.
	 * Audio and video items open their own file.
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		final SQLiteDatabase db = db(uri);
		final String path;
		switch (MATCHER.match(uri)) {
		case AUDIO_ID:
			path = firstString(db, "SELECT _data FROM audio_meta WHERE _id = ?", segment(uri, 3));
			break;
		case VIDEO_ID:
			path = firstString(db, "SELECT _data FROM video WHERE _id = ?", segment(uri, 3));
			break;
		case ALBUM_ART:
			path = albumArt(db, segment(uri, 3));
			break;
		default:
			throw new FileNotFoundException("No file for " + uri);
		}
		if (path == null || !new File(path).isFile())
			throw new FileNotFoundException("No file for " + uri);
		return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
	}

	private String albumArt(SQLiteDatabase db, long albumId) {
		final String known = firstString(db, "SELECT _data FROM album_art WHERE album_id = ?", albumId);
		if (known != null && new File(known).isFile())
			return known;
		final List<String> tracks = new ArrayList<String>();
		final Cursor c = db.rawQuery("SELECT _data FROM audio_meta WHERE album_id = ? ORDER BY track, _id",
				new String[] { String.valueOf(albumId) });
		try {
			while (c.moveToNext())
				tracks.add(c.getString(0));
		} finally {
			c.close();
		}
		for (String track : tracks) {
			final String made = embeddedArt(new File(track), albumId);
			if (made != null)
				return keepArt(db, albumId, made);
		}
		for (String track : tracks) {
			final File folder = new File(track).getParentFile();
			final File[] files = folder == null ? null : folder.listFiles();
			if (files == null)
				continue;
			for (File f : files) {
				final String name = f.getName().toLowerCase(Locale.ROOT);
				if (f.isFile() && (name.equals("albumart.jpg") || name.equals("cover.jpg")
						|| name.equals("folder.jpg") || name.equals("cover.png")
						|| name.equals("folder.png")))
					return keepArt(db, albumId, f.getPath());
			}
		}
		return null;
	}

	private String embeddedArt(File track, long albumId) {
		try {
			final Tag tag = AudioFileIO.read(track).getTag();
			final Artwork art = tag == null ? null : tag.getFirstArtwork();
			final byte[] data = art == null ? null : art.getBinaryData();
			if (data == null || data.length == 0)
				return null;
			final File dir = new File(getContext().getFilesDir(), "albumthumbs");
			dir.mkdirs();
			final String type = art.getMimeType();
			final File out = new File(dir, albumId + (type != null && type.contains("png") ? ".png" : ".jpg"));
			final FileOutputStream os = new FileOutputStream(out);
			try {
				os.write(data);
			} finally {
				os.close();
			}
			return out.getPath();
		} catch (Exception e) {
			return null;
		}
	}

	private static String keepArt(SQLiteDatabase db, long albumId, String path) {
		final ContentValues v = new ContentValues();
		v.put("album_id", albumId);
		v.put("_data", path);
		db.insertWithOnConflict("album_art", null, v, SQLiteDatabase.CONFLICT_REPLACE);
		return path;
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * The audio_meta values for the given audio values: artist, album and genre names become the
	 * keyed rows' ids (the genre is applied by the caller), the title gets its key. On insert the
	 * missing names are filled in as a device does.
	 */
	private static ContentValues audioMeta(SQLiteDatabase db, ContentValues v, boolean inserting) {
		final ContentValues meta = new ContentValues(v);
		meta.remove("genre");
		meta.remove("artist");
		meta.remove("album");
		meta.remove("artist_key");
		meta.remove("album_key");
		meta.remove("title_key");
		if (inserting || v.containsKey("artist"))
			meta.put("artist_id", keyedId(db, "artists", "artist", v.getAsString("artist")));
		if (inserting || v.containsKey("album"))
			meta.put("album_id", keyedId(db, "albums", "album", v.getAsString("album")));
		String title = v.getAsString("title");
		if (inserting && (title == null || title.length() == 0)) {
			title = titleOf(v.getAsString("_data"));
			meta.put("title", title);
		}
		if (title != null)
			meta.put("title_key", keyFor(title));
		if (inserting && !meta.containsKey("_display_name") && v.getAsString("_data") != null)
			meta.put("_display_name", new File(v.getAsString("_data")).getName());
		return meta;
	}

	/** The id of the artist or album row for the name, made when missing. */
	private static long keyedId(SQLiteDatabase db, String table, String column, String name) {
		if (name == null || name.trim().length() == 0)
			name = UNKNOWN;
		final String key = keyFor(name);
		final Cursor c = db.query(table, new String[] { column + "_id" }, column + "_key = ?",
				new String[] { key }, null, null, null);
		try {
			if (c.moveToFirst())
				return c.getLong(0);
		} finally {
			c.close();
		}
		final ContentValues v = new ContentValues();
		v.put(column, name);
		v.put(column + "_key", key);
		return db.insertOrThrow(table, null, v);
	}

	/** Files the track under the named genre only (made when missing); an empty name clears it. */
	private static void setGenre(SQLiteDatabase db, long audioId, String name) {
		db.delete("audio_genres_map", "audio_id = ?", new String[] { String.valueOf(audioId) });
		name = name.trim();
		if (name.length() == 0)
			return;
		long genreId;
		final Cursor c = db.query("audio_genres", new String[] { "_id" }, "name = ? COLLATE NOCASE",
				new String[] { name }, null, null, "_id");
		try {
			if (c.moveToFirst()) {
				genreId = c.getLong(0);
			} else {
				final ContentValues v = new ContentValues();
				v.put("name", name);
				genreId = db.insertOrThrow("audio_genres", null, v);
			}
		} finally {
			c.close();
		}
		final ContentValues map = new ContentValues();
		map.put("audio_id", audioId);
		map.put("genre_id", genreId);
		db.insertWithOnConflict("audio_genres_map", null, map, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/** Drops artists and albums (and their art) that no track names any more. */
	private static void removeOrphans(SQLiteDatabase db) {
		db.execSQL("DELETE FROM artists WHERE artist_id NOT IN (SELECT artist_id FROM audio_meta"
				+ " WHERE artist_id IS NOT NULL)");
		db.execSQL("DELETE FROM albums WHERE album_id NOT IN (SELECT album_id FROM audio_meta"
				+ " WHERE album_id IS NOT NULL)");
		db.execSQL("DELETE FROM album_art WHERE album_id NOT IN (SELECT album_id FROM albums)");
	}

	private static long nextPlayOrder(SQLiteDatabase db, long playlistId) {
		final Cursor c = db.rawQuery("SELECT MAX(play_order) FROM audio_playlists_map WHERE playlist_id = ?",
				new String[] { String.valueOf(playlistId) });
		try {
			return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) + 1 : 0;
		} finally {
			c.close();
		}
	}

	private static void touchPlaylist(SQLiteDatabase db, long playlistId, long now) {
		final ContentValues v = new ContentValues();
		v.put("date_modified", now);
		db.update("audio_playlists", v, "_id = ?", new String[] { String.valueOf(playlistId) });
	}

	private static List<Long> ids(SQLiteDatabase db, String table, String column, String selection,
			String[] selectionArgs) {
		final List<Long> ids = new ArrayList<Long>();
		final Cursor c = db.query(table, new String[] { column }, selection, selectionArgs, null, null, null);
		try {
			while (c.moveToNext())
				ids.add(c.getLong(0));
		} finally {
			c.close();
		}
		return ids;
	}

	private static String firstString(SQLiteDatabase db, String sql, long arg) {
		final Cursor c = db.rawQuery(sql, new String[] { String.valueOf(arg) });
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** A file's title when it has none: its name without the extension. */
	static String titleOf(String path) {
		if (path == null)
			return "";
		final String name = new File(path).getName();
		final int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/**
	 * The sort and grouping key of a name: lower case, without a leading article, punctuation or
	 * repeated spaces; "&lt;unknown&gt;" sorts first.
	 */
	static String keyFor(String name) {
		if (name == null)
			return "";
		if (UNKNOWN.equals(name))
			return "\001";
		// Keys here stay readable lower-case text, while the platform's MediaStore.Audio.keyFor
		// turns the cleaned name into a collation key. So title_key, artist_key and album_key
		// values differ in form from a device's, though "<unknown>" gives "\001" in both.
		String key = name.trim().toLowerCase(Locale.ROOT);
		for (String article : new String[] { "the ", "an ", "a " }) {
			if (key.startsWith(article) && key.length() > article.length()) {
				key = key.substring(article.length());
				break;
			}
		}
		final StringBuilder sb = new StringBuilder();
		boolean space = false;
		for (int i = 0; i < key.length(); i++) {
			final char ch = key.charAt(i);
			if (Character.isLetterOrDigit(ch)) {
				if (space && sb.length() > 0)
					sb.append(' ');
				sb.append(ch);
				space = false;
			} else if (Character.isWhitespace(ch)) {
				space = true;
			}
		}
		return sb.length() > 0 ? sb.toString() : name.trim().toLowerCase(Locale.ROOT);
	}

	/**
	 * Tells the observers: the changed URI and, for tracks, the albums, artists and genres computed
	 * from them, and for playlist members their playlists.
	 */
	private void notifyChanged(Uri uri, Uri changed) {
		final Context context = getContext();
		final String volume = volume(uri);
		final Set<Uri> uris = new HashSet<Uri>();
		uris.add(changed);
		switch (MATCHER.match(uri)) {
		case AUDIO:
		case AUDIO_ID:
			uris.add(collection(volume, "audio/media"));
			uris.add(collection(volume, "audio/albums"));
			uris.add(collection(volume, "audio/artists"));
			uris.add(collection(volume, "audio/genres"));
			uris.add(collection(volume, "audio/playlists"));
			break;
		case GENRES:
		case GENRES_ID:
		case GENRE_MEMBERS:
		case GENRE_MEMBERS_ID:
			uris.add(collection(volume, "audio/genres"));
			break;
		case PLAYLISTS:
		case PLAYLISTS_ID:
		case PLAYLIST_MEMBERS:
		case PLAYLIST_MEMBERS_ID:
			uris.add(collection(volume, "audio/playlists"));
			break;
		case VIDEO:
		case VIDEO_ID:
			uris.add(collection(volume, "video/media"));
			break;
		default:
			break;
		}
		for (Uri u : uris)
			context.getContentResolver().notifyChange(u, null);
	}
}
