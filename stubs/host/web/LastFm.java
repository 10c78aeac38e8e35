// Stand-in for the remote services: the last.fm web API (ws.audioscrobbler.com/2.0/) and the www.last.fm image pages.
package host.web;

import static host.web.Exchange.enc;
import static host.web.Exchange.esc;
import static host.web.Node.el;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import host.web.Data.Rec;

/**
 * Every method answers "<lfm status="ok">" with one content element (or the JSON form for
 * format=json), or "<lfm status="failed"><error code="N">". Write methods need sk and an api_sig
 * made with the secret -Dstandin.lastfm.secret (default YOUR_LASTFM_API_SECRET); any session key
 * is taken, an unknown one as the first user. Scrobbles, loves and shouts are kept while the
 * stand-in runs and show in the users' lists.
 */
final class LastFm {

	private static final String[] SIZES = { "small", "medium", "large", "extralarge", "mega" };
	private static final int[] PIXELS = { 34, 64, 174, 300, 600 };

	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private final Data d;
	private final String secret = System.getProperty("standin.lastfm.secret", "YOUR_LASTFM_API_SECRET");
	private final Map<String, String> sessions = new HashMap<>();
	/** Per user: plays, newest first, each {artist, title, unixtime}. */
	private final Map<String, List<String[]>> played = new HashMap<>();
	/** Per user: loved tracks by "artist\ttitle" in lower case, each {artist, title, unixtime}. */
	private final Map<String, Map<String, String[]>> loved = new HashMap<>();
	private final List<Rec> shouts = new ArrayList<>();
	/** Per user: the track reported as now playing, {artist, title}; shown first in the recent tracks. */
	private final Map<String, String[]> nowPlaying = new HashMap<>();

	LastFm(Data d) {
		this.d = d;
		shouts.addAll(d.all("shout"));
		shouts.sort(Comparator.comparingLong((Rec s) -> -Long.parseLong(s.text("at"))));
		for (Rec u : d.all("user")) {
			List<String[]> plays = new ArrayList<>();
			long at = Long.parseLong(u.text("heard"));
			for (String id : u.list("recent")) {
				plays.add(play(d.byId("track", id), at));
				at -= 240;
			}
			played.put(u.text("name"), plays);
			Map<String, String[]> loves = new LinkedHashMap<>();
			at = Long.parseLong(u.text("heard")) - 3600;
			for (String id : u.list("loved")) {
				String[] p = play(d.byId("track", id), at);
				loves.put(key(p[0], p[1]), p);
				at -= 86400;
			}
			loved.put(u.text("name"), loves);
		}
	}

	private String[] play(Rec track, long at) {
		return new String[] { d.artistOf(track).text("name"), track.text("title"), String.valueOf(at) };
	}

	private static String key(String artist, String title) {
		return (artist + "\t" + title).toLowerCase(Locale.ROOT);
	}

	// ---- ws.audioscrobbler.com ----

	void api(Exchange x) {
		x.outHeaders.put("Expires", "Thu, 01 Jan 1970 00:00:00 GMT");
		boolean json = "json".equalsIgnoreCase(x.param("format"));
		if (!x.path.startsWith("/2.0")) {
			x.notFound();
			return;
		}
		Node content;
		try {
			// Any non-empty api_key is accepted here. last.fm rejects an unknown key with error
			// 10.
			if (x.param("api_key", "").isEmpty())
				throw new Fail(10, "Invalid API key - You must be granted a valid key by last.fm");
			synchronized (this) {
				content = call(x.param("method", "").toLowerCase(Locale.ROOT), x);
			}
		} catch (Fail f) {
			int status = f.code == 4 || f.code == 9 || f.code == 10 || f.code == 13 ? 403 : 400;
			if (json)
				x.json(status, Exchange.obj("error", f.code, "message", f.getMessage()));
			else
				x.xml(status, "<lfm status=\"failed\">\n<error code=\"" + f.code + "\">" + esc(f.getMessage()) + "</error>\n</lfm>\n");
			return;
		}
		if (json)
			x.json(200, content == null ? Exchange.obj() : Exchange.obj(content.name, content.json()));
		else
			x.xml(200, "<lfm status=\"ok\">\n" + (content == null ? "" : content.xml()) + "</lfm>\n");
	}

