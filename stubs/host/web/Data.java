// Stand-in for the remote services: reads the data files (lines "kind field=value | field=value") and looks records up.
package host.web;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class Data {

	/** One record; "kind" holds its kind. */
	static final class Rec extends LinkedHashMap<String, String> {
		private static final long serialVersionUID = 1L;

		String text(String field) {
			return getOrDefault(field, "");
		}

		int number(String field) {
			try {
				return Integer.parseInt(text(field).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		double decimal(String field) {
			try {
				return Double.parseDouble(text(field).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		List<String> list(String field) {
			List<String> out = new ArrayList<>();
			for (String v : text(field).split(","))
				if (!v.isBlank())
					out.add(v.strip());
			return out;
		}

		String id() {
			return text("id");
		}
	}

	private final Map<String, List<Rec>> kinds = new HashMap<>();

	static Data load(Path dir) throws IOException {
		if (!Files.isDirectory(dir))
			throw new IOException("stand-in data folder not found: " + dir.toAbsolutePath()
					+ " (set -Dstandin.data=<folder>)");
		Data data = new Data();
		try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.txt")) {
			for (Path f : files)
				for (String line : Files.readAllLines(f, StandardCharsets.UTF_8))
					data.parse(line.strip());
		}
		return data;
	}

	private void parse(String line) {
		if (line.isEmpty() || line.startsWith("#"))
			return;
		int sp = line.indexOf(' ');
		Rec r = new Rec();
		r.put("kind", line.substring(0, sp));
		for (String field : line.substring(sp + 1).split(" \\| ")) {
			int eq = field.indexOf('=');
			r.put(field.substring(0, eq).strip(), field.substring(eq + 1).strip().replace("\\n", "\n"));
		}
		kinds.computeIfAbsent(r.text("kind"), k -> new ArrayList<>()).add(r);
	}

	List<Rec> all(String kind) {
		return kinds.getOrDefault(kind, Collections.emptyList());
	}

	/** The first record of the kind whose field equals the value, ignoring case; or null. */
	Rec get(String kind, String field, String value) {
		if (value == null)
			return null;
		for (Rec r : all(kind))
			if (r.text(field).equalsIgnoreCase(value.strip()))
				return r;
		return null;
	}

	Rec byId(String kind, String id) {
		return get(kind, "id", id);
	}

	List<Rec> where(String kind, String field, String value) {
		List<Rec> out = new ArrayList<>();
		for (Rec r : all(kind))
			if (r.text(field).equalsIgnoreCase(value))
				out.add(r);
		return out;
	}

	// ---- the music catalogue: artist, album, track ----

	/** A stable MusicBrainz-style id for a record. */
	static String mbid(Rec r) {
		return UUID.nameUUIDFromBytes((r.text("kind") + ":" + r.id()).getBytes(StandardCharsets.UTF_8)).toString();
	}

	/** The artist named (or aliased, ignoring case), or with this mbid. */
	Rec artist(String nameOrMbid) {
		if (nameOrMbid == null || nameOrMbid.isBlank())
			return null;
		String n = nameOrMbid.strip();
		for (Rec a : all("artist"))
			if (a.text("name").equalsIgnoreCase(n) || mbid(a).equals(n))
				return a;
		for (Rec a : all("artist"))
			for (String alias : a.list("alias"))
				if (alias.equalsIgnoreCase(n))
					return a;
		return null;
	}

	Rec artistOf(Rec albumOrTrack) {
		Rec album = "track".equals(albumOrTrack.text("kind")) ? albumOf(albumOrTrack) : albumOrTrack;
		return album == null ? null : byId("artist", album.text("artist"));
	}

	Rec albumOf(Rec track) {
		return byId("album", track.text("album"));
	}

	List<Rec> albums(Rec artist) {
		return where("album", "artist", artist.id());
	}

	List<Rec> tracks(Rec album) {
		List<Rec> out = where("track", "album", album.id());
		out.sort((a, b) -> a.number("n") - b.number("n"));
		return out;
	}

	List<Rec> tracksOf(Rec artist) {
		List<Rec> out = new ArrayList<>();
		for (Rec album : albums(artist))
			out.addAll(tracks(album));
		return out;
	}

	/** The album of that artist with this title (ignoring case), or the album with this mbid. */
	Rec album(String artistName, String titleOrMbid) {
		for (Rec b : all("album"))
			if (mbid(b).equals(titleOrMbid))
				return b;
		Rec a = artist(artistName);
		if (a != null && titleOrMbid != null)
			for (Rec b : albums(a))
				if (b.text("title").equalsIgnoreCase(titleOrMbid.strip()))
					return b;
		return null;
	}

	/** The track of that artist with this title (ignoring case), or the track with this mbid. */
	Rec track(String artistName, String titleOrMbid) {
		for (Rec t : all("track"))
			if (mbid(t).equals(titleOrMbid))
				return t;
		Rec a = artist(artistName);
		if (a != null && titleOrMbid != null)
			for (Rec t : tracksOf(a))
				if (t.text("title").equalsIgnoreCase(titleOrMbid.strip()))
					return t;
		return null;
	}

	/** Plays of an artist or album: the sum over its tracks. */
	int plays(Rec artistOrAlbum) {
		int sum = 0;
		for (Rec t : "artist".equals(artistOrAlbum.text("kind")) ? tracksOf(artistOrAlbum) : tracks(artistOrAlbum))
			sum += t.number("plays");
		return sum;
	}

	/** Listeners: one in seven plays. */
	static int listeners(int plays) {
		return plays / 7;
	}

	/** Every word of the query occurs in the text (both ignoring case). */
	static boolean matches(String text, String query) {
		String t = text.toLowerCase(Locale.ROOT);
		for (String w : query.toLowerCase(Locale.ROOT).split("[\\s+]+"))
			if (!w.isEmpty() && !t.contains(w))
				return false;
		return true;
	}
}
