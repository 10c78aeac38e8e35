// Stand-in for the remote services: the Songkick, SoundCloud and Free Music Archive APIs over the stand-in's catalogue.
package host.web;

import static host.web.Exchange.enc;
import static host.web.Exchange.esc;
import static host.web.Exchange.obj;
import static host.web.Node.el;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import host.web.Data.Rec;

/**
 * Serves Songkick-style XML, SoundCloud-style JSON and Free Music Archive JSON, XML and HTML
 * answers built from the shared Data catalogue rather than live listings. The API handlers refuse
 * requests that lack their key parameter, route on path segments and page their list results,
 * while events, tracks and albums are turned into the services' record shapes by helper builders.
 */
final class Music {

	private final Data d;

	Music(Data d) {
		this.d = d;
	}

	// ---- Songkick: api.songkick.com/api/3.0/... ----

	/**
	 * search/artists.xml?query, search/locations.xml?query|location=geo:lat,lng,
	 * events/{id}.xml, metro_areas/{id}/calendar.xml, artists/{id}/calendar.xml,
	 * venues/{id}/calendar.xml; page and per_page (at most 50). Needs apikey.
	 */
	void songkick(Exchange x) {
		List<String> seg = x.segments();
		if (seg.size() < 3 || !seg.get(0).equals("api") || !seg.get(1).equals("3.0")) {
			skError(x, 404, "Not found");
			return;
		}
		if (x.param("apikey", "").isEmpty()) {
			skError(x, 403, "Invalid or missing apikey");
			return;
		}
		String route = String.join("/", seg.subList(2, seg.size()));
		List<Node> items = new ArrayList<>();
		// Only the .xml forms of the routes are matched, so a .json path gets the 404 error here,
		// whereas Songkick serves the same routes in both formats.
		if (route.equals("search/artists.xml")) {
			for (Rec a : d.all("artist"))
				if (Data.matches(a.text("name"), x.param("query", "")) && !x.param("query", "").isBlank()) {
					String until = "";
					for (Rec e : events(ev -> ev.list("artists").contains(a.id())))
						until = date(e).toString();
					items.add(el("artist").attr("id", a.id()).attr("displayName", a.text("name"))
							.attr("uri", "http://www.songkick.com/artists/" + a.id()).attr("onTourUntil", until));
				}
		} else if (route.equals("search/locations.xml")) {
			List<Rec> metros = new ArrayList<>(d.all("metro"));
			String location = x.param("location", "");
			if (location.startsWith("geo:")) {
				String[] ll = location.substring(4).split(",");
				double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
				metros.sort(Comparator.comparingDouble(m -> Math.pow(m.decimal("lat") - lat, 2) + Math.pow((m.decimal("lng") - lng) * Math.cos(Math.toRadians(lat)), 2)));
			} else if (!location.equals("clientip")) {
				metros.removeIf(m -> x.param("query", "").isBlank() || !Data.matches(m.text("name") + " " + m.text("state") + " " + m.text("country"), x.param("query")));
			}
			for (Rec m : metros)
				items.add(el("location").add(place(el("city"), m).attr("lat", m.text("lat")).attr("lng", m.text("lng"))).add(metro(m)));
		} else if (route.matches("events/\\d+\\.xml")) {
			Rec e = d.byId("event", route.substring(7, route.length() - 4));
			if (e == null) {
				skError(x, 404, "Event not found");
				return;
			}
			items.add(event(e));
		} else if (route.matches("(metro_areas|artists|venues)/\\d+/calendar\\.xml")) {
			String kind = route.startsWith("metro") ? "metro" : route.startsWith("artists") ? "artist" : "venue", id = seg.get(3);
			if (d.byId(kind, id) == null) {
				skError(x, 404, "Not found");
				return;
			}
			for (Rec e : events(ev -> kind.equals("artist") ? ev.list("artists").contains(id)
					: kind.equals("venue") ? ev.text("venue").equals(id) : d.byId("venue", ev.text("venue")).text("metro").equals(id)))
				items.add(event(e));
		} else {
			skError(x, 404, "Not found");
			return;
		}
		int page = Math.max(1, x.paramInt("page", 1)), per = Math.max(1, Math.min(50, x.paramInt("per_page", 50)));
		Node results = el("results").addAll(Exchange.page(items, page, per));
		x.xml(200, el("resultsPage").attr("status", "ok").attr("page", page).attr("perPage", per)
				.attr("totalEntries", items.size()).add(results).xml());
	}