	private Node call(String method, Exchange x) {
		switch (method) {
		case "album.getinfo": return albumInfo(album(x));
		case "album.getbuylinks": return buyLinks(album(x));
		case "artist.getcorrection": return correction(need(x, "artist"));
		case "artist.getinfo": return artistInfo(artist(x));
		case "artist.getsimilar": return similar(artist(x), x.paramInt("limit", 100));
		case "artist.gettopalbums": return topAlbums(artist(x), x);
		case "artist.gettoptracks": return topTracks(artist(x), x);
		case "track.getinfo": return trackInfo(track(x));
		case "user.getinfo": return userInfo(user(x));
		case "user.getfriends": return friends(user(x), x);
		case "user.getrecenttracks": return recent(user(x), x);
		case "user.getlovedtracks": return lovedTracks(user(x), x);
		case "user.getshouts": return shoutList(user(x), x);
		case "tasteometer.compare": return compare(x);
		case "chart.gettopartists": return chartArtists(x);
		case "chart.gettoptracks": return chartTracks(x, false);
		case "chart.getlovedtracks": return chartTracks(x, true);
		case "auth.getmobilesession": return mobileSession(x);
		case "track.scrobble": return scrobble(signed(x), x);
		case "track.updatenowplaying": return nowPlaying(signed(x), x);
		case "track.love": return love(signed(x), x, true);
		case "track.unlove": return love(signed(x), x, false);
		case "user.shout": return shout(signed(x), x);
		default: throw new Fail(3, "Invalid Method - No method with that name in this package");
		}
	}

	private static String need(Exchange x, String name) {
		String v = x.param(name);
		if (v == null || v.isBlank())
			throw new Fail(6, "Invalid parameters - Your request is missing a required parameter (" + name + ")");
		return v;
	}

	private Rec artist(Exchange x) {
		Rec a = d.artist(x.param("mbid") != null ? x.param("mbid") : need(x, "artist"));
		if (a == null)
			throw new Fail(6, "The artist you supplied could not be found");
		return a;
	}

	private Rec album(Exchange x) {
		Rec b = x.param("mbid") != null ? d.album(null, x.param("mbid")) : d.album(need(x, "artist"), need(x, "album"));
		if (b == null)
			throw new Fail(6, "Album not found");
		return b;
	}

	private Rec track(Exchange x) {
		Rec t = x.param("mbid") != null ? d.track(null, x.param("mbid")) : d.track(need(x, "artist"), need(x, "track"));
		if (t == null)
			throw new Fail(6, "Track not found");
		return t;
	}

	private Rec user(Exchange x) {
		String name = x.param("user");
		if ((name == null || name.isBlank()) && x.param("sk") != null)
			name = sessionUser(x.param("sk"));
		Rec u = d.get("user", "name", name == null ? need(x, "user") : name);
		if (u == null)
			throw new Fail(6, "User not found");
		return u;
	}

	// ---- element builders ----

	static String url(Rec artist) {
		return "http://www.last.fm/music/" + enc(artist.text("name"));
	}

	private static Node images(Node n, String kind, String id) {
		for (int i = 0; i < SIZES.length; i++)
			n.add(el("image").attr("size", SIZES[i]).text(Media.img(kind, id, PIXELS[i], PIXELS[i], "jpg")));
		return n;
	}

	private Node artistRef(Rec a) {
		return el("artist").add("name", a.text("name")).add("mbid", Data.mbid(a)).add("url", url(a));
	}

	private Node tags(String container, Rec artist) {
		Node tags = el(container).listOf("tag");
		for (String t : artist.list("tags"))
			tags.add(el("tag").add("name", t).add("url", "http://www.last.fm/tag/" + enc(t)));
		return tags;
	}

	private static Node wiki(String container, String published, String summary, String content) {
		return el(container).add("published", published).add("summary", summary).add("content", content);
	}

