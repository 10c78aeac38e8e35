// Stand-in for the radio station API client (now-playing station directory), written from the app's
// callers; it asks the web stand-in's radio host over plain HTTP and parses its XML answers.
//
// Host: http://api.radio.example. Every route is a GET, carries key=<partner token>, and answers
// XML (text/xml, UTF-8). An unknown station or callsign answers 404; no match answers an empty list.
//   /v1/artists?prefix=P&key=K
//       artist names that start with P (case-insensitive):
//       <artists><artist>Name</artist>...</artists>
//   /v1/stations/playing?artist=A&key=K
//       stations playing artist A now:
//       <stations><station><callsign>C</callsign><title>Song</title><artist>A</artist></station>...</stations>
//   /v1/stream?callsign=C&key=K
//       stream of one station: <stream><callsign>C</callsign><url>http://...</url></stream>
//   /v1/stations?metro=M&key=K
//       stations of metro area M (the saved area name, or NONE), each with
//       <station><callsign/><name/><frequency/><band/><genre/><location/><region/><country/><slogan/><encoding/></station>
//   /v1/stream?q=Q&key=K
//       stream of the first station whose name, callsign or genre equals Q (case-insensitive),
//       same <stream> answer as above
//   /v1/stations/ID?key=K   (ID = station id, callsign or name, path-encoded)
//       <station><name/><artist/><title/><songtitle/><genre/><category/><description/><website/><logo/></station>
package radio.api;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class StationClient {

	static final String BASE_URL = "http://api.radio.example/v1/";
	private static final int TIMEOUT_MS = 15000;

	private final String partnerToken;

	public StationClient(String partnerToken) {
		this.partnerToken = partnerToken;
	}

	/** Artist names starting with the prefix; each element's text is one name. */
	public Elements findArtistNames(String prefix) throws IOException {
		return get("artists?prefix=" + encode(prefix)).select("artists > artist");
	}

	/** Stations playing the artist now; each element has title, artist and callsign children. */
	public Elements findStationsByArtist(String artist) throws IOException {
		return get("stations/playing?artist=" + encode(artist)).select("stations > station");
	}

	/** The stream URL of the station with this callsign, or null when the answer has none. */
	public String getStreamUrl(String callsign) throws IOException {
		return streamUrl(get("stream?callsign=" + encode(callsign)));
	}

	/** Stations of a metro area; each element has the station's fields as children. */
	public Elements searchStations(String metroName) throws IOException {
		return get("stations?metro=" + encode(metroName)).select("stations > station");
	}

	/** The stream URL of the station the text names, or null when the answer has none. */
	public String resolveStationUrl(String name) throws IOException {
		return streamUrl(get("stream?q=" + encode(name)));
	}

	/** Details and now-playing fields of one station. */
	public StationDetails fetchDetails(String stationId) throws IOException {
		Element station = get("stations/" + encode(stationId).replace("+", "%20")).selectFirst("station");
		StationDetails details = new StationDetails();
		if (station != null) {
			details.stationName = text(station, "name");
			details.artist = text(station, "artist");
			details.title = text(station, "title");
			details.songTitle = text(station, "songtitle");
			details.genre = text(station, "genre");
			details.category = text(station, "category");
			details.description = text(station, "description");
			details.websiteUrl = text(station, "website");
			details.logoUrl = text(station, "logo");
		}
		return details;
	}

	private Document get(String route) throws IOException {
		String url = BASE_URL + route + (route.indexOf('?') < 0 ? "?" : "&") + "key=" + encode(partnerToken);
		return Jsoup.connect(url).parser(Parser.xmlParser()).ignoreContentType(true)
				.timeout(TIMEOUT_MS).get();
	}

	private static String streamUrl(Document answer) {
		String url = text(answer, "stream > url");
		return url.length() > 0 ? url : null;
	}

	private static String text(Element parent, String selector) {
		Element child = parent.selectFirst(selector);
		return child == null ? "" : child.text();
	}

	private static String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}
}
