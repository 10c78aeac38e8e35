// Stand-in for the remote services: radio directories, station search page, playlists, stream servers and the station API.
package host.web;

import static host.web.Exchange.esc;
import static host.web.Node.el;

import java.util.List;
import java.util.Locale;

import host.web.Data.Rec;

final class Radio {

	private final Data d;

	Radio(Data d) {
		this.d = d;
	}

	private static String id(Rec station) {
		return station.text("callsign").toLowerCase(Locale.ROOT);
	}

	static String streamUrl(Rec station) {
		return "http://cast.example/" + id(station) + "/stream";
	}

	static String playlistUrl(Rec station) {
		return "http://pls.example/" + id(station) + ".pls";
	}

	static String website(Rec station) {
		return "http://www." + id(station) + ".radio.example/";
	}

	/** {artist, title} of the catalogue track the station plays now; empty for talk stations. */
	private String[] nowPlaying(Rec station) {
		Rec t = d.byId("track", station.text("playing"));
		return t == null ? new String[] { "", "" } : new String[] { d.artistOf(t).text("name"), t.text("title") };
	}

	private Rec station(String callsignOrId) {
		Rec s = d.get("station", "callsign", callsignOrId);
		return s != null ? s : d.byId("station", callsignOrId);
	}

	/**
	 * stations.example/zplayer/shdir/{genre}.txt lists the stations of a genre or sub-genre as
	 * <st pls type website bitrate>name</st> (404 for a name that is neither);
	 * catalog.example/zplayer/radiosubgenres.txt lists <genre name="G">Sub1, Sub2</genre>.
	 */
	void directory(Exchange x) {
		List<String> seg = x.segments();
		if (seg.size() == 2 && x.path.equals("/zplayer/radiosubgenres.txt")) {
			Node list = el("genres");
			for (Rec g : d.all("genre"))
				list.add(el("genre").attr("name", g.text("name")).text(String.join(", ", g.list("subs"))));
			x.send(200, "text/plain; charset=utf-8", list.xml());
			return;
		}
		if (seg.size() != 3 || !x.path.startsWith("/zplayer/shdir/") || !seg.get(2).endsWith(".txt")) {
			x.notFound();
			return;
		}
		String genre = seg.get(2).substring(0, seg.get(2).length() - 4);
		boolean known = false;
		for (Rec g : d.all("genre"))
			known |= g.text("name").equalsIgnoreCase(genre) || g.list("subs").stream().anyMatch(genre::equalsIgnoreCase);
		if (!known) {
			x.notFound();
			return;
		}
		Node list = el("stations").attr("genre", genre);
		for (Rec s : d.all("station"))
			if (s.text("genre").equalsIgnoreCase(genre) || s.text("sub").equalsIgnoreCase(genre))
				list.add(el("st").attr("pls", playlistUrl(s)).attr("type", s.text("type")).attr("website", website(s))
						.attr("bitrate", s.text("bitrate")).text(s.text("name")));
		x.send(200, "text/plain; charset=utf-8", list.xml());
	}

	/** www.shoutcast.com/Internet-Radio/{term}: the stations whose name or genres hold every word of the term. */
	void shoutcast(Exchange x) {
		List<String> seg = x.segments();
		if (seg.size() != 2 || !seg.get(0).equals("Internet-Radio")) {
			x.html(404, "Not found", "<h1>Not found</h1>");
			return;
		}
		String term = seg.get(1).strip();
		StringBuilder b = new StringBuilder("<h1>Stations for ").append(esc(term)).append("</h1>\n<div id=\"radiolist\">\n");
		int n = 0;
		for (Rec s : d.all("station")) {
			if (!Data.matches(s.text("name") + " " + s.text("genre") + " " + s.text("sub"), term))
				continue;
			String button = n++ % 2 == 0 ? "playbutton" : "playbutton1";
			b.append("<div class=\"dirlist\"><a class=\"").append(button).append("\" name=\"").append(esc(s.text("name")))
					.append("\" href=\"").append(playlistUrl(s)).append("\">").append(esc(s.text("name"))).append("</a>")
					.append("<a class=\"div_website\" href=\"").append(website(s)).append("\">website</a>")
					.append("<div class=\"dirgenre\">").append(esc(s.text("genre"))).append("</div>")
					.append("<div class=\"dirtype\">").append(esc(s.text("type"))).append("</div>")
					.append("<div class=\"dirbitrate\">").append(s.text("bitrate")).append("</div></div>\n");
		}
		if (n == 0)
			b.append("<p class=\"noresults\">No stations found.</p>\n");
		x.html(200, "Internet Radio: " + term, b.append("</div>").toString());
	}

