// Stand-in for the remote services: the iTunes search and lookup API, the featured podcast list and the podcast RSS feeds.
package host.web;

import static host.web.Exchange.obj;
import static host.web.Node.el;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import host.web.Data.Rec;

/**
 * Ids: artists, albums (collections) and tracks keep their catalogue ids; a podcast's collection
 * id is 400 + its id.
 */
final class ITunes {

	private static final String TYPE = "text/javascript; charset=utf-8";

	private final Data d;

	ITunes(Data d) {
		this.d = d;
	}

	/**
	 * /search: term (every word must occur), media, entity (podcast, album, musicArtist, song),
	 * attribute (artistTerm, albumTerm, songTerm), explicit=No, limit (default 50, at most 200).
	 * /lookup: id (comma list; 404 when none is known), entity=song|album, sort=recent, limit.
	 */
	void itunes(Exchange x) {
		// Any country or lang parameter is ignored, so every result reports country USA and
		// currency USD. iTunes answers for the store named by the country parameter, which
		// defaults to US.
		List<Map<String, Object>> results = new ArrayList<>();
		int limit = Math.max(1, Math.min(200, x.paramInt("limit", 50)));
		boolean clean = "no".equalsIgnoreCase(x.param("explicit"));
		if (x.path.equals("/search")) {
			String term = x.param("term", "").strip(), media = x.param("media", "all"), attribute = x.param("attribute", "");
			String entity = x.param("entity", media.equals("podcast") ? "podcast" : media.equals("music") ? "song" : "");
			if (!term.isEmpty()) {
				if (entity.equals("podcast") || entity.isEmpty())
					for (Rec p : d.all("podcast"))
						if (Data.matches(attribute.equals("artistTerm") ? p.text("author") : p.text("name") + " " + p.text("author"), term))
							results.add(podcast(p));
				if (entity.equals("album"))
					for (Rec b : d.all("album"))
						if (Data.matches(text(attribute, d.artistOf(b), b, null), term) && !(clean && explicit(b)))
							results.add(collection(b));
				if (entity.equals("musicArtist") || entity.equals("allArtist"))
					for (Rec a : d.all("artist"))
						if (Data.matches(a.text("name"), term))
							results.add(artist(a));
				if (entity.equals("song") || entity.equals("musicTrack") || entity.isEmpty())
					for (Rec t : d.all("track"))
						if (Data.matches(text(attribute, d.artistOf(t), d.albumOf(t), t), term) && !(clean && t.number("explicit") == 1))
							results.add(track(t));
			}
		} else if (x.path.equals("/lookup")) {
			boolean any = false;
			for (String id : x.param("id", "").split(",")) {
				Rec a = d.byId("artist", id.strip()), b = d.byId("album", id.strip()), t = d.byId("track", id.strip());
				Rec p = id.strip().matches("4\\d\\d") ? d.byId("podcast", String.valueOf(Integer.parseInt(id.strip()) - 400)) : null;
				any |= a != null || b != null || t != null || p != null;
				List<Map<String, Object>> related = new ArrayList<>();
				String entity = x.param("entity", "");
				if (a != null) {
					results.add(artist(a));
					List<Rec> albums = d.albums(a);
					if (x.param("sort", "").equals("recent"))
						albums.sort(Comparator.comparing((Rec r) -> r.text("date")).reversed());
					for (Rec r : albums)
						if (entity.equals("album") && !(clean && explicit(r)))
							related.add(collection(r));
						else if (entity.equals("song"))
							for (Rec s : d.tracks(r))
								if (!(clean && s.number("explicit") == 1))
									related.add(track(s));
				} else if (b != null) {
					results.add(collection(b));
					if (entity.equals("song"))
						for (Rec s : d.tracks(b))
							related.add(track(s));
				} else if (t != null) {
					results.add(track(t));
				} else if (p != null) {
					results.add(podcast(p));
				}
				results.addAll(related.subList(0, Math.min(limit, related.size())));
			}
			if (!any) {
				x.send(404, TYPE, Exchange.json(obj("resultCount", 0, "results", List.of())));
				return;
			}
			limit = Integer.MAX_VALUE;
		} else {
			x.send(404, TYPE, Exchange.json(obj("errorMessage", "Invalid request", "queryParameters", List.of())));
			return;
		}
		List<Map<String, Object>> out = results.subList(0, Math.min(limit, results.size()));
		x.send(200, TYPE, "\n\n\n" + Exchange.json(obj("resultCount", out.size(), "results", out)) + "\n");
	}

