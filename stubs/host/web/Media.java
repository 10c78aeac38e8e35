// Stand-in for the remote services: images (picture host, photo farms, static maps), audio files, lyrics and the video feed.
package host.web;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import host.web.Data.Rec;

/**
 * Answers picture, map, audio, lyrics and video-list requests with generated content instead of
 * real media: pictures are gradients with a disc coloured from the request path, maps are a
 * synthetic road grid over wavy water, audio is silent frames, and lyrics and video entries come
 * from the shared Data catalogue.
 */
final class Media {

	private static final Pattern SIZE = Pattern.compile("(\\d+)x(\\d+)");
	/**
	 * Each photo farm suffix maps to a fixed 4:3 landscape size here, while Flickr's suffixes fix
	 * only the longest side (or a square for _s and _q), so real photos keep their own shape.
	 */
	private static final String[][] FLICKR = { { "_s", "75x75" }, { "_q", "150x150" }, { "_t", "100x75" },
			{ "_m", "240x180" }, { "_n", "320x240" }, { "_z", "640x480" }, { "_c", "800x600" }, { "_b", "1024x768" },
			{ "_h", "1600x1200" } };

	private final Data d;

	Media(Data d) {
		this.d = d;
	}

	/** The picture host's address of one picture: http://img.example/{kind}/{id}/{w}x{h}.{ext}. */
	static String img(String kind, String id, int w, int h, String ext) {
		return "http://img.example/" + kind + "/" + id + "/" + w + "x" + h + "." + ext;
	}

	// ---- pictures ----