	/** pls.example/{callsign}.pls: a one-entry playlist pointing at the station's stream. */
	void playlist(Exchange x) {
		List<String> seg = x.segments();
		Rec s = seg.size() == 1 && seg.get(0).endsWith(".pls") ? station(seg.get(0).replace(".pls", "")) : null;
		if (s == null) {
			x.notFound();
			return;
		}
		x.send(200, "audio/x-scpls", "[playlist]\nnumberofentries=1\nFile1=" + streamUrl(s) + "\nTitle1=" + s.text("name")
				+ "\nLength1=-1\nVersion=2\n");
	}

	/**
	 * cast.example/{callsign}/index.html lists the server's streams ("Stream #1"); index.html?sid=1
	 * is the stream's status page; /stream is that status page for a browser and audio for a player.
	 */
	void stream(Exchange x) {
		List<String> seg = x.segments();
		Rec s = seg.isEmpty() ? null : station(seg.get(0));
		String page = seg.size() == 2 ? seg.get(1) : seg.size() == 1 ? "index.html" : "";
		if (s == null || !(page.equals("index.html") || page.equals("stream"))) {
			x.notFound();
			return;
		}
		if (page.equals("index.html") && x.param("sid") == null) {
			x.html(200, "Stream server", "<h2>Stream server</h2>\n<table>\n<tr><td>Stream #1:</td><td><a href=\"index.html?sid=1\">"
					+ esc(s.text("name")) + "</a></td></tr>\n</table>");
		} else if (page.equals("stream") && !x.headers.getOrDefault("user-agent", "").contains("Mozilla")) {
			x.outHeaders.put("icy-name", s.text("name"));
			x.outHeaders.put("icy-genre", s.text("genre"));
			x.outHeaders.put("icy-br", s.text("bitrate"));
			// A player gets one fixed body from Media.silentMp3 here, sent with a Content-Length
			// and then closed, where a live stream server keeps sending audio for as long as the
			// player listens.
			x.send(200, "audio/mpeg", Media.silentMp3(4));
		} else if (page.equals("stream") || "1".equals(x.param("sid"))) {
			String[] now = nowPlaying(s);
			String song = now[0].isEmpty() ? "" : now[0] + " - " + now[1];
			// The listener count in this status page is a fixed number per station, derived from
			// its id rather than counted, and is always between 5 and 94: for id 3, 3 × 37 = 111,
			// 111 % 90 = 21, and 21 + 5 gives "26 of 500 listeners".
			String[][] rows = { { "Stream Status:", "Stream is up at " + s.text("bitrate") + " kbps with " + (s.number("id") * 37 % 90 + 5)
					+ " of 500 listeners" }, { "Stream Title:", s.text("name") }, { "Content Type:", "audio/mpeg" },
					{ "Stream Genre:", s.text("genre") }, { "Stream URL:", website(s) }, { "Current Song:", song } };
			StringBuilder b = new StringBuilder("<h2>Current Stream Information</h2>\n<table>\n");
			for (String[] r : rows)
				b.append("<tr><td>").append(esc(r[0])).append("</td><td><b>").append(esc(r[1])).append("</b></td></tr>\n");
			x.html(200, s.text("name"), b.append("</table>").toString());
		} else {
			x.notFound();
		}
	}

