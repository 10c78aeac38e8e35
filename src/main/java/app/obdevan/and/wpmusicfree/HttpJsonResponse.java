/*
 * Fetches a URL synchronously in its constructor and keeps the whole response body, so it is
 * created off the UI thread, as the tasks do in doInBackground. The body can then be parsed as a
 * JSON array either with nulls blanked or as received.
 */
package app.obdevan.and.wpmusicfree;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

public final class HttpJsonResponse {
	final StringBuilder body;
	final SoundCloudConfig config;

	HttpJsonResponse(SoundCloudConfig config, String url) throws IOException {
		this.config = config;
		body = new StringBuilder();
		BufferedReader read = null;
		try {
			read = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"));
			String line;
			while ((line = read.readLine()) != null) {
				// Lines are trimmed and joined with no separator; JSON needs no line breaks
				// between tokens.
				body.append(line.trim());
			}
		} finally {
			if (read != null)
				read.close();
		}
	}

	// JSON nulls become empty strings so getString() does not return "null"
	public final JSONArray toJsonArray() throws JSONException { 
		// Only the literal text :null is replaced, so a null after whitespace or inside an array
		// stays as it is.
		return new JSONArray(body.toString().replaceAll(":null", ":\"\""));
	}

	public final int itemCount() throws JSONException {
		// Parses the body again on every call.
		return new JSONArray(body.toString()).length();
	}
}