	/**
	 * img.example/{kind}/{id}/{w}x{h}.{jpg|png|gif}: a picture of that size, its colours drawn from
	 * the path; album, artist, user, podcast and station pictures exist only for known ids. Photo
	 * farm addresses get the size their suffix (_b, _h, ...) stands for.
	 */
	void image(Exchange x) throws IOException {
		List<String> seg = x.segments();
		String last = seg.isEmpty() ? "" : seg.get(seg.size() - 1);
		String ext = last.contains(".") ? last.substring(last.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "png";
		// A photo farm name without a known suffix gets 500x375 here; Flickr's plain size is 500
		// on the longest side, whatever the photo's shape.
		String size = "500x375";
		if (x.host.endsWith("staticflickr.com")) {
			for (String[] f : FLICKR)
				if (last.endsWith(f[0] + "." + ext))
					size = f[1];
		} else {
			if (seg.size() < 3 || !known(seg.get(0), seg.get(1))) {
				x.notFound();
				return;
			}
			Matcher m = SIZE.matcher(last);
			size = m.find() ? m.group() : "300x300";
		}
		String[] wh = size.split("x");
		int w = Math.max(1, Math.min(1600, Integer.parseInt(wh[0]))), h = Math.max(1, Math.min(1600, Integer.parseInt(wh[1])));
		BufferedImage image = picture(x.path.hashCode(), w, h);
		send(x, image, ext);
	}

	private boolean known(String kind, String id) {
		switch (kind) {
		case "album": return d.byId("album", id) != null;
		case "artist": return d.byId("artist", id.replaceFirst("-\\d+$", "")) != null;
		case "user": return d.get("user", "name", id) != null;
		case "podcast": return d.byId("podcast", id) != null;
		case "station": return d.get("station", "callsign", id) != null;
		default: return true;
		}
	}

	/** A soft two-colour gradient with a disc in the middle; hue and layout come from the seed. */
	private static BufferedImage picture(int seed, int w, int h) {
		float hue = (seed & 0xffff) / 65536f;
		int top = Color.HSBtoRGB(hue, 0.55f, 0.85f), bottom = Color.HSBtoRGB(hue, 0.7f, 0.35f);
		int disc = Color.HSBtoRGB((hue + 0.5f) % 1f, 0.4f, 0.95f);
		int cx = w / 2 + ((seed >> 16) % Math.max(1, w / 6)), cy = h / 2, r = Math.min(w, h) / 4;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			int row = mix(top, bottom, h == 1 ? 0 : (float) y / (h - 1));
			for (int x = 0; x < w; x++)
				img.setRGB(x, y, (x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r ? disc : row);
		}
		return img;
	}

	private static int mix(int a, int b, float t) {
		int out = 0;
		for (int shift = 0; shift <= 16; shift += 8)
			out |= Math.round(((a >> shift) & 0xff) * (1 - t) + ((b >> shift) & 0xff) * t) << shift;
		return out;
	}

	private static void send(Exchange x, BufferedImage image, String ext) throws IOException {
		String format = ext.startsWith("jp") ? "jpeg" : ext.startsWith("gif") ? "gif" : "png";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		x.send(200, "image/" + format, out.toByteArray());
	}

	/**
	 * maps.googleapis.com/maps/api/staticmap: a map picture of size WxH (at most 640 a side, times
	 * scale 1 or 2) around center (lat,lng or a metro area's name) at zoom; roads follow the world
	 * grid of the zoom level and each markers location gets a red pin.
	 */
	void staticMap(Exchange x) throws IOException {
		if (!x.path.equals("/maps/api/staticmap")) {
			x.notFound();
			return;
		}
		Matcher m = SIZE.matcher(x.param("size", ""));
		if (!m.matches()) {
			x.send(400, "text/plain; charset=utf-8", "The size parameter is missing or not WIDTHxHEIGHT.\n");
			return;
		}
		int scale = Math.max(1, Math.min(2, x.paramInt("scale", 1))), zoom = Math.max(0, Math.min(21, x.paramInt("zoom", 12)));
		int w = Math.min(640, Integer.parseInt(m.group(1))) * scale, h = Math.min(640, Integer.parseInt(m.group(2))) * scale;
		double[] center = place(x.param("center", ""));
		if (w < 1 || h < 1 || center == null) {
			x.send(400, "text/plain; charset=utf-8", "The size or center parameter is not valid.\n");
			return;
		}
		double world = 256 * Math.pow(2, zoom) * scale;
		double[] c = project(center, world);
		boolean satellite = x.param("maptype", "roadmap").matches("satellite|hybrid");
		int land = satellite ? 0x4a6b3a : 0xf2efe9, water = satellite ? 0x1d3b5c : 0xaad3df, road = 0xffffff;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int grid = 48 * scale;
		for (int py = 0; py < h; py++)
			for (int px = 0; px < w; px++) {
				double wx = c[0] + px - w / 2.0, wy = c[1] + py - h / 2.0;
				boolean isWater = Math.sin(wx / (90.0 * scale)) + Math.cos(wy / (70.0 * scale)) > 1.3;
				boolean isRoad = Math.floorMod((long) wx, grid) < scale * 2 || Math.floorMod((long) wy, grid) < scale * 2;
				img.setRGB(px, py, isWater ? water : isRoad ? road : land);
			}
		// Style parts such as color:blue or label:A are skipped, so every pin is drawn in the same
		// red, whereas the real Static Maps service applies those styles to the markers after
		// them.
		for (String part : x.param("markers", "").split("\\|")) {
			double[] pin = part.contains(":") ? null : place(part);
			if (pin == null)
				continue;
			double[] p = project(pin, world);
			int mx = (int) Math.round(p[0] - c[0] + w / 2.0), my = (int) Math.round(p[1] - c[1] + h / 2.0), r = 6 * scale;
			for (int py = Math.max(0, my - r); py < Math.min(h, my + r); py++)
				for (int px = Math.max(0, mx - r); px < Math.min(w, mx + r); px++)
					if ((px - mx) * (px - mx) + (py - my) * (py - my) <= r * r)
						img.setRGB(px, py, 0xea4335);
		}
		String format = x.param("format", "png");
		send(x, img, format.startsWith("jpg") ? "jpg" : format.startsWith("gif") ? "gif" : "png");
	}

	/** "lat,lng", or a text naming a metro area (e.g. "New York,NY"); null if neither. */
	private double[] place(String text) {
		String t = text.strip();
		if (t.isEmpty())
			return null;
		String[] ll = t.split(",");
		try {
			if (ll.length == 2)
				return new double[] { Double.parseDouble(ll[0].strip()), Double.parseDouble(ll[1].strip()) };
		} catch (NumberFormatException e) {
			// a place name
		}
		// Only a text containing a catalogue metro's name is found here; the real service geocodes
		// any address or place name.
		for (Rec metro : d.all("metro"))
			if (t.toLowerCase(Locale.ROOT).contains(metro.text("name").toLowerCase(Locale.ROOT)))
				return new double[] { metro.decimal("lat"), metro.decimal("lng") };
		return null;
	}

	/** Web Mercator world pixel of a lat,lng. */
	private static double[] project(double[] latLng, double world) {
		double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latLng[0]))));
		return new double[] { (latLng[1] + 180) / 360 * world, (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * world };
	}

	// ---- audio ----

	/**
	 * media.example/preview/{track}.mp3, media.example/episodes/{podcast}-{n}.{mp3|mp4} and
	 * files.freemusicarchive.org/tracks/{track}.mp3: short silent files for known tracks and episodes.
	 */
	void audio(Exchange x) {
		List<String> seg = x.segments();
		if (seg.size() != 2 || !seg.get(1).contains(".")) {
			x.notFound();
			return;
		}
		String id = seg.get(1).substring(0, seg.get(1).lastIndexOf('.')), ext = seg.get(1).substring(id.length() + 1);
		boolean found = false;
		if (seg.get(0).equals("preview") || seg.get(0).equals("tracks"))
			found = d.byId("track", id) != null;
		else if (seg.get(0).equals("episodes"))
			for (Rec e : d.all("episode"))
				found |= id.equals(e.text("pod") + "-" + e.text("n"));
		if (!found) {
			x.notFound();
			return;
		}
		if (ext.equals("mp4") || ext.equals("m4v"))
			x.send(200, "video/mp4", emptyMp4());
		else
			x.send(200, "audio/mpeg", silentMp3(2));
	}

	/** MPEG-1 Layer III frames, 128 kbit/s, 44.1 kHz mono, with empty side information: silence. */
	static byte[] silentMp3(int seconds) {
		int frames = seconds * 44100 / 1152 + 1, size = 417;
		byte[] out = new byte[frames * size];
		for (int f = 0; f < frames; f++) {
			out[f * size] = (byte) 0xff;
			out[f * size + 1] = (byte) 0xfb;
			out[f * size + 2] = (byte) 0x90;
			out[f * size + 3] = (byte) 0xc4;
		}
		return out;
	}

	/** An ISO media file with only its type box and an empty movie box. */
	private static byte[] emptyMp4() {
		return new byte[] { 0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm',
				0, 0, 0, 8, 'm', 'o', 'o', 'v' };
	}

	// ---- lyrics ----

	/**
	 * webservices.lyrdb.com/lookup.php?q=..&for=artist|title|match|fullt answers one line
	 * "id\title\artist" per song with lyrics (match: q = "artist|title"); getlyr.php?q=id answers
	 * the lyrics, 404 for an unknown id.
	 */
	void lyrics(Exchange x) {
		if (x.path.equals("/lookup.php")) {
			String q = x.param("q", "").strip(), by = x.param("for", "fullt");
			StringBuilder out = new StringBuilder();
			for (Rec lyric : d.all("lyric")) {
				Rec t = d.byId("track", lyric.text("track"));
				String artist = d.artistOf(t).text("name"), title = t.text("title");
				boolean hit;
				switch (by) {
				case "artist": hit = Data.matches(artist, q); break;
				case "title": hit = Data.matches(title, q); break;
				case "match":
					String[] at = q.split("\\|", 2);
					hit = at.length == 2 && artist.equalsIgnoreCase(at[0].strip()) && title.equalsIgnoreCase(at[1].strip());
					break;
				default: hit = Data.matches(artist + " " + title, q);
				}
				if (hit && !q.isEmpty())
					out.append(t.id()).append('\\').append(title).append('\\').append(artist).append('\n');
			}
			x.send(200, "text/plain; charset=utf-8", out.toString());
		} else if (x.path.equals("/getlyr.php") && d.get("lyric", "track", x.param("q", "")) != null) {
			x.send(200, "text/plain; charset=utf-8", d.get("lyric", "track", x.param("q")).text("text").replace("\n", "\r\n"));
		} else {
			x.send(404, "text/plain; charset=utf-8", "error:404");
		}
	}

	// ---- videos ----

	static String videoId(Rec track) {
		return Base64.getUrlEncoder().encodeToString(Exchange.md5("video:" + track.id()).getBytes(StandardCharsets.US_ASCII)).substring(0, 11);
	}

	/**
	 * www.googleapis.com/youtube/v3/videos: chart=mostPopular (category 10, music: the catalogue
	 * by plays) or id=a,b; maxResults (default 5, at most 50) and the parts asked for (snippet,
	 * statistics).
	 */
	void youtube(Exchange x) {
		if (!x.path.equals("/youtube/v3/videos")) {
			x.json(404, Exchange.obj("error", Exchange.obj("code", 404, "message", "Not Found")));
			return;
		}
		if (x.param("key", "").isEmpty() || x.param("part", "").isEmpty()) {
			x.json(x.param("key", "").isEmpty() ? 403 : 400, Exchange.obj("error", Exchange.obj("code", 403, "message",
					x.param("key", "").isEmpty() ? "The request is missing a valid API key." : "Required parameter: part")));
			return;
		}
		List<Rec> tracks = new ArrayList<>();
		if (x.param("id") != null) {
			for (String id : x.param("id").split(","))
				for (Rec t : d.all("track"))
					if (videoId(t).equals(id.strip()))
						tracks.add(t);
		} else if ("mostPopular".equals(x.param("chart")) && x.param("videoCategoryId", "10").equals("10")) {
			tracks.addAll(d.all("track"));
			tracks.sort(Comparator.comparingInt((Rec t) -> -t.number("plays")));
		}
		int max = Math.max(0, Math.min(50, x.paramInt("maxResults", 5)));
		List<Object> items = new ArrayList<>();
		// Only snippet and statistics are filled in; other parts the real API offers, such as
		// contentDetails, are accepted but add nothing to the items.
		List<String> parts = List.of(x.param("part").split(","));
		for (Rec t : tracks.subList(0, Math.min(max, tracks.size()))) {
			Rec a = d.artistOf(t), b = d.albumOf(t);
			String vid = videoId(t);
			Map<String, Object> item = Exchange.obj("kind", "youtube#video", "id", vid);
			if (parts.contains("snippet"))
				item.put("snippet", Exchange.obj("publishedAt", b.text("date") + "T16:00:00Z", "channelId", "UC" + Exchange.md5(a.id()).substring(0, 22),
						"title", a.text("name") + " - " + t.text("title") + " (Official Video)",
						"description", "Official video for \"" + t.text("title") + "\" from the album " + b.text("title") + ".",
						"thumbnails", Exchange.obj("default", thumb(vid, 120, 90), "medium", thumb(vid, 320, 180), "high", thumb(vid, 480, 360)),
						"channelTitle", a.text("name"), "categoryId", "10"));
			if (parts.contains("statistics"))
				item.put("statistics", Exchange.obj("viewCount", String.valueOf(t.number("plays") * 3L), "likeCount",
						String.valueOf(t.number("plays") / 40), "commentCount", String.valueOf(t.number("plays") / 900)));
			items.add(item);
		}
		x.json(200, Exchange.obj("kind", "youtube#videoListResponse", "items", items, "pageInfo",
				Exchange.obj("totalResults", tracks.size(), "resultsPerPage", max)));
	}

	private static Map<String, Object> thumb(String vid, int w, int h) {
		return Exchange.obj("url", img("video", vid, w, h, "jpg"), "width", w, "height", h);
	}
}