	/** A release day as last.fm dates its wiki texts, e.g. "Tue, 17 Apr 2012 07:00:00 +0000". */
	private static String published(String isoDate) {
		return DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH)
				.format(LocalDate.parse(isoDate).atTime(7, 0).atOffset(ZoneOffset.UTC));
	}

	private static String date(long unixtime, String pattern) {
		return DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH).format(Instant.ofEpochSecond(unixtime).atOffset(ZoneOffset.UTC));
	}

	private String latestDate(Rec artist) {
		String latest = "2000-01-01";
		for (Rec b : d.albums(artist))
			if (b.text("date").compareTo(latest) > 0)
				latest = b.text("date");
		return latest;
	}

	private Node trackNode(Rec t, boolean withStats) {
		Rec a = d.artistOf(t);
		Node n = el("track").add("name", t.text("title")).add("duration", t.number("dur")).add("mbid", Data.mbid(t))
				.add("url", url(a) + "/_/" + enc(t.text("title")))
				.add(el("streamable").attr("fulltrack", 0).text(0));
		if (withStats)
			n.add("playcount", t.number("plays")).add("listeners", Data.listeners(t.number("plays")));
		n.add(artistRef(a));
		return images(n, "album", t.text("album"));
	}

	private Node albumNode(Rec b) {
		Rec a = d.artistOf(b);
		Node n = el("album").add("name", b.text("title")).add("playcount", d.plays(b)).add("mbid", Data.mbid(b))
				.add("url", url(a) + "/" + enc(b.text("title"))).add(artistRef(a));
		return images(n, "album", b.id());
	}

	private Node shortArtist(Rec a) {
		Node n = el("artist").add("name", a.text("name")).add("playcount", d.plays(a))
				.add("listeners", Data.listeners(d.plays(a))).add("mbid", Data.mbid(a)).add("url", url(a))
				.add("streamable", 0);
		return images(n, "artist", a.id());
	}

	/** A container with last.fm's paging attributes and one page of the items. */
	private static Node paged(Node container, List<Node> items, Exchange x) {
		int page = Math.max(1, x.paramInt("page", 1)), limit = Math.max(1, x.paramInt("limit", 50));
		return container.attr("page", page).attr("perPage", limit).attr("totalPages", Exchange.pages(items.size(), limit))
				.attr("total", items.size()).addAll(Exchange.page(items, page, limit));
	}

	// ---- read methods ----

	private Node albumInfo(Rec b) {
		Rec a = d.artistOf(b);
		List<Rec> tracks = d.tracks(b);
		Node n = el("album").add("name", b.text("title")).add("artist", a.text("name")).add("id", b.id())
				.add("mbid", Data.mbid(b)).add("url", url(a) + "/" + enc(b.text("title")))
				.add("releasedate", date(LocalDate.parse(b.text("date")).toEpochSecond(LocalTime.MIDNIGHT, ZoneOffset.UTC), "d MMM yyyy, HH:mm"));
		images(n, "album", b.id());
		n.add("listeners", Data.listeners(d.plays(b))).add("playcount", d.plays(b));
		Node list = el("tracks").listOf("track");
		for (Rec t : tracks)
			list.add(trackNode(t, false).attr("rank", t.text("n")));
		n.add(list).add(tags("toptags", a));
		StringBuilder names = new StringBuilder();
		for (Rec t : tracks)
			names.append(names.length() == 0 ? "" : ", ").append('"').append(t.text("title")).append('"');
		String summary = b.text("title") + " is an album by " + a.text("name") + ", released on " + b.text("date") + " by "
				+ b.text("label") + ".";
		String content = summary + " Its " + tracks.size() + " tracks are " + names + ". The album is filed under "
				+ b.text("genre") + " and has been played " + d.plays(b) + " times by " + Data.listeners(d.plays(b))
				+ " listeners.";
		return n.add(wiki("wiki", published(b.text("date")), summary, content));
	}

	private Node buyLinks(Rec b) {
		Node physicals = el("physicals").listOf("affiliation"), downloads = el("downloads").listOf("affiliation");
		double base = 2.99 + d.tracks(b).size();
		for (Rec shop : d.all("shop")) {
			double price = base + shop.decimal("extra");
			boolean search = shop.number("search") == 1;
			Node aff = el("affiliation").add("supplierName", shop.text("name"));
			if (!search)
				aff.add(el("price").add("currency", "USD").add("amount", String.format(Locale.ROOT, "%.2f", price))
						.add("formatted", String.format(Locale.ROOT, "$%.2f", price)));
			aff.add("buyLink", "http://shop.example/" + enc(shop.text("name")) + "?album=" + b.id())
					.add("supplierIcon", Media.img("shop", enc(shop.text("name")), 16, 16, "png"))
					.add("isSearch", search ? 1 : 0);
			(shop.text("type").equals("physical") ? physicals : downloads).add(aff);
		}
		return el("affiliations").add(physicals).add(downloads);
	}

	private Node correction(String name) {
		Node n = el("corrections");
		Rec a = d.artist(name);
		if (a != null)
			n.add(el("correction").attr("index", 0).add(artistRef(a)));
		return n;
	}

	private List<Rec[]> similarTo(Rec a) {
		List<Rec[]> out = new ArrayList<>();
		Set<String> mine = new LinkedHashSet<>(a.list("tags"));
		List<Rec> others = new ArrayList<>(d.all("artist"));
		others.sort(Comparator.comparingDouble((Rec o) -> -match(mine, o)).thenComparing(o -> o.text("name")));
		for (Rec o : others)
			if (o != a && match(mine, o) > 0)
				out.add(new Rec[] { o });
		return out;
	}

	/** Shared tags over all tags of both artists. */
	private static double match(Set<String> tags, Rec other) {
		Set<String> all = new LinkedHashSet<>(tags);
		all.addAll(other.list("tags"));
		int shared = tags.size() + other.list("tags").size() - all.size();
		return all.isEmpty() ? 0 : (double) shared / all.size();
	}

	private Node artistInfo(Rec a) {
		Node n = el("artist").add("name", a.text("name")).add("mbid", Data.mbid(a)).add("url", url(a));
		images(n, "artist", a.id()).add("streamable", 0)
				.add(el("stats").add("listeners", Data.listeners(d.plays(a))).add("playcount", d.plays(a)));
		Node similar = el("similar").listOf("artist");
		for (Rec[] s : similarTo(a))
			similar.add(images(el("artist").add("name", s[0].text("name")).add("url", url(s[0])), "artist", s[0].id()));
		n.add(similar).add(tags("tags", a));
		StringBuilder albums = new StringBuilder();
		for (Rec b : d.albums(a))
			albums.append(albums.length() == 0 ? "" : " and ").append(b.text("title")).append(" (").append(b.text("date"), 0, 4).append(')');
		String summary = a.text("bio").replaceFirst("\\.\\s.*", ".") + " <a href=\"" + url(a) + "\">Read more on Last.fm</a>";
		String content = a.text("bio") + "\n\nAlbums: " + albums + ". Tags: " + String.join(", ", a.list("tags")) + ".";
		return n.add(wiki("bio", published(latestDate(a)), summary, content));
	}

	private Node similar(Rec a, int limit) {
		Node n = el("similarartists").attr("artist", a.text("name")).listOf("artist");
		Set<String> mine = new LinkedHashSet<>(a.list("tags"));
		for (Rec[] s : similarTo(a)) {
			if (n.kids.size() >= limit)
				break;
			n.add(images(el("artist").add("name", s[0].text("name")).add("mbid", Data.mbid(s[0]))
					.add("match", String.format(Locale.ROOT, "%.6f", match(mine, s[0]))).add("url", url(s[0]))
					.add("streamable", 0), "artist", s[0].id()));
		}
		return n;
	}

	private Node topAlbums(Rec a, Exchange x) {
		List<Rec> albums = d.albums(a);
		albums.sort(Comparator.comparingInt((Rec b) -> -d.plays(b)));
		List<Node> items = new ArrayList<>();
		for (Rec b : albums)
			items.add(albumNode(b).attr("rank", items.size() + 1));
		return paged(el("topalbums").attr("artist", a.text("name")).listOf("album"), items, x);
	}

	private Node topTracks(Rec a, Exchange x) {
		List<Rec> tracks = d.tracksOf(a);
		tracks.sort(Comparator.comparingInt((Rec t) -> -t.number("plays")));
		List<Node> items = new ArrayList<>();
		for (Rec t : tracks)
			items.add(trackNode(t, true).attr("rank", items.size() + 1));
		return paged(el("toptracks").attr("artist", a.text("name")).listOf("track"), items, x);
	}

	private Node trackInfo(Rec t) {
		Rec a = d.artistOf(t), b = d.albumOf(t);
		Node n = el("track").add("id", t.id()).add("name", t.text("title")).add("mbid", Data.mbid(t))
				.add("url", url(a) + "/_/" + enc(t.text("title"))).add("duration", t.number("dur") * 1000)
				.add(el("streamable").attr("fulltrack", 0).text(0)).add("listeners", Data.listeners(t.number("plays")))
				.add("playcount", t.number("plays")).add(artistRef(a));
		Node album = el("album").attr("position", t.text("n")).add("artist", a.text("name")).add("title", b.text("title"))
				.add("mbid", Data.mbid(b)).add("url", url(a) + "/" + enc(b.text("title")));
		n.add(images(album, "album", b.id())).add(tags("toptags", a));
		String summary = "\"" + t.text("title") + "\" is track " + t.text("n") + " of " + b.text("title") + " by " + a.text("name") + ".";
		String content = summary + " It runs " + t.number("dur") / 60 + ":" + String.format("%02d", t.number("dur") % 60)
				+ " and was released on " + b.text("date") + " by " + b.text("label") + ". It has been played "
				+ t.number("plays") + " times on the site.";
		return n.add(wiki("wiki", published(b.text("date")), summary, content));
	}

	private static Node userNode(Rec u, boolean full) {
		Node n = el("user").add("name", u.text("name")).add("realname", u.text("real"));
		String ext = u.text("image").isEmpty() ? "png" : u.text("image");
		for (int i = 0; i < 4; i++)
			n.add(el("image").attr("size", SIZES[i]).text(Media.img("user", u.text("name"), PIXELS[i], PIXELS[i], ext)));
		n.add("url", "http://www.last.fm/user/" + enc(u.text("name")));
		// subscriber, playlists and bootstrap are always 0 in this stub, whereas last.fm reports
		// the account's own values.
		if (full)
			n.add("id", Math.abs(u.text("name").hashCode() % 100000000)).add("country", u.text("country"))
					.add("age", u.text("age")).add("gender", u.text("gender")).add("subscriber", 0).add("playcount", u.text("plays"))
					.add("playlists", 0).add("bootstrap", 0)
					.add(el("registered").attr("unixtime", u.text("registered"))
							.text(date(Long.parseLong(u.text("registered")), "yyyy-MM-dd HH:mm")));
		return n;
	}

	private Node userInfo(Rec u) {
		return userNode(u, true);
	}

	private Node friends(Rec u, Exchange x) {
		List<Node> items = new ArrayList<>();
		for (String f : u.list("friends"))
			if (d.get("user", "name", f) != null)
				items.add(userNode(d.get("user", "name", f), false));
		return paged(el("friends").attr("for", u.text("name")).listOf("user"), items, x);
	}

	private Node playNode(String[] p, String dateElement) {
		Rec t = d.track(p[0], p[1]);
		Node n = el("track");
		Rec a = d.artist(p[0]);
		n.add(el("artist").attr("mbid", a == null ? "" : Data.mbid(a)).text(a == null ? p[0] : a.text("name")));
		n.add("name", t == null ? p[1] : t.text("title")).add("streamable", 0).add("mbid", t == null ? "" : Data.mbid(t));
		Rec b = t == null ? null : d.albumOf(t);
		n.add(el("album").attr("mbid", b == null ? "" : Data.mbid(b)).text(b == null ? "" : b.text("title")));
		n.add("url", (a == null ? "http://www.last.fm/music/" + enc(p[0]) : url(a)) + "/_/" + enc(p[1]));
		for (int i = 0; i < 4; i++)
			n.add(el("image").attr("size", SIZES[i]).text(b == null ? "" : Media.img("album", b.id(), PIXELS[i], PIXELS[i], "jpg")));
		return p[2] == null ? n : n.add(el(dateElement).attr("uts", p[2]).text(date(Long.parseLong(p[2]), "d MMM yyyy, HH:mm")));
	}

	private Node recent(Rec u, Exchange x) {
		List<Node> items = new ArrayList<>();
		String[] now = nowPlaying.get(u.text("name"));
		if (now != null)
			items.add(playNode(new String[] { now[0], now[1], null }, "date").attr("nowplaying", "true"));
		for (String[] p : played.get(u.text("name")))
			items.add(playNode(p, "date"));
		return paged(el("recenttracks").attr("user", u.text("name")).listOf("track"), items, x);
	}

	private Node lovedTracks(Rec u, Exchange x) {
		List<String[]> loves = new ArrayList<>(loved.get(u.text("name")).values());
		loves.sort(Comparator.comparingLong((String[] p) -> -Long.parseLong(p[2])));
		List<Node> items = new ArrayList<>();
		for (String[] p : loves)
			items.add(playNode(p, "date"));
		return paged(el("lovedtracks").attr("user", u.text("name")).listOf("track"), items, x);
	}

	private Node shoutList(Rec u, Exchange x) {
		List<Node> items = new ArrayList<>();
		for (Rec s : shouts)
			if (s.text("to").equalsIgnoreCase(u.text("name")))
				items.add(el("shout").add("body", s.text("body")).add("author", s.text("from"))
						.add("date", date(Long.parseLong(s.text("at")), "EEE, dd MMM yyyy HH:mm:ss")));
		return paged(el("shouts").attr("user", u.text("name")).listOf("shout"), items, x);
	}

	/** The artists a user listened to or loved. */
	private Set<String> artistsOf(String type, String value) {
		Set<String> out = new LinkedHashSet<>();
		if ("artists".equals(type)) {
			for (String n : value.split(","))
				if (d.artist(n) != null)
					out.add(d.artist(n).text("name"));
			return out;
		}
		Rec u = d.get("user", "name", value);
		if (u == null)
			throw new Fail(6, "User not found: " + value);
		for (String[] p : played.get(u.text("name")))
			out.add(d.artist(p[0]) == null ? p[0] : d.artist(p[0]).text("name"));
		for (String[] p : loved.get(u.text("name")).values())
			out.add(d.artist(p[0]) == null ? p[0] : d.artist(p[0]).text("name"));
		return out;
	}

	private Node compare(Exchange x) {
		Set<String> one = artistsOf(need(x, "type1"), need(x, "value1")), two = artistsOf(need(x, "type2"), need(x, "value2"));
		Set<String> both = new LinkedHashSet<>(one), all = new LinkedHashSet<>(one);
		both.retainAll(two);
		all.addAll(two);
		Node artists = el("artists").attr("matches", both.size()).listOf("artist");
		for (String name : both) {
			Rec a = d.artist(name);
			artists.add(a == null ? el("artist").add("name", name) : images(el("artist").add("name", name).add("url", url(a)), "artist", a.id()));
		}
		double score = all.isEmpty() ? 0 : (double) both.size() / all.size();
		Node input = el("input");
		for (int i = 1; i <= 2; i++) {
			Rec u = d.get("user", "name", x.param("value" + i));
			if ("user".equals(x.param("type" + i)) && u != null)
				input.add(userNode(u, false));
		}
		return el("comparison").add(el("result").add("score", String.format(Locale.ROOT, "%.6f", score)).add(artists)).add(input);
	}

	private int loves(Rec t) {
		int n = 0;
		String k = key(d.artistOf(t).text("name"), t.text("title"));
		for (Map<String, String[]> m : loved.values())
			if (m.containsKey(k))
				n++;
		return n;
	}

	private Node chartArtists(Exchange x) {
		List<Rec> artists = new ArrayList<>(d.all("artist"));
		artists.sort(Comparator.comparingInt((Rec a) -> -d.plays(a)));
		List<Node> items = new ArrayList<>();
		for (Rec a : artists)
			items.add(shortArtist(a));
		return paged(el("artists").listOf("artist"), items, x);
	}

	private Node chartTracks(Exchange x, boolean byLoves) {
		List<Rec> tracks = new ArrayList<>(d.all("track"));
		Comparator<Rec> plays = Comparator.comparingInt((Rec t) -> -t.number("plays"));
		tracks.sort(byLoves ? Comparator.comparingInt((Rec t) -> -loves(t)).thenComparing(plays) : plays);
		List<Node> items = new ArrayList<>();
		for (Rec t : tracks)
			if (!byLoves || loves(t) > 0)
				items.add(byLoves ? trackNode(t, true).add("loves", loves(t)) : trackNode(t, true));
		return paged(el("tracks").listOf("track"), items, x);
	}

	// ---- authentication and write methods ----

	private String signature(Exchange x) {
		Map<String, String> sorted = new TreeMap<>(x.params);
		sorted.remove("api_sig");
		sorted.remove("format");
		sorted.remove("callback");
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet())
			b.append(e.getKey()).append(e.getValue());
		return Exchange.md5(b + secret);
	}

	private void checkSignature(Exchange x) {
		if (!signature(x).equalsIgnoreCase(x.param("api_sig", "")))
			throw new Fail(13, "Invalid method signature supplied");
	}

	/** Checks sk and api_sig, and gives the session's user. */
	private String signed(Exchange x) {
		if (x.param("sk", "").isEmpty())
			throw new Fail(9, "Invalid session key - Please re-authenticate");
		checkSignature(x);
		return sessionUser(x.param("sk"));
	}

	static String sessionKey(String user) {
		return Exchange.md5("session:" + user.toLowerCase(Locale.ROOT));
	}

	private String sessionUser(String sk) {
		if (sessions.containsKey(sk))
			return sessions.get(sk);
		for (Rec u : d.all("user"))
			if (sessionKey(u.text("name")).equals(sk))
				return u.text("name");
		// An unknown session key falls back to the first user here. last.fm refuses it with error
		// 9 instead.
		return d.all("user").get(0).text("name");
	}

	private Node mobileSession(Exchange x) {
		String name = need(x, "username"), token = need(x, "authToken");
		need(x, "api_sig");
		checkSignature(x);
		Rec u = d.get("user", "name", name);
		if (u == null || !token.equalsIgnoreCase(Exchange.md5(u.text("name") + Exchange.md5(u.text("password")))))
			throw new Fail(4, "Authentication Failed - You do not have permissions to access the service");
		String key = sessionKey(u.text("name"));
		sessions.put(key, u.text("name"));
		return el("session").add("name", u.text("name")).add("key", key).add("subscriber", 0);
	}

	/** Fills {artist, title, correctedArtist, correctedTitle} from the catalogue's spelling. */
	private String[] corrected(String artist, String title) {
		Rec a = d.artist(artist), t = d.track(artist, title);
		String an = a == null ? artist : a.text("name"), tn = t == null ? title : t.text("title");
		return new String[] { an, tn, an.equals(artist) ? "0" : "1", tn.equals(title) ? "0" : "1" };
	}

	private Node scrobbleNode(String name, String artist, String title, String album, String albumArtist, String ts, int ignored) {
		String[] c = corrected(artist, title);
		Node n = el(name).add(el("track").attr("corrected", c[3]).text(c[1])).add(el("artist").attr("corrected", c[2]).text(c[0]))
				.add(el("album").attr("corrected", 0).text(album)).add(el("albumArtist").attr("corrected", 0).text(albumArtist));
		if (ts != null)
			n.add("timestamp", ts);
		String[] messages = { "", "Artist was ignored", "Track was ignored", "Timestamp was too old",
				"Timestamp was too new", "Daily scrobble limit exceeded" };
		return n.add(el("ignoredMessage").attr("code", ignored).text(messages[ignored]));
	}

	private Node scrobble(String user, Exchange x) {
		List<String[]> items = new ArrayList<>();
		// This stub takes a batch of any length. last.fm accepts at most 50 scrobbles in one
		// request.
		if (x.param("artist[0]") != null)
			for (int i = 0; x.param("artist[" + i + "]") != null; i++)
				items.add(new String[] { x.param("artist[" + i + "]"), x.param("track[" + i + "]", ""), x.param("timestamp[" + i + "]", ""),
						x.param("album[" + i + "]", ""), x.param("albumArtist[" + i + "]", "") });
		else
			items.add(new String[] { need(x, "artist"), x.param("track", ""), x.param("timestamp", ""), x.param("album", ""), x.param("albumArtist", "") });
		long now = System.currentTimeMillis() / 1000;
		Node n = el("scrobbles").listOf("scrobble");
		int accepted = 0;
		for (String[] s : items) {
			long ts;
			try {
				ts = Long.parseLong(s[2].trim());
			} catch (NumberFormatException e) {
				throw new Fail(6, "Invalid parameters - timestamp is missing or not a number");
			}
			// The ignored code 5 (daily scrobble limit) is never produced here, so every batch is
			// scored only on blank fields and timestamp range.
			int ignored = s[0].isBlank() ? 1 : s[1].isBlank() ? 2 : ts < now - 14 * 86400 ? 3 : ts > now + 86400 ? 4 : 0;
			n.add(scrobbleNode("scrobble", s[0], s[1], s[3], s[4], String.valueOf(ts), ignored));
			if (ignored == 0) {
				String[] c = corrected(s[0], s[1]);
				played.get(user).add(0, new String[] { c[0], c[1], String.valueOf(ts) });
				accepted++;
			}
		}
		played.get(user).sort(Comparator.comparingLong((String[] p) -> -Long.parseLong(p[2])));
		return n.attr("accepted", accepted).attr("ignored", items.size() - accepted);
	}

	private Node nowPlaying(String user, Exchange x) {
		String artist = need(x, "artist"), title = need(x, "track");
		String[] c = corrected(artist, title);
		// The now-playing track stays until the next call for this user replaces it. last.fm
		// clears it once the track would have finished playing.
		nowPlaying.put(user, new String[] { c[0], c[1] });
		return scrobbleNode("nowplaying", artist, title, x.param("album", ""), x.param("albumArtist", ""), null, 0);
	}

	private Node love(String user, Exchange x, boolean love) {
		String[] c = corrected(need(x, "artist"), need(x, "track"));
		if (love)
			loved.get(user).put(key(c[0], c[1]), new String[] { c[0], c[1], String.valueOf(System.currentTimeMillis() / 1000) });
		else
			loved.get(user).remove(key(c[0], c[1]));
		return null;
	}

	private Node shout(String user, Exchange x) {
		Rec to = d.get("user", "name", need(x, "user"));
		if (to == null)
			throw new Fail(6, "User not found");
		Rec s = new Rec();
		s.put("to", to.text("name"));
		s.put("from", user);
		s.put("at", String.valueOf(System.currentTimeMillis() / 1000));
		s.put("body", need(x, "message"));
		shouts.add(0, s);
		return null;
	}

	// ---- www.last.fm ----

	/** /music/{artist}[/+images[/{picture}]]: the artist page, its picture list and one picture page. */
	void site(Exchange x) {
		List<String> seg = List.of(x.path.replaceFirst("^/+", "").split("/"));
		Rec a = seg.size() >= 2 && seg.get(0).equals("music") ? d.artist(Exchange.dec(seg.get(1))) : null;
		if (a == null) {
			x.html(404, "Page not found", "<h1>Page not found</h1>");
			return;
		}
		String name = esc(a.text("name")), base = "/music/" + enc(a.text("name")) + "/+images";
		int count = a.number("images");
		if (seg.size() == 2) {
			x.html(200, a.text("name"), "<h1>" + name + "</h1><div class=\"bio\">" + esc(a.text("bio")) + "</div><a href=\"" + base + "\">Pictures</a>");
		} else if (seg.size() == 3 && seg.get(2).equals("+images")) {
			StringBuilder b = new StringBuilder("<h1>" + name + " pictures</h1>\n<ul id=\"pictures\">\n");
			for (int i = 1; i <= count; i++)
				b.append("<li><a href=\"").append(base).append('/').append(a.id()).append('-').append(i).append("\"><img src=\"")
						.append(Media.img("artist", a.id() + "-" + i, 126, 126, "jpg")).append("\" alt=\"").append(name).append("\"></a></li>\n");
			x.html(200, a.text("name") + " pictures", b.append("</ul>").toString());
		} else if (seg.size() == 4 && seg.get(2).equals("+images") && seg.get(3).matches(a.id() + "-\\d+")
				&& Integer.parseInt(seg.get(3).substring(a.id().length() + 1)) <= count
				&& Integer.parseInt(seg.get(3).substring(a.id().length() + 1)) >= 1) {
			x.html(200, a.text("name") + " picture", "<h1>" + name + "</h1>\n<div class=\"the-image\"><img src=\""
					+ Media.img("artist", seg.get(3), 500, 500, "jpg") + "\" alt=\"" + name + "\"></div>");
		} else {
			x.html(404, "Page not found", "<h1>Page not found</h1>");
		}
	}
}
