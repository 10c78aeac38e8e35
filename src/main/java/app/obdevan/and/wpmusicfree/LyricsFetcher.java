/*
 * Looks up song lyrics from a web lyrics service in two requests. The first is an artist search
 * whose result lines are scanned for a title and artist match to get an id; the second fetches the
 * lyrics text for that id. Every failure, including the not-found and null-values cases raised
 * here, leaves fetchLyrics as the original throwable, rethrown without being wrapped.
 */
package app.obdevan.and.wpmusicfree;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

public final class LyricsFetcher {
	private String agent;
	private final String baseUrl = "http://webservices.lyrdb.com/";
	public final String artistNotFoundMessage = "Artists Not found";
	public final String nullValuesMessage = "Null values passed";

	public LyricsFetcher() {
	}


	public LyricsFetcher(String agent) {
		// The agent must be non-null here; the no-argument constructor leaves it null, and
		// fetchLyrics then throws the null-values message.
		this.agent = agent.trim();
	}



	final String fetchLyrics(String artist, String song) {
		try{
			if(agent != null && artist != null && song != null) {
				String reqUrl = baseUrl + "lookup.php?q=" + URLEncoder.encode(artist, "UTF-8") + "&for=artist&agent=" + agent; 
				URL url = new URL(reqUrl);
				StringBuilder lines = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(url.openStream(), "UTF-8"));
				String line;
				try {
				while ((line = reader.readLine()) != null) {
					// Each line is "id\title\artist"
					String[] pair = line.split("\\\\");
					if(pair.length >= 3 && pair[1].equalsIgnoreCase(song) && pair[2].equalsIgnoreCase(artist))  {
						lines.append(pair[0]);
						break;
					}
				}
				} finally {
					reader.close();
				}
				if(lines.length() > 0)
				{
					reqUrl = baseUrl + "getlyr.php?q=" + lines.toString();
					url = new URL(reqUrl);
					lines = new StringBuilder();
					reader = new BufferedReader(
							new InputStreamReader(url.openStream(), "UTF-8"));
					try {
					while ((line = reader.readLine()) != null) {
						lines.append(line).append("\n");
					}
					} finally {
						reader.close();
					}
					// Each line keeps a trailing newline, and the italic tags are removed.
					return lines.toString().replaceAll("<i>", "").replaceAll("</i>", "");
				} else
					throw new Exception(artistNotFoundMessage);
			} else
				throw new Exception(nullValuesMessage);
		} catch(Throwable t) {
			// Callers receive the original exception type, so they must catch Exception, not a
			// declared checked type, to see the not-found and null-values messages.
			throw LyricsFetcher.<RuntimeException>sneakyThrow(t);
		}
	}

	@Override
	public final String toString() {
		return "LyricsGetter Agent: " + agent + " at base url: " + baseUrl;
	}

	// Rethrows any throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
