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
		return station.s("callsign").toLowerCase(Locale.ROOT);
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
		Rec t = d.byId("track", station.s("playing"));
		return t == null ? new String[] { "", "" } : new String[] { d.artistOf(t).s("name"), t.s("title") };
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
				list.add(el("genre").attr("name", g.s("name")).text(String.join(", ", g.list("subs"))));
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
			known |= g.s("name").equalsIgnoreCase(genre) || g.list("subs").stream().anyMatch(genre::equalsIgnoreCase);
		if (!known) {
			x.notFound();
			return;
		}
		Node list = el("stations").attr("genre", genre);
		for (Rec s : d.all("station"))
			if (s.s("genre").equalsIgnoreCase(genre) || s.s("sub").equalsIgnoreCase(genre))
				list.add(el("st").attr("pls", playlistUrl(s)).attr("type", s.s("type")).attr("website", website(s))
						.attr("bitrate", s.s("bitrate")).text(s.s("name")));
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
			if (!Data.matches(s.s("name") + " " + s.s("genre") + " " + s.s("sub"), term))
				continue;
			String button = n++ % 2 == 0 ? "playbutton" : "playbutton1";
			b.append("<div class=\"dirlist\"><a class=\"").append(button).append("\" name=\"").append(esc(s.s("name")))
					.append("\" href=\"").append(playlistUrl(s)).append("\">").append(esc(s.s("name"))).append("</a>")
					.append("<a class=\"div_website\" href=\"").append(website(s)).append("\">website</a>")
					.append("<div class=\"dirgenre\">").append(esc(s.s("genre"))).append("</div>")
					.append("<div class=\"dirtype\">").append(esc(s.s("type"))).append("</div>")
					.append("<div class=\"dirbitrate\">").append(s.s("bitrate")).append("</div></div>\n");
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
		x.send(200, "audio/x-scpls", "[playlist]\nnumberofentries=1\nFile1=" + streamUrl(s) + "\nTitle1=" + s.s("name")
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
		if (page.equals("index.html") && x.p("sid") == null) {
			x.html(200, "Stream server", "<h2>Stream server</h2>\n<table>\n<tr><td>Stream #1:</td><td><a href=\"index.html?sid=1\">"
					+ esc(s.s("name")) + "</a></td></tr>\n</table>");
		} else if (page.equals("stream") && !x.headers.getOrDefault("user-agent", "").contains("Mozilla")) {
			x.outHeaders.put("icy-name", s.s("name"));
			x.outHeaders.put("icy-genre", s.s("genre"));
			x.outHeaders.put("icy-br", s.s("bitrate"));
			x.send(200, "audio/mpeg", Media.silentMp3(4));
		} else if (page.equals("stream") || "1".equals(x.p("sid"))) {
			String[] now = nowPlaying(s);
			String song = now[0].isEmpty() ? "" : now[0] + " - " + now[1];
			String[][] rows = { { "Stream Status:", "Stream is up at " + s.s("bitrate") + " kbps with " + (s.i("id") * 37 % 90 + 5)
					+ " of 500 listeners" }, { "Stream Title:", s.s("name") }, { "Content Type:", "audio/mpeg" },
					{ "Stream Genre:", s.s("genre") }, { "Stream URL:", website(s) }, { "Current Song:", song } };
			StringBuilder b = new StringBuilder("<h2>Current Stream Information</h2>\n<table>\n");
			for (String[] r : rows)
				b.append("<tr><td>").append(esc(r[0])).append("</td><td><b>").append(esc(r[1])).append("</b></td></tr>\n");
			x.html(200, s.s("name"), b.append("</table>").toString());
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
		if (x.p("key", "").isEmpty()) {
			x.xml(403, el("error").text("A key parameter is required").xml());
			return;
		}
		String route = String.join("/", seg);
		if (route.equals("v1/artists") && x.p("prefix") != null) {
			Node list = el("artists");
			for (Rec a : d.all("artist"))
				if (a.s("name").toLowerCase(Locale.ROOT).startsWith(x.p("prefix").toLowerCase(Locale.ROOT)))
					list.add("artist", a.s("name"));
			x.xml(200, list.xml());
		} else if (route.equals("v1/stations/playing") && x.p("artist") != null) {
			Node list = el("stations");
			for (Rec s : d.all("station")) {
				String[] now = nowPlaying(s);
				if (!now[0].isEmpty() && now[0].equalsIgnoreCase(x.p("artist").strip()))
					list.add(el("station").add("callsign", s.s("callsign")).add("title", now[1]).add("artist", now[0]));
			}
			x.xml(200, list.xml());
		} else if (route.equals("v1/stream") && (x.p("callsign") != null || x.p("q") != null)) {
			Rec found = null;
			if (x.p("callsign") != null)
				found = d.get("station", "callsign", x.p("callsign"));
			else
				for (Rec s : d.all("station"))
					if (found == null && (s.s("name").equalsIgnoreCase(x.p("q").strip()) || s.s("callsign").equalsIgnoreCase(x.p("q").strip())
							|| s.s("genre").equalsIgnoreCase(x.p("q").strip()) || s.s("sub").equalsIgnoreCase(x.p("q").strip())))
						found = s;
			if (found == null)
				x.xml(404, el("error").text("No such station").xml());
			else
				x.xml(200, el("stream").add("callsign", found.s("callsign")).add("url", streamUrl(found)).xml());
		} else if (route.equals("v1/stations") && x.p("metro") != null) {
			Node list = el("stations");
			for (Rec s : d.all("station"))
				if (x.p("metro").equalsIgnoreCase("NONE") || s.s("metro").equalsIgnoreCase(x.p("metro").strip()))
					list.add(el("station").add("callsign", s.s("callsign")).add("name", s.s("name")).add("frequency", s.s("freq"))
							.add("band", s.s("band")).add("dial", s.s("freq") + " " + s.s("band")).add("genre", s.s("genre"))
							.add("location", s.s("metro") + ", " + s.s("region")).add("region", s.s("region"))
							.add("country", s.s("country")).add("slogan", s.s("slogan")).add("encoding", s.s("type")));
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
			x.xml(200, el("station").add("id", s.id()).add("callsign", s.s("callsign")).add("name", s.s("name"))
					.add("artist", now[0]).add("title", now[1]).add("songtitle", now[1]).add("genre", s.s("genre"))
					.add("category", s.s("category").isEmpty() ? "Music" : s.s("category"))
					.add("description", s.s("slogan") + ". " + s.s("freq") + " " + s.s("band") + ", " + s.s("metro") + ", " + s.s("region") + ".")
					.add("website", website(s)).add("logo", Media.img("station", s.s("callsign"), 200, 200, "png")).xml());
		} else {
			x.xml(404, el("error").text("Unknown route").xml());
		}
	}
}
