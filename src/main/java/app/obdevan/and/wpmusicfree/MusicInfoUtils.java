package app.obdevan.and.wpmusicfree;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import de.umass.lastfm.Album;
import de.umass.lastfm.Artist;
import de.umass.lastfm.MusicEntry;
import de.umass.lastfm.Track;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.Normalizer;
import java.util.Locale;

import org.apache.commons.io.IOUtils;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.json.JSONArray;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

/**
 * Shared helpers: text formatting, bitmap decoding, the download, rating and subscription rows of
 * Database, and the online lookups (last.fm, Gracenote, lyrics, playlists).
 */
public final class MusicInfoUtils {

	private static final String LASTFM_API_KEY = "YOUR_LASTFM_API_KEY";
	private static final String LASTFM_URL = "http://ws.audioscrobbler.com/2.0/";
	private static final String GRACENOTE_CLIENT_ID = "YOUR_GRACENOTE_CLIENT_ID";

	/**
	 * Public download folders for podcast episodes, indexed by the "pod_down_loc" preference. They
	 * are passed to DownloadManager as public directory types and shown in Settings.
	 */
	public static final String[] downloadDirs = { Environment.DIRECTORY_PODCASTS,
			Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_DOWNLOADS };
	/**
	 * The same folders, used to build paths under external storage when checking for a downloaded
	 * episode.
	 */
	public static final String[] downloadFolders = downloadDirs;
	/**
	 * Jump tiles, in the order of MediaStore's sort keys: digits and symbols first.
	 */
	public static final String[] alphabet = { "#", "a", "b", "c", "d", "e", "f", "g", "h", "i",
			"j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z" };
	/**
	 * Letter headers in the song list ("showjumptile_check", set by Main on resume).
	 */
	public static boolean enabled = true;
	/**
	 * Letter headers in the artist list.
	 */
	public static boolean sectionHeadersEnabled = true;

	private MusicInfoUtils() {
	}