	private static void skError(Exchange x, int status, String message) {
		x.xml(status, el("resultsPage").attr("status", "error").add(el("error").add("message", message)).xml());
	}

	/** Upcoming events (today or later) that pass the filter, soonest first. */
	private List<Rec> events(Predicate<Rec> filter) {
		List<Rec> out = new ArrayList<>();
		for (Rec e : d.all("event"))
			if (e.number("days") >= 0 && filter.test(e))
				out.add(e);
		out.sort(Comparator.comparingInt(e -> e.number("days")));
		return out;
	}

	private ZoneId zone(Rec event) {
		return ZoneId.of(d.byId("metro", d.byId("venue", event.text("venue")).text("metro")).text("tz"));
	}

	private LocalDate date(Rec event) {
		// Event dates are always relative to today in the metro's time zone, so the same event
		// moves forward each day here, unlike real listings, which have fixed dates.
		return LocalDate.now(zone(event)).plusDays(event.number("days"));
	}

	private static Node place(Node n, Rec metro) {
		n.attr("displayName", metro.text("name"));
		if (!metro.text("state").isEmpty())
			n.add(el("state").attr("displayName", metro.text("state")));
		return n.add(el("country").attr("displayName", metro.text("country")));
	}

	private static Node metro(Rec m) {
		return place(el("metroArea").attr("id", m.id()), m).attr("lat", m.text("lat")).attr("lng", m.text("lng"))
				.attr("uri", "http://www.songkick.com/metro_areas/" + m.id());
	}