	/**
	 * api.radio.example/v1/...: artists?prefix, stations/playing?artist, stream?callsign|q,
	 * stations?metro (NONE = every station), stations/{id, callsign or name}. Every call needs key.
	 */
	void api(Exchange x) {
		List<String> seg = x.segments();
		if (x.param("key", "").isEmpty()) {
			x.xml(403, el("error").text("A key parameter is required").xml());
			return;
		}
		String route = String.join("/", seg);
		if (route.equals("v1/artists") && x.param("prefix") != null) {
			Node list = el("artists");
			for (Rec a : d.all("artist"))
				if (a.text("name").toLowerCase(Locale.ROOT).startsWith(x.param("prefix").toLowerCase(Locale.ROOT)))
					list.add("artist", a.text("name"));
			x.xml(200, list.xml());
		} else if (route.equals("v1/stations/playing") && x.param("artist") != null) {
			Node list = el("stations");
			for (Rec s : d.all("station")) {
				String[] now = nowPlaying(s);
				if (!now[0].isEmpty() && now[0].equalsIgnoreCase(x.param("artist").strip()))
					list.add(el("station").add("callsign", s.text("callsign")).add("title", now[1]).add("artist", now[0]));
			}
			x.xml(200, list.xml());
		} else if (route.equals("v1/stream") && (x.param("callsign") != null || x.param("q") != null)) {
			Rec found = null;
			if (x.param("callsign") != null)
				found = d.get("station", "callsign", x.param("callsign"));
			else
				for (Rec s : d.all("station"))
					if (found == null && (s.text("name").equalsIgnoreCase(x.param("q").strip()) || s.text("callsign").equalsIgnoreCase(x.param("q").strip())
							|| s.text("genre").equalsIgnoreCase(x.param("q").strip()) || s.text("sub").equalsIgnoreCase(x.param("q").strip())))
						found = s;
			if (found == null)
				x.xml(404, el("error").text("No such station").xml());
			else
				x.xml(200, el("stream").add("callsign", found.text("callsign")).add("url", streamUrl(found)).xml());
		} else if (route.equals("v1/stations") && x.param("metro") != null) {
			Node list = el("stations");
			for (Rec s : d.all("station"))
				if (x.param("metro").equalsIgnoreCase("NONE") || s.text("metro").equalsIgnoreCase(x.param("metro").strip()))
					list.add(el("station").add("callsign", s.text("callsign")).add("name", s.text("name")).add("frequency", s.text("freq"))
							.add("band", s.text("band")).add("dial", s.text("freq") + " " + s.text("band")).add("genre", s.text("genre"))
							.add("location", s.text("metro") + ", " + s.text("region")).add("region", s.text("region"))
							.add("country", s.text("country")).add("slogan", s.text("slogan")).add("encoding", s.text("type")));
			x.xml(200, list.xml());
		} else if (seg.size() == 3 && seg.get(0).equals("v1") && seg.get(1).equals("stations")) {
			Rec s = station(seg.get(2));
			if (s == null)
				s = d.get("station", "name", seg.get(2));
			if (s == null) {
				x.xml(404, el("error").text("No such station").xml());
				return;
			}
			String[] now = nowPlaying(s);
			x.xml(200, el("station").add("id", s.id()).add("callsign", s.text("callsign")).add("name", s.text("name"))
					.add("artist", now[0]).add("title", now[1]).add("songtitle", now[1]).add("genre", s.text("genre"))
					.add("category", s.text("category").isEmpty() ? "Music" : s.text("category"))
					.add("description", s.text("slogan") + ". " + s.text("freq") + " " + s.text("band") + ", " + s.text("metro") + ", " + s.text("region") + ".")
					.add("website", website(s)).add("logo", Media.img("station", s.text("callsign"), 200, 200, "png")).xml());
		} else {
			x.xml(404, el("error").text("Unknown route").xml());
		}
	}
}
