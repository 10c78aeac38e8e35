/*
 * Gathers now-playing details into an RdsResult, either for a direct stream URL or for a station
 * ID. For a stream it scrapes the server's HTML status tables with Jsoup, sending a fixed desktop
 * browser user-agent. For a station it asks the StationClient for the station's details and maps
 * them field by field. Both paths end with the result's complete() call.
 */
package app.obdevan.and.wpmusicfree;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import radio.api.StationClient;
import radio.api.StationDetails;

public final class StreamResolver {

	private final String userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/31.0.1650.57 Safari/537.36";
	private StationClient client = new StationClient("YOUR_PARTNER_TOKEN");

	public StreamResolver() {

	}

	public final RdsResult resolveStream(String streamOrStation,
			boolean isStation, String stationId) throws IOException {

		RdsResult result;
		if (!isStation) {
			result = new RdsResult(this);
			if (streamOrStation.contains("/stream")) {
				String baseUrl = streamOrStation.replaceAll("/stream", "");
				Elements content = Jsoup.connect(baseUrl + "/" + "index.html")
						.userAgent(userAgent).ignoreContentType(true)
						.get().select("tr");
				for (Element tmp : content) {
					Elements deep = tmp.select("td");
					if (deep.text().contains("Stream #")) {
						Elements one = deep.select("a");
						streamOrStation = baseUrl + "/"
								+ one.first().attr("href");
						break;
					}
				}
			}
			RdsResult tRes = fetchShoutcastInfo(streamOrStation);
			result.streamTitle = tRes.streamTitle;
			result.currentSong = tRes.currentSong;
			result.genre = tRes.genre;
			result.streamUrl = tRes.streamUrl;
			// The stream status page carries no separate artist and title, so both are cleared.
			result.artist = null;
			result.songTitle = null;
		} else {
			StationDetails details = client.fetchDetails(stationId);
			result = new RdsResult(this);
			// Example: artist "A" and title "B" give "A - B"; an empty title gives just "A".
			result.currentSong = details.artist
					+ ((details.title.length() > 0) ? " - " + details.title : "");
			result.streamTitle = details.stationName;
			// Falls back from genre to category to description, taking the first one that is not
			// empty.
			result.genre = (details.genre.length() > 0) ? details.genre
					: ((details.category.length() > 0) ? details.category : details.description);
			result.summary = details.description;
			result.streamUrl = streamOrStation;
			result.stationUrl = details.websiteUrl;
			result.description = details.description;
			result.logoUrl = details.logoUrl;
			result.artist = details.artist;
			result.songTitle = details.songTitle;
		}
		return result.complete();
	}

	private RdsResult fetchShoutcastInfo(final String url) throws IOException {
		Elements content = Jsoup.connect(url).userAgent(userAgent).ignoreContentType(true).get().select("tr");
		RdsResult result = new RdsResult(this);
		// Each row's text is matched against the labels, and the value is read from the row's
		// second cell. A later matching row overwrites an earlier one.
		for (Element tmp : content) {
			Elements deep = tmp.select("td");
			if (deep.text().contains("Stream Title:")) {
				result.streamTitle = deep.get(1).text();
			} else if (deep.text().contains("Current Song:")) {
				result.currentSong = deep.get(1).text();
			} else if (deep.text().contains("Stream Genre:")) {
				result.genre = deep.get(1).text();
			} else if (deep.text().contains("Stream URL:")) {
				result.streamUrl = deep.get(1).text();
			}
		}
		return result;
	}

}