	private Node event(Rec e) {
		Rec v = d.byId("venue", e.text("venue")), m = d.byId("metro", v.text("metro"));
		LocalDate day = date(e);
		List<Rec> artists = new ArrayList<>();
		for (String id : e.list("artists"))
			artists.add(d.byId("artist", id));
		String name = e.text("name");
		if (name.isEmpty()) {
			StringBuilder b = new StringBuilder(artists.get(0).text("name"));
			for (int i = 1; i < artists.size(); i++)
				b.append(i == 1 ? " with " : " and ").append(artists.get(i).text("name"));
			name = b + " at " + v.text("name") + " (" + DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.ENGLISH).format(day) + ")";
		}
		Node start = el("start").attr("date", day.toString());
		if (!e.text("time").isEmpty())
			start.attr("time", e.text("time")).attr("datetime", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")
					.format(day.atTime(LocalTime.parse(e.text("time"))).atZone(zone(e))));
		Node n = el("event").attr("id", e.id()).attr("type", e.text("type").isEmpty() ? "Concert" : e.text("type"))
				.attr("status", e.text("status").isEmpty() ? "ok" : e.text("status")).attr("displayName", name)
				.attr("popularity", String.format(Locale.ROOT, "%.6f", artists.size() / 40.0))
				.attr("uri", "http://www.songkick.com/concerts/" + e.id()).add(start);
		for (int i = 0; i < artists.size(); i++) {
			Rec a = artists.get(i);
			n.add(el("performance").attr("id", e.id() + "" + i).attr("displayName", a.text("name"))
					.attr("billing", i == 0 ? "headline" : "support").attr("billingIndex", i + 1)
					.add(el("artist").attr("id", a.id()).attr("displayName", a.text("name"))
							.attr("uri", "http://www.songkick.com/artists/" + a.id())));
		}
		n.add(el("venue").attr("id", v.id()).attr("displayName", v.text("name")).attr("lat", v.text("lat")).attr("lng", v.text("lng"))
				.attr("street", v.text("street")).attr("phone", v.text("phone")).attr("website", v.text("website"))
				.attr("uri", "http://www.songkick.com/venues/" + v.id()).add(metro(m)));
		String city = m.text("name") + (m.text("state").isEmpty() ? "" : ", " + m.text("state")) + ", " + m.text("country");
		return n.add(el("location").attr("city", city).attr("lat", v.text("lat")).attr("lng", v.text("lng")));
	}

	// ---- SoundCloud: api.soundcloud.com ----

	/**
	 * tracks (filter=downloadable|streamable|all, q, order=hotness|created_at), tracks/{id},
	 * tracks/{id}/stream (302 to the audio), groups (q), groups/{id}[/tracks|/members], users/{id};
	 * lists are JSON arrays paged by limit (default 50, at most 200) and offset. Needs client_id.
	 */
	void soundCloud(Exchange x) {
		if (x.param("client_id", "").isEmpty()) {
			x.json(401, obj("errors", List.of(obj("error_message", "401 - Unauthorized"))));
			return;
		}
		List<String> seg = x.segments();
		if (!seg.isEmpty())
			seg.set(seg.size() - 1, seg.get(seg.size() - 1).replaceFirst("\\.json$", ""));
		List<Object> list = null;
		Object single = null;
		String q = x.param("q", "");
		Rec t = seg.size() >= 2 && seg.get(0).equals("tracks") ? d.byId("track", seg.get(1)) : null;
		Rec g = seg.size() >= 2 && seg.get(0).equals("groups") ? d.byId("scgroup", seg.get(1)) : null;
		if (seg.equals(List.of("tracks"))) {
			List<Rec> tracks = new ArrayList<>(d.all("track"));
			String filter = x.param("filter", "all");
			tracks.removeIf(r -> (filter.equals("downloadable") && !downloadable(r))
					|| !Data.matches(r.text("title") + " " + d.artistOf(r).text("name") + " " + d.artistOf(r).text("tags"), q));
			if (x.param("order", "created_at").equals("hotness"))
				tracks.sort(Comparator.comparingInt((Rec r) -> -r.number("plays")));
			else
				tracks.sort(Comparator.comparing((Rec r) -> d.albumOf(r).text("date")).reversed().thenComparingInt(r -> r.number("n")));
			list = new ArrayList<>();
			for (Rec r : tracks)
				list.add(scTrack(r));
		} else if (seg.equals(List.of("groups"))) {
			list = new ArrayList<>();
			for (Rec r : d.all("scgroup"))
				if (Data.matches(r.text("name") + " " + r.text("desc"), q))
					list.add(scGroup(r));
		} else if (t != null && seg.size() == 3 && seg.get(2).equals("stream")) {
			// The stream always redirects to the short silent preview file, whereas SoundCloud
			// streams the track's full audio.
			x.redirect("http://media.example/preview/" + t.id() + ".mp3");
			return;
		} else if (t != null && seg.size() == 2) {
			single = scTrack(t);
		} else if (g != null && seg.size() == 2) {
			single = scGroup(g);
		} else if (g != null && seg.size() == 3 && seg.get(2).matches("tracks|members")) {
			list = new ArrayList<>();
			for (String id : g.list(seg.get(2)))
				list.add(seg.get(2).equals("tracks") ? scTrack(d.byId("track", id)) : scUser(d.byId("scuser", id)));
		} else if (seg.size() == 2 && seg.get(0).equals("users")) {
			Rec u = d.byId("scuser", seg.get(1)), a = d.byId("artist", seg.get(1));
			single = u != null ? scUser(u) : a != null ? artistUser(a) : null;
		}
		if (single != null) {
			x.json(200, single);
		} else if (list != null) {
			int limit = Math.max(1, Math.min(200, x.paramInt("limit", 50))), offset = Math.max(0, x.paramInt("offset", 0));
			x.json(200, list.subList(Math.min(offset, list.size()), Math.min(list.size(), offset + limit)));
		} else {
			x.json(404, obj("errors", List.of(obj("error_message", "404 - Not Found"))));
		}
	}

	private boolean downloadable(Rec t) {
		return d.all("sctracks").get(0).list("downloadable").contains(t.id());
	}

	private static String scDate(String isoDate) {
		return isoDate.replace('-', '/') + " 09:00:00 +0000";
	}

	private static String slug(String name) {
		return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
	}

	private Map<String, Object> artistUser(Rec a) {
		return obj("id", Integer.parseInt(a.id()), "kind", "user", "permalink", slug(a.text("name")), "username", a.text("name"),
				"full_name", a.text("name"), "uri", "http://api.soundcloud.com/users/" + a.id(),
				"permalink_url", "http://soundcloud.com/" + slug(a.text("name")), "avatar_url", Media.img("artist", a.id(), 100, 100, "jpg"),
				"track_count", d.tracksOf(a).size());
	}

	private Map<String, Object> scUser(Rec u) {
		return obj("id", Integer.parseInt(u.id()), "kind", "user", "permalink", u.text("username"), "username", u.text("username"),
				"full_name", u.text("full_name"), "city", u.text("city"), "country", u.text("country"),
				"uri", "http://api.soundcloud.com/users/" + u.id(), "permalink_url", "http://soundcloud.com/" + u.text("username"),
				"avatar_url", Media.img("scuser", u.id(), 100, 100, "jpg"), "track_count", 0, "followers_count", u.number("id") % 97 * 3);
	}

	private Map<String, Object> scTrack(Rec t) {
		Rec a = d.artistOf(t), b = d.albumOf(t);
		boolean dl = downloadable(t);
		String uri = "http://api.soundcloud.com/tracks/" + t.id();
		return obj("id", Integer.parseInt(t.id()), "kind", "track", "created_at", scDate(b.text("date")), "user_id", Integer.parseInt(a.id()),
				"duration", t.number("dur") * 1000, "streamable", true, "downloadable", dl, "genre", b.text("genre"),
				"title", t.text("title"), "description", "\"" + t.text("title") + "\" from " + b.text("title") + " (" + b.text("date").substring(0, 4)
						+ "), track " + t.text("n") + ".", "tag_list", String.join(" ", a.list("tags").stream().map(g -> g.contains(" ") ? "\"" + g + "\"" : g).toArray(String[]::new)),
				"label_name", b.text("label"), "permalink_url", "http://soundcloud.com/" + slug(a.text("name")) + "/" + slug(t.text("title")),
				"uri", uri, "artwork_url", Media.img("album", b.id(), 100, 100, "jpg"),
				"waveform_url", Media.img("waveform", t.id(), 1800, 280, "png"), "stream_url", uri + "/stream",
				"download_url", dl ? uri + "/download" : null, "playback_count", t.number("plays"),
				"download_count", dl ? t.number("plays") / 50 : 0, "favoritings_count", t.number("plays") / 37, "comment_count", t.number("plays") / 1000,
				"user", artistUser(a));
	}

	private Map<String, Object> scGroup(Rec g) {
		return obj("id", Integer.parseInt(g.id()), "kind", "group", "created_at", scDate(g.text("created")), "name", g.text("name"),
				"short_description", g.text("desc"), "description", g.text("desc") + " A group of " + g.list("members").size()
						+ " members sharing " + g.list("tracks").size() + " tracks.",
				"uri", "http://api.soundcloud.com/groups/" + g.id(), "permalink_url", "http://soundcloud.com/groups/" + slug(g.text("name")),
				"artwork_url", Media.img("scgroup", g.id(), 100, 100, "jpg"), "track_count", g.list("tracks").size(),
				"members_count", g.list("members").size());
	}

	// ---- Free Music Archive: freemusicarchive.org ----

	/**
	 * api/get/{genres|curators|artists|albums|tracks}.{json|xml} with api_key, limit (default 20,
	 * at most 50), page, sort_by, sort_dir and the filters artist_id, album_id, track_id,
	 * genre_handle, curator_handle (404 for an unknown one); music/{artist}/{album}/{track} is a
	 * track page with its download link; music/download/{key} answers 302 to the mp3.
	 */
	void fma(Exchange x) {
		List<String> seg = x.segments();
		if (seg.size() == 3 && seg.get(0).equals("api") && seg.get(1).equals("get") && seg.get(2).matches("\\w+\\.(json|xml)"))
			fmaApi(x, seg.get(2).substring(0, seg.get(2).indexOf('.')), seg.get(2).endsWith(".xml"));
		else if (seg.size() == 3 && seg.get(0).equals("music") && seg.get(1).equals("download"))
			download(x, seg.get(2));
		else if (seg.size() >= 2 && seg.get(0).equals("music"))
			fmaPage(x, seg);
		else
			x.notFound();
	}

	private static String fmaSlug(String name) {
		return name.replace(' ', '_');
	}

	private String trackUrl(Rec t) {
		Rec a = d.artistOf(t), b = d.albumOf(t);
		return "http://freemusicarchive.org/music/" + enc(fmaSlug(a.text("name"))) + "/" + enc(fmaSlug(b.text("title"))) + "/"
				+ enc(fmaSlug(t.text("title")));
	}

	private void fmaPage(Exchange x, List<String> seg) {
		Rec a = null, b = null, t = null;
		for (Rec r : d.all("artist"))
			if (fmaSlug(r.text("name")).equalsIgnoreCase(seg.get(1)))
				a = r;
		if (a != null && seg.size() >= 3)
			for (Rec r : d.albums(a))
				if (fmaSlug(r.text("title")).equalsIgnoreCase(seg.get(2)))
					b = r;
		if (b != null && seg.size() == 4)
			for (Rec r : d.tracks(b))
				if (fmaSlug(r.text("title")).equalsIgnoreCase(seg.get(3)))
					t = r;
		if (a == null || seg.size() >= 3 && b == null || seg.size() == 4 && t == null || seg.size() > 4) {
			x.html(404, "Page not found", "<h1>Page not found</h1>");
			return;
		}
		if (t != null)
			x.html(200, t.text("title"), "<div class=\"play-item\">\n<h1>" + esc(t.text("title")) + "</h1>\n<div class=\"playtxt\">"
					+ esc(a.text("name")) + " - " + esc(b.text("title")) + "</div>\n<a href=\"http://freemusicarchive.org/music/download/"
					+ Exchange.md5("fma:" + t.id()) + "\" class=\"icn-arrow\" title=\"Download\">Download</a>\n</div>");
		else
			x.html(200, b != null ? b.text("title") : a.text("name"), "<h1>" + esc(b != null ? b.text("title") : a.text("name")) + "</h1>\n<div class=\"bio\">"
					+ esc(a.text("bio")) + "</div>");
	}

	private void download(Exchange x, String key) {
		for (Rec t : d.all("track"))
			if (Exchange.md5("fma:" + t.id()).equals(key)) {
				x.redirect("http://files.freemusicarchive.org/tracks/" + t.id() + ".mp3");
				return;
			}
		x.notFound();
	}

	private void fmaApi(Exchange x, String dataset, boolean xml) {
		if (x.param("api_key", "").isEmpty()) {
			fmaError(x, 401, "A valid api_key is required");
			return;
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		String[] filters = { "artist_id", "album_id", "track_id", "genre_handle", "curator_handle" };
		for (String f : filters)
			if (x.param(f) != null && !known(f, x.param(f).strip())) {
				fmaError(x, 404, f + " " + x.param(f) + " not found");
				return;
			}
		switch (dataset) {
		case "genres":
			for (Rec g : d.all("fmagenre"))
				rows.add(obj("genre_id", g.id(), "genre_parent_id", null, "genre_title", g.text("title"), "genre_handle", g.text("handle"),
						"genre_color", String.format("#%06x", g.text("handle").hashCode() & 0xffffff)));
			break;
		case "curators":
			for (Rec c : d.all("curator"))
				rows.add(obj("curator_id", c.id(), "curator_handle", c.text("handle"), "curator_url", "http://freemusicarchive.org/curator/" + c.text("handle"),
						"curator_title", c.text("title"), "curator_tagline", c.text("tagline"), "curator_type", "Blog",
						"curator_image_file", Media.img("curator", c.text("handle"), 200, 200, "jpg"),
						"curator_favorites", String.valueOf(c.list("albums").size() * 41 + c.number("id")), "curator_playlists", String.valueOf(c.list("albums").size())));
			break;
		case "artists":
			for (Rec a : d.all("artist"))
				if (pass(x, a, null, null))
					rows.add(obj("artist_id", a.id(), "artist_handle", fmaSlug(a.text("name")), "artist_url",
							"http://freemusicarchive.org/music/" + enc(fmaSlug(a.text("name"))), "artist_name", a.text("name"), "artist_bio", a.text("bio"),
							"artist_favorites", String.valueOf(d.plays(a) / 1000), "artist_image_file", Media.img("artist", a.id(), 300, 300, "jpg"),
							"artist_images", List.of(obj("image_id", a.id() + "1", "image_file", Media.img("artist", a.id(), 300, 300, "jpg"), "image_caption", a.text("name")))));
			break;
		case "albums":
			for (Rec b : d.all("album"))
				if (pass(x, d.artistOf(b), b, null))
					rows.add(album(b));
			break;
		case "tracks":
			for (Rec t : d.all("track"))
				if (pass(x, d.artistOf(t), d.albumOf(t), t))
					rows.add(fmaTrack(t));
			break;
		default:
			fmaError(x, 404, "Unknown dataset " + dataset);
			return;
		}
		String sortBy = x.param("sort_by", "");
		if (!sortBy.isEmpty()) {
			rows.sort((p, q) -> compare(p.get(sortBy), q.get(sortBy)));
			if (x.param("sort_dir", "asc").equalsIgnoreCase("desc"))
				java.util.Collections.reverse(rows);
		}
		int limit = Math.max(1, Math.min(50, x.paramInt("limit", 20))), page = Math.max(1, x.paramInt("page", 1));
		String title = "Free Music Archive - " + Character.toUpperCase(dataset.charAt(0)) + dataset.substring(1);
		List<Map<String, Object>> slice = Exchange.page(rows, page, limit);
		if (!xml) {
			x.json(200, obj("title", title, "message", "", "errors", List.of(), "total", String.valueOf(rows.size()),
					"total_pages", Exchange.pages(rows.size(), limit), "page", page, "limit", String.valueOf(limit), "dataset", slice));
			return;
		}
		Node set = el("dataset");
		for (Map<String, Object> row : slice) {
			Node value = el("value");
			for (Map.Entry<String, Object> f : row.entrySet())
				if (!(f.getValue() instanceof List))
					value.add(f.getKey(), f.getValue());
			set.add(value);
		}
		x.xml(200, el("data").add("title", title).add("message", "").add("errors", "").add("total", rows.size())
				.add("total_pages", Exchange.pages(rows.size(), limit)).add("page", page).add("limit", limit).add(set).xml());
	}

	private static void fmaError(Exchange x, int status, String message) {
		x.json(status, obj("title", "Free Music Archive", "message", "", "errors", List.of(message), "total", "0", "total_pages", 0, "dataset", List.of()));
	}

	private boolean known(String filter, String value) {
		switch (filter) {
		case "artist_id": return d.byId("artist", value) != null;
		case "album_id": return d.byId("album", value) != null;
		case "track_id": return d.byId("track", value) != null;
		case "genre_handle": return d.get("fmagenre", "handle", value) != null;
		default: return d.get("curator", "handle", value) != null;
		}
	}

	/** The record passes every filter given (an album's genre and curators count for its tracks). */
	private boolean pass(Exchange x, Rec artist, Rec album, Rec track) {
		if (x.param("artist_id") != null && !artist.id().equals(x.param("artist_id").strip()))
			return false;
		if (x.param("album_id") != null && (album == null || !album.id().equals(x.param("album_id").strip())))
			return false;
		if (x.param("track_id") != null && (track == null || !track.id().equals(x.param("track_id").strip())))
			return false;
		if (x.param("genre_handle") != null && (album == null || !album.text("genre").equalsIgnoreCase(x.param("genre_handle").strip())))
			return false;
		Rec curator = x.param("curator_handle") == null ? null : d.get("curator", "handle", x.param("curator_handle"));
		return curator == null || album != null && curator.list("albums").contains(album.id());
	}

	private static int compare(Object p, Object q) {
		String a = p == null ? "" : p.toString(), b = q == null ? "" : q.toString();
		try {
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		} catch (NumberFormatException e) {
			return a.compareToIgnoreCase(b);
		}
	}

	private Map<String, Object> album(Rec b) {
		Rec a = d.artistOf(b);
		String image = Media.img("album", b.id(), 300, 300, "jpg");
		return obj("album_id", b.id(), "album_title", b.text("title"), "album_handle", fmaSlug(b.text("title")), "album_url",
				"http://freemusicarchive.org/music/" + enc(fmaSlug(a.text("name"))) + "/" + enc(fmaSlug(b.text("title"))), "album_type", "Album",
				"artist_name", a.text("name"), "artist_id", a.id(), "album_date_released",
				b.text("date").substring(5, 7) + "/" + b.text("date").substring(8) + "/" + b.text("date").substring(0, 4),
				"album_tracks", String.valueOf(d.tracks(b).size()), "album_favorites", String.valueOf(d.plays(b) / 1000),
				"album_image_file", image, "album_images", List.of(obj("image_id", b.id() + "1", "image_file", image)),
				"genre_handle", b.text("genre"));
	}

	private Map<String, Object> fmaTrack(Rec t) {
		Rec a = d.artistOf(t), b = d.albumOf(t);
		Rec genre = d.get("fmagenre", "handle", b.text("genre"));
		return obj("track_id", t.id(), "track_title", t.text("title"), "track_url", trackUrl(t),
				"track_image_file", Media.img("album", b.id(), 300, 300, "jpg"), "artist_id", a.id(), "artist_name", a.text("name"),
				"album_id", b.id(), "album_title", b.text("title"), "track_number", t.text("n"),
				"track_duration", String.format("%02d:%02d", t.number("dur") / 60, t.number("dur") % 60),
				"track_favorites", String.valueOf(t.number("plays") / 1000), "track_listens", String.valueOf(t.number("plays")),
				"track_file", "music/" + t.id() + ".mp3", "track_genres", genre == null ? List.of()
						: List.of(obj("genre_id", genre.id(), "genre_title", genre.text("title"), "genre_url", "http://freemusicarchive.org/genre/" + genre.text("handle"))));
	}

	/** feeds.example (and files.example) /zplayer/fmafeatured.xml: the featured albums. */
	void fmaFeatured(Exchange x) {
		if (!x.path.equals("/zplayer/fmafeatured.xml")) {
			x.notFound();
			return;
		}
		Node list = el("featured");
		for (String id : d.all("fmafeatured").get(0).list("albums")) {
			Rec b = d.byId("album", id);
			list.add(el("album").attr("name", b.text("title")).attr("albumid", b.id())
					.add(el("artist").attr("value", d.artistOf(b).text("name"))).add(el("img").attr("value", Media.img("album", b.id(), 300, 300, "jpg"))));
		}
		x.xml(200, list.xml());
	}
}