	private String text(String attribute, Rec artist, Rec album, Rec track) {
		switch (attribute) {
		case "artistTerm": return artist.text("name");
		case "albumTerm": return album.text("title");
		case "songTerm": return track == null ? "" : track.text("title");
		default: return artist.text("name") + " " + album.text("title") + (track == null ? "" : " " + track.text("title"));
		}
	}

	private boolean explicit(Rec album) {
		for (Rec t : d.tracks(album))
			if (t.number("explicit") == 1)
				return true;
		return false;
	}

	private static String released(String isoDate) {
		return isoDate + "T07:00:00Z";
	}

	private static String art(String kind, String id, int px) {
		return "http://img.example/" + kind + "/" + id + "/" + px + "x" + px + "-75.jpg";
	}

	private Map<String, Object> artist(Rec a) {
		return obj("wrapperType", "artist", "artistType", "Artist", "artistName", a.text("name"),
				"artistLinkUrl", "https://itunes.apple.com/us/artist/id" + a.id(), "artistId", Integer.parseInt(a.id()),
				"primaryGenreName", d.albums(a).get(0).text("genre"));
	}

	private Map<String, Object> collection(Rec b) {
		Rec a = d.artistOf(b);
		// collectionPrice is computed from the track count, as 2.99 plus one per track (10 tracks
		// give 12.99), rather than being a store price.
		return obj("wrapperType", "collection", "collectionType", "Album", "artistId", Integer.parseInt(a.id()),
				"collectionId", Integer.parseInt(b.id()), "artistName", a.text("name"), "collectionName", b.text("title"),
				"collectionCensoredName", b.text("title"), "collectionViewUrl", "https://itunes.apple.com/us/album/id" + b.id(),
				"artworkUrl60", art("itunes", b.id(), 60), "artworkUrl100", art("itunes", b.id(), 100),
				"collectionPrice", price(2.99 + d.tracks(b).size()), "collectionExplicitness", explicit(b) ? "explicit" : "notExplicit",
				"trackCount", d.tracks(b).size(), "copyright", "(P) " + b.text("date").substring(0, 4) + " " + b.text("label"),
				"country", "USA", "currency", "USD", "releaseDate", released(b.text("date")), "primaryGenreName", b.text("genre"));
	}

	private static double price(double value) {
		return Math.round(value * 100) / 100.0;
	}

	private Map<String, Object> track(Rec t) {
		Rec a = d.artistOf(t), b = d.albumOf(t);
		// discCount and discNumber are always 1 and isStreamable is always true, whatever the
		// album holds.
		return obj("wrapperType", "track", "kind", "song", "artistId", Integer.parseInt(a.id()), "collectionId", Integer.parseInt(b.id()),
				"trackId", Integer.parseInt(t.id()), "artistName", a.text("name"), "collectionName", b.text("title"), "trackName", t.text("title"),
				"collectionCensoredName", b.text("title"), "trackCensoredName", t.text("title"),
				"trackViewUrl", "https://itunes.apple.com/us/album/id" + b.id() + "?i=" + t.id(),
				"previewUrl", "http://media.example/preview/" + t.id() + ".mp3", "artworkUrl30", art("itunes", b.id(), 30),
				"artworkUrl60", art("itunes", b.id(), 60), "artworkUrl100", art("itunes", b.id(), 100),
				"collectionPrice", price(2.99 + d.tracks(b).size()), "trackPrice", 0.99, "releaseDate", released(b.text("date")),
				"collectionExplicitness", explicit(b) ? "explicit" : "notExplicit",
				"trackExplicitness", t.number("explicit") == 1 ? "explicit" : "notExplicit", "discCount", 1, "discNumber", 1,
				"trackCount", d.tracks(b).size(), "trackNumber", t.number("n"), "trackTimeMillis", t.number("dur") * 1000,
				"country", "USA", "currency", "USD", "primaryGenreName", b.text("genre"), "isStreamable", true);
	}