	/**
	 * Drops the drawables and children of a view tree so a destroyed screen frees its bitmaps.
	 */
	public static void recycleView(View view) {
		if (view == null)
			return;
		if (view.getBackground() != null)
			view.getBackground().setCallback(null);
		if (view instanceof ImageView)
			((ImageView) view).setImageDrawable(null);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				recycleView(group.getChildAt(i));
			// AdapterView does not support removeAllViews.
			if (!(view instanceof AdapterView))
				group.removeAllViews();
		}
	}

	/**
	 * Milliseconds as "m:ss", or "h:mm:ss" from one hour on; 185000 gives "3:05".
	 */
	public static String formatDuration(int millis) {
		int total = Math.max(millis, 0) / 1000;
		int hours = total / 3600;
		int minutes = (total / 60) % 60;
		int seconds = total % 60;
		if (hours > 0)
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		return String.format(Locale.US, "%d:%02d", minutes, seconds);
	}

	/**
	 * Remaining milliseconds with a leading minus, e.g. "-1:20".
	 */
	public static String formatRemainingTime(int millis) {
		return "-" + formatDuration(millis);
	}

	/**
	 * A byte count in B, KB, MB or GB with one decimal; 1572864 gives "1.5 MB".
	 */
	public static String formatBytes(long bytes) {
		if (bytes < 1024)
			return bytes + " B";
		String[] units = { "KB", "MB", "GB", "TB" };
		double value = bytes;
		int unit = -1;
		do {
			value /= 1024;
			unit++;
		} while (value >= 1024 && unit < units.length - 1);
		return String.format(Locale.US, "%.1f %s", value, units[unit]);
	}

	/**
	 * The text of an HTML fragment, without tags and with entities decoded.
	 */
	public static String stripHtml(String html) {
		if (html == null)
			return null;
		return Jsoup.parse(html).text();
	}

	/**
	 * Copies the stream to the end. A failure stops the copy and is rethrown unchecked; the caller
	 * closes both streams.
	 */
	public static void copyStream(InputStream in, OutputStream out) {
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1)
				out.write(buffer, 0, count);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Writes the stream into the file and closes both. A failed copy deletes the partly written
	 * file, so a cut-off image is never read back later, and is rethrown.
	 */
	public static void saveStream(InputStream in, File file) throws IOException {
		FileOutputStream out = null;
		boolean complete = false;
		try {
			out = new FileOutputStream(file);
			copyStream(in, out);
			complete = true;
		} finally {
			IOUtils.closeQuietly(out);
			IOUtils.closeQuietly(in);
			if (!complete)
				file.delete();
		}
	}

	/** Total size in bytes of the files below a folder, or of a single file. */
	public static long folderSize(File directory) {
		if (directory == null)
			return 0;
		if (directory.isFile())
			return directory.length();
		long size = 0;
		File[] files = directory.listFiles();
		if (files != null)
			for (File file : files)
				size += file.isDirectory() ? folderSize(file) : file.length();
		return size;
	}

	// ---- bitmaps ----

	/** Decodes a file as it is, or null. */
	public static Bitmap decodeBitmap(File file) {
		if (file == null || !file.exists())
			return null;
		try {
			return BitmapFactory.decodeFile(file.getPath());
		} catch (OutOfMemoryError err) {
			return null;
		}
	}

	/**
	 * Decodes a file subsampled by powers of two, from sampleSize on, while both sides stay at or
	 * above size. Or null.
	 */
	public static Bitmap decodeBitmap(File file, int size, int sampleSize) {
		if (file == null || !file.exists())
			return null;
		try {
			BitmapFactory.Options o = readBounds(file);
			o.inSampleSize = sampleFor(o.outWidth, o.outHeight, size, size, Math.max(sampleSize, 1));
			o.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(file.getPath(), o);
		} catch (Exception ex) {
			return null;
		} catch (OutOfMemoryError err) {
			return null;
		}
	}

	/**
	 * Decodes subsampled by up to sampleSize, as far as the width stays at or above size, and
	 * scales to size pixels wide, keeping the aspect ratio. Or null.
	 */
	public static Bitmap decodeScaledBitmap(File file, int size, int sampleSize) {
		if (file == null || !file.exists())
			return null;
		try {
			BitmapFactory.Options o = readBounds(file);
			o.inSampleSize = Math.min(Math.max(sampleSize, 1), sampleFor(o.outWidth, o.outWidth, size, size, 1));
			o.inJustDecodeBounds = false;
			o.inDither = true;
			Bitmap decoded = BitmapFactory.decodeFile(file.getPath(), o);
			return scaleBitmap(decoded, size, 1);
		} catch (Exception ex) {
			return null;
		} catch (OutOfMemoryError err) {
			return null;
		}
	}

	/**
	 * Decodes subsampled so both sides stay at or above size. Or null.
	 */
	public static Bitmap decodeSampledBitmap(File file, int size) {
		return decodeBitmap(file, size, 1);
	}

	/**
	 * Decodes subsampled so the width stays at or above width; when memory runs out the sample
	 * size is doubled and the decode tried again, up to 16.
	 */
	public static Bitmap decodeBitmapWithRetry(File file, int width) {
		if (file == null || !file.exists())
			return null;
		BitmapFactory.Options o = readBounds(file);
		int sample = sampleFor(o.outWidth, o.outWidth, width, width, 1);
		o.inJustDecodeBounds = false;
		while (sample <= 16) {
			try {
				o.inSampleSize = sample;
				return BitmapFactory.decodeFile(file.getPath(), o);
			} catch (OutOfMemoryError err) {
				sample <<= 1;
			}
		}
		return null;
	}

	/**
	 * Scales a bitmap to size pixels wide, keeping its aspect ratio; filter 0 scales without
	 * filtering. The source is recycled when a new bitmap was made. Null gives null.
	 */
	public static Bitmap scaleBitmap(Bitmap source, int size, int filter) {
		if (source == null || size <= 0 || source.getWidth() == size)
			return source;
		int height = Math.max(1, Math.round(source.getHeight() * (size / (float) source.getWidth())));
		Bitmap scaled = Bitmap.createScaledBitmap(source, size, height, filter != 0);
		if (scaled != source)
			source.recycle();
		return scaled;
	}

	/**
	 * Decodes subsampled by up to sampleSize, as far as both sides stay at or above size, crops
	 * the centre square and scales it to size x size. Or null.
	 */
	public static Bitmap createSquareThumbnail(File file, int size, int sampleSize) {
		if (file == null || !file.exists())
			return null;
		try {
			BitmapFactory.Options o = readBounds(file);
			o.inSampleSize = Math.min(Math.max(sampleSize, 1), sampleFor(o.outWidth, o.outHeight, size, size, 1));
			o.inJustDecodeBounds = false;
			o.inDither = true;
			Bitmap decoded = BitmapFactory.decodeFile(file.getPath(), o);
			if (decoded == null)
				return null;
			int side = Math.min(decoded.getWidth(), decoded.getHeight());
			Bitmap square = Bitmap.createBitmap(decoded, (decoded.getWidth() - side) / 2,
					(decoded.getHeight() - side) / 2, side, side);
			Bitmap result = Bitmap.createScaledBitmap(square, size, size, true);
			if (square != result && square != decoded)
				square.recycle();
			if (decoded != result)
				decoded.recycle();
			return result;
		} catch (Exception ex) {
			return null;
		} catch (OutOfMemoryError err) {
			return null;
		}
	}

	private static BitmapFactory.Options readBounds(File file) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), o);
		return o;
	}

	/** The largest power of two, from minimum on, that keeps both sides at or above the target. */
	static int sampleFor(int width, int height, int targetWidth, int targetHeight, int minimum) {
		int sample = minimum;
		if (targetWidth <= 0 || targetHeight <= 0)
			return sample;
		while (width / (sample * 2) >= targetWidth && height / (sample * 2) >= targetHeight)
			sample *= 2;
		return sample;
	}

	// ---- downloads, ratings and subscriptions (Database) ----

	/** Records a DownloadManager id in ZPLAYERDOWN, the list the downloads screen shows. */
	public static void addDownloadedId(Context context, long id) {
		Database.open(context);
		ContentValues values = new ContentValues(1);
		values.put("IDS", id);
		Database.insert("ZPLAYERDOWN", values);
	}

	/** Same as addDownloadedId. */
	public static void registerDownload(Context context, long id) {
		addDownloadedId(context, id);
	}

	public static void removeDownloadedId(Context context, long id) {
		Database.open(context);
		Database.delete("ZPLAYERDOWN", "IDS = ?", new String[] { String.valueOf(id) });
	}

	/** Every recorded download id, oldest first; empty when there are none. */
	public static long[] getDownloadedIds(Context context) {
		Database.open(context);
		Cursor cursor = Database.query("SELECT IDS FROM ZPLAYERDOWN", null);
		if (cursor == null)
			return new long[0];
		long[] ids = new long[cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++)
			ids[i] = cursor.getLong(0);
		cursor.close();
		return ids;
	}

	/** The stored rating (0 to 5) of a track by its media id, or 0. */
	public static int getTrackRating(Context context, String artist, String album, int id) {
		Database.open(context);
		Cursor cursor = Database.query("SELECT Rating FROM TRACKRATINGS WHERE _id = ?",
				new String[] { String.valueOf(id) });
		int rating = 0;
		if (cursor != null) {
			if (cursor.moveToFirst())
				rating = cursor.getInt(0);
			cursor.close();
		}
		return rating;
	}

	/** Stores the rating of a track; a track has one row, keyed by its media id. */
	public static void saveTrackRating(Context context, String album, String artist, String title,
			int rating, int id) {
		Database.open(context);
		Database.delete("TRACKRATINGS", "_id = ?", new String[] { String.valueOf(id) });
		ContentValues values = new ContentValues(5);
		values.put("_id", id);
		values.put("Title", title);
		values.put("Artist", artist);
		values.put("Album", album);
		values.put("Rating", rating);
		Database.insert("TRACKRATINGS", values);
	}

	/**
	 * Subscribes to a podcast. Name and owner are stored URL-encoded, as every reader of
	 * SUBPODCAST decodes them. False when the podcast is already subscribed or the row could not
	 * be written.
	 */
	public static boolean saveSubPodcast(Context context, String name, String owner, String link,
			String imageUrl) {
		try {
			Database.open(context);
			String encodedName = URLEncoder.encode(name, "UTF-8");
			Cursor cursor = Database.query("SELECT NAME FROM SUBPODCAST WHERE NAME = ? AND LINK = ?",
					new String[] { encodedName, link });
			if (cursor == null)
				return false;
			boolean exists = cursor.getCount() > 0;
			cursor.close();
			if (exists)
				return false;
			ContentValues values = new ContentValues(4);
			values.put("NAME", encodedName);
			values.put("OWNER", URLEncoder.encode(owner, "UTF-8"));
			values.put("LINK", link);
			values.put("IMGURL", imageUrl);
			return Database.insert("SUBPODCAST", values) != -1;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Ends the subscription to a podcast and drops its download settings; with deleteFiles its
	 * folder of downloaded episodes is deleted too. True when a subscription was removed.
	 */
	public static boolean deletePodcast(Context context, String name, boolean deleteFiles) {
		try {
			Database.open(context);
			String encodedName = URLEncoder.encode(name, "UTF-8");
			int removed = Database.delete("SUBPODCAST", "NAME = ?", new String[] { encodedName });
			Database.delete("PODCASTSUBSETTINGS", "NAME = ?", new String[] { encodedName });
			if (deleteFiles) {
				int location = PreferenceManager.getDefaultSharedPreferences(context).getInt("pod_down_loc", 0);
				File root = new File(Environment.getExternalStorageDirectory(), downloadDirs[location]);
				deleteFolder(new File(root, name.replace('/', '_')), root);
				deleteFolder(new File(root, encodedName), root);
			}
			return removed > 0;
		} catch (Exception ex) {
			return false;
		}
	}

	// Deletes a folder below root with everything in it.
	private static void deleteFolder(File folder, File root) throws Exception {
		if (!folder.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator))
			return;
		File[] files = folder.listFiles();
		if (files != null)
			for (File file : files) {
				if (file.isDirectory())
					deleteFolder(file, root);
				else
					file.delete();
			}
		folder.delete();
	}

	// ---- library text ----

	/**
	 * The jump-list letter of a name: its first letter in lower case, ignoring a leading "the ",
	 * "a " or "an ", punctuation and accents, as MediaStore's sort keys do; "#" for anything else.
	 */
	public static String getFirstLetter(String name) {
		if (name == null)
			return "#";
		String s = Normalizer.normalize(name.trim().toLowerCase(Locale.US), Normalizer.Form.NFD);
		for (String article : new String[] { "the ", "an ", "a " })
			if (s.startsWith(article)) {
				s = s.substring(article.length());
				break;
			}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c >= 'a' && c <= 'z')
				return String.valueOf(c);
			if (Character.isLetterOrDigit(c))
				return "#";
		}
		return "#";
	}

	/**
	 * The artist name as last.fm expects it: trimmed, single spaces, and without a trailing
	 * ", The" (e.g. "Beatles, The" becomes "The Beatles").
	 */
	public static String normalizeArtist(String artist) {
		if (artist == null)
			return null;
		String s = artist.trim().replaceAll("\\s+", " ");
		if (s.toLowerCase(Locale.US).endsWith(", the"))
			s = "The " + s.substring(0, s.length() - 5);
		return s;
	}

	/**
	 * HTML for the properties dialog: the tag's fields, then the file's path and size. A null tag
	 * shows only the file.
	 */
	public static String getTagInfoHtml(Context context, Tag tag, String path) {
		StringBuilder sb = new StringBuilder();
		if (tag != null) {
			appendField(sb, "TITLE", tag, FieldKey.TITLE);
			appendField(sb, "ARTIST", tag, FieldKey.ARTIST);
			appendField(sb, "ALBUM", tag, FieldKey.ALBUM);
			appendField(sb, "ALBUM ARTIST", tag, FieldKey.ALBUM_ARTIST);
			appendField(sb, "YEAR", tag, FieldKey.YEAR);
			appendField(sb, "TRACK", tag, FieldKey.TRACK);
			appendField(sb, "GENRE", tag, FieldKey.GENRE);
			appendField(sb, "COMPOSER", tag, FieldKey.COMPOSER);
			appendField(sb, "COMMENT", tag, FieldKey.COMMENT);
			sb.append("<br />");
		}
		sb.append("<br /><font color=\"grey\">FILE PROPERTIES:</font>");
		if (path != null) {
			File file = new File(path);
			sb.append("<br /><font color=\"grey\">PATH: </font>").append(TextUtils.htmlEncode(path));
			sb.append("<br /><font color=\"grey\">SIZE: </font>")
					.append(Formatter.formatShortFileSize(context, file.length()));
		}
		return sb.toString();
	}

	private static void appendField(StringBuilder sb, String label, Tag tag, FieldKey key) {
		String value;
		try {
			value = tag.getFirst(key);
		} catch (Exception ex) {
			value = null;
		}
		if (value != null && value.length() > 0)
			sb.append("<br /><font color=\"grey\">").append(label).append(": </font>")
					.append(TextUtils.htmlEncode(value));
	}

	/** Id of the playlist with the given name, the first in name order, or -1. */
	public static int getPlaylistId(String name, Context context) {
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { "_id" }, "name=?", new String[] { name }, "name");
		int id = -1;
		if (cursor != null) {
			if (cursor.moveToFirst())
				id = cursor.getInt(0);
			cursor.close();
		}
		return id;
	}

	// ---- network ----

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Reads a playlist file (PLS) as text, one line per entry. The NumberOfEntries key is given in
	 * lower case, the spelling PlaylistParser looks for.
	 */
	public static String readPlaylistText(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(8000);
		connection.setReadTimeout(8000);
		BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
		StringBuilder text = new StringBuilder();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				int equals = line.indexOf('=');
				if (equals > 0 && line.substring(0, equals).equalsIgnoreCase("numberofentries"))
					line = "numberofentries" + line.substring(equals);
				text.append(line).append("\n");
			}
		} finally {
			reader.close();
		}
		return text.toString();
	}

	/** Purchase offers of an album from last.fm (album.getBuylinks): the affiliation elements. */
	public static Elements fetchBuyLinks(BuyAlbumActivity activity, String artist, String album) throws Exception {
		String country = activity.getResources().getConfiguration().locale.getDisplayCountry(Locale.ENGLISH);
		if (country == null || country.length() == 0)
			country = "United States";
		String url = LASTFM_URL + "?method=album.getbuylinks&artist=" + URLEncoder.encode(artist, "UTF-8")
				+ "&album=" + URLEncoder.encode(album, "UTF-8") + "&country=" + URLEncoder.encode(country, "UTF-8")
				+ "&api_key=" + LASTFM_API_KEY;
		Document doc = Jsoup.connect(url).timeout(10000).ignoreContentType(true).parser(Parser.xmlParser()).get();
		return doc.select("affiliation");
	}

	private static String similarArtistsUrl(String artist) throws Exception {
		return LASTFM_URL + "?method=artist.getsimilar&artist=" + URLEncoder.encode(artist, "UTF-8")
				+ "&api_key=" + LASTFM_API_KEY + "&format=json";
	}

	/** Similar artists from last.fm, as the "artist" array of artist.getSimilar. */
	public static JSONArray fetchSimilarArtists(String artist) throws Exception {
		return new SimilarArtistsLoader(similarArtistsUrl(artist)).getArtists();
	}

	/**
	 * Like fetchSimilarArtists, but the answer is kept in the file cache and read from there on
	 * later calls.
	 */
	public static JSONArray getSimilarArtists(Context context, String artist) throws Exception {
		String url = similarArtistsUrl(artist);
		File cached = new CacheManager(context, false).getFileWithSuffix(url, ".json");
		if (cached.exists() && cached.length() > 0)
			return new SimilarArtistsLoader(cached.toURI().toURL().toString()).getArtists();
		return new SimilarArtistsLoader(url, cached).getArtists();
	}

	private static Locale localeOf(Context context) {
		return context.getResources().getConfiguration().locale;
	}

	/**
	 * The artist's biography (HTML) from last.fm; when there is none under the name, the alias is
	 * tried. Null when neither has one.
	 */
	public static String getArtistBio(Context context, String artist, String alias) {
		String bio = wiki(Artist.getInfo(artist, localeOf(context), null, LASTFM_API_KEY), false);
		if ((bio == null || bio.trim().length() == 0) && alias != null)
			bio = wiki(Artist.getInfo(alias, localeOf(context), null, LASTFM_API_KEY), false);
		return bio;
	}

	/** The short form of the artist's biography (HTML) from last.fm, or null. */
	public static String getArtistSummary(Context context, String artist) {
		return wiki(Artist.getInfo(artist, localeOf(context), null, LASTFM_API_KEY), true);
	}

	/** The album's description (HTML) from last.fm, or null. */
	public static String getAlbumBio(Context context, String album, String artist) {
		return wiki(Album.getInfo(artist, album, LASTFM_API_KEY), false);
	}

	/** The short description (HTML) of a track from last.fm, or null. */
	public static String getTrackSummary(Context context, String artist, String title) {
		return wiki(Track.getInfo(artist, title, localeOf(context), null, LASTFM_API_KEY), true);
	}

	/** The entry's wiki summary or whole text; null when last.fm does not know the entry. */
	private static String wiki(MusicEntry entry, boolean summary) {
		return entry == null ? null : summary ? entry.getWikiSummary() : entry.getWikiText();
	}

	/**
	 * URL of an album cover from Gracenote's web API (ALBUM_SEARCH, best match with its cover),
	 * or null. The Gracenote user id is registered once and kept in "GNUSERID"; results are in the
	 * language chosen in Settings ("GNUSERLANGNAME").
	 */
	public static String getGracenoteLink(Context context, String artist, String album) throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String user = prefs.getString("GNUSERID", "");
		if (user.length() == 0) {
			Document registered = gracenoteQuery("<QUERIES><QUERY CMD=\"REGISTER\"><CLIENT>" + GRACENOTE_CLIENT_ID
					+ "</CLIENT></QUERY></QUERIES>");
			Element userElement = registered.select("RESPONSE[STATUS=OK] > USER").first();
			if (userElement == null)
				return null;
			user = userElement.text();
			prefs.edit().putString("GNUSERID", user).commit();
		}
		int language = prefs.getInt("GNUSERLANGNAME", 6);
		String[] codes = gracenote.api.lang.Languages.codes;
		String lang = language >= 0 && language < codes.length ? codes[language] : "eng";
		Document result = gracenoteQuery("<QUERIES><LANG>" + lang + "</LANG><AUTH><CLIENT>" + GRACENOTE_CLIENT_ID
				+ "</CLIENT><USER>" + TextUtils.htmlEncode(user) + "</USER></AUTH>"
				+ "<QUERY CMD=\"ALBUM_SEARCH\"><MODE>SINGLE_BEST_COVER</MODE>"
				+ "<TEXT TYPE=\"ARTIST\">" + TextUtils.htmlEncode(artist) + "</TEXT>"
				+ "<TEXT TYPE=\"ALBUM_TITLE\">" + TextUtils.htmlEncode(album) + "</TEXT>"
				+ "<OPTION><PARAMETER>COVER_SIZE</PARAMETER><VALUE>XLARGE,LARGE,MEDIUM</VALUE></OPTION>"
				+ "</QUERY></QUERIES>");
		Element cover = result.select("RESPONSE[STATUS=OK] URL[TYPE=COVERART]").first();
		return cover == null ? null : cover.text();
	}

	// Posts one query document to the Gracenote web API and parses the answer as XML.
	private static Document gracenoteQuery(String body) throws Exception {
		String host = "c" + GRACENOTE_CLIENT_ID.split("-")[0] + ".web.cddbp.net";
		String url = "http://" + host + "/webapi/xml/1.0/";
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(8000);
		connection.setReadTimeout(8000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		Writer writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
		writer.write(body);
		writer.close();
		InputStream in = connection.getInputStream();
		try {
			return Jsoup.parse(in, "UTF-8", url, Parser.xmlParser());
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	/**
	 * Third source of album covers after iTunes and last.fm: Gracenote.
	 */
	public static String fetchAlbumCoverUrl(Context context, String artist, String album) {
		try {
			return getGracenoteLink(context, artist, album);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Lyrics of a track: the saved lyrics file ("title####artist.zpl" in the lyrics folder) first,
	 * then the lyrics tag of the audio file at path, then the online lookup (LyricsFetcher).
	 * With save, lyrics found elsewhere are written to the lyrics folder. The online lookup
	 * throws when it finds nothing.
	 */
	public static String getLyrics(Context context, String artist, String title, Boolean save, String path) throws Exception {
		File folder;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			folder = new File(Environment.getExternalStorageDirectory(), "/data/zplayer/lyr");
		else
			folder = context.getCacheDir();
		File saved = new File(folder, (title + "####" + artist).replace('/', '_') + ".zpl");
		if (saved.exists()) {
			FileInputStream in = new FileInputStream(saved);
			try {
				return IOUtils.toString(in, "UTF-8");
			} finally {
				IOUtils.closeQuietly(in);
			}
		}
		String lyrics = null;
		if (path != null) {
			try {
				Tag tag = AudioFileIO.read(new File(path)).getTag();
				if (tag != null)
					lyrics = tag.getFirst(FieldKey.LYRICS);
			} catch (Exception ex) {
			}
		}
		if (lyrics == null || lyrics.trim().length() == 0)
			lyrics = new LyricsFetcher(context.getPackageName()).fetchLyrics(artist, title);
		if (save != null && save.booleanValue() && lyrics != null) {
			folder.mkdirs();
			FileOutputStream out = new FileOutputStream(saved);
			try {
				out.write(lyrics.getBytes("UTF-8"));
			} finally {
				IOUtils.closeQuietly(out);
			}
		}
		return lyrics;
	}
}
