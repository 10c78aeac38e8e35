package app.obdevan.and.wpmusicfree;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Songkick API calls that return lists of events. Every reply is XML read with jsoup; the returned
 * elements are the reply's results elements, holding the event elements.
 */
final class SongkickClient {

	private static final String baseUrl = "http://api.songkick.com/api/3.0/";

	private static final String apiKey = "YOUR_SONGKICK_API_KEY";

	// Upcoming events of one artist, from the artist's calendar.
	static Elements fetchArtistEvents(String artistId) throws IOException {
		return Jsoup.connect(baseUrl + "artists/" + artistId + "/calendar.xml?apikey=" + apiKey)
				.get().select("results");
	}

	static Elements fetchArtistCalendar(String artistId) throws IOException {
		return fetchArtistEvents(artistId);
	}

	/**
	 * One page of a metro area's calendar; the server sends 50 events per page and the total
	 * count in the resultsPage element.
	 */
	SongkickPage fetchMetroAreaPage(String metroAreaId, int page) throws IOException {
		Document doc = Jsoup.connect(baseUrl + "metro_areas/" + metroAreaId
				+ "/calendar.xml?apikey=" + apiKey + "&page=" + page).get();
		SongkickPage result = new SongkickPage();
		result.results = doc.select("results");
		result.totalEntries = doc.select("resultsPage").attr("totalEntries");
		return result;
	}
}