	private List<Rec> episodes(Rec podcast) {
		List<Rec> out = d.where("episode", "pod", podcast.id());
		out.sort(Comparator.comparing((Rec e) -> e.text("date")).reversed());
		return out;
	}

	private static String feedUrl(Rec podcast) {
		return "http://podcasts.example/feed/" + podcast.id() + ".xml";
	}

	private Map<String, Object> podcast(Rec p) {
		int id = 400 + p.number("id");
		List<Rec> episodes = episodes(p);
		return obj("wrapperType", "track", "kind", "podcast", "collectionId", id, "trackId", id, "artistName", p.text("author"),
				"collectionName", p.text("name"), "trackName", p.text("name"), "collectionCensoredName", p.text("name"),
				"trackCensoredName", p.text("name"), "collectionViewUrl", "https://itunes.apple.com/us/podcast/id" + id,
				"feedUrl", feedUrl(p), "artworkUrl30", art("podcast", p.id(), 30), "artworkUrl60", art("podcast", p.id(), 60),
				"artworkUrl100", art("podcast", p.id(), 100), "artworkUrl600", art("podcast", p.id(), 600),
				"collectionPrice", 0.0, "trackPrice", 0.0, "releaseDate", episodes.get(0).text("date").replace(' ', 'T') + ":00Z",
				"collectionExplicitness", p.text("explicit").equals("yes") ? "explicit" : "notExplicit", "trackCount", episodes.size(),
				"country", "USA", "currency", "USD", "primaryGenreName", p.text("genre"), "genres", List.of(p.text("genre"), "Podcasts"));
	}

	/** featured.example/podcasts/featuredother.txt: the podcasts marked featured, iTunes-shaped. */
	void featuredPodcasts(Exchange x) {
		if (!x.path.equals("/podcasts/featuredother.txt")) {
			x.notFound();
			return;
		}
		List<Map<String, Object>> results = new ArrayList<>();
		for (Rec p : d.where("podcast", "featured", "1"))
			results.add(podcast(p));
		x.send(200, "text/plain; charset=utf-8", Exchange.json(obj("resultCount", results.size(), "results", results)));
	}

	/** podcasts.example/feed/{id}.xml: RSS 2.0 with the itunes namespace, newest episode first. */
	void feed(Exchange x) {
		List<String> seg = x.segments();
		Rec p = seg.size() == 2 && seg.get(0).equals("feed") && seg.get(1).endsWith(".xml")
				? d.byId("podcast", seg.get(1).substring(0, seg.get(1).length() - 4)) : null;
		if (p == null) {
			x.notFound();
			return;
		}
		DateTimeFormatter rfc = DateTimeFormatter.ofPattern("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
		Node channel = el("channel").add("title", p.text("name")).add("link", "http://podcasts.example/show/" + p.id())
				.add("language", "en-us").add("description", p.text("summary")).add("itunes:author", p.text("author"))
				.add("itunes:summary", p.text("summary")).add("itunes:explicit", p.text("explicit"))
				.add(el("itunes:image").attr("href", art("podcast", p.id(), 600)))
				.add(el("itunes:category").attr("text", p.text("genre")));
		for (Rec e : episodes(p)) {
			boolean video = e.text("type").startsWith("video");
			String media = "http://media.example/episodes/" + p.id() + "-" + e.text("n") + (video ? ".mp4" : ".mp3");
			String[] hms = e.text("dur").split(":");
			long seconds = Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
			channel.add(el("item").add("title", e.text("title")).add("itunes:author", p.text("author"))
					.add("itunes:summary", e.text("summary")).add("description", e.text("summary"))
					.add(el("enclosure").attr("url", media).attr("length", seconds * 16000)
							.attr("type", e.text("type").isEmpty() ? "audio/mpeg" : e.text("type")))
					.add("guid", media)
					.add("pubDate", rfc.format(LocalDateTime.parse(e.text("date").replace(' ', 'T')).atOffset(ZoneOffset.UTC)))
					.add("itunes:duration", e.text("dur")).add("itunes:explicit", p.text("explicit"))
					.add(el("itunes:image").attr("href", art("podcast", p.id(), 600))));
		}
		Node rss = el("rss").attr("version", "2.0").attr("xmlns:itunes", "http://www.itunes.com/dtds/podcast-1.0.dtd").add(channel);
		x.send(200, "application/rss+xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + rss.xml());
	}
}
