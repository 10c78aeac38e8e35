/*
 * Fetches one FreeMusicArchive API response when constructed and keeps its text, then parses it on
 * demand into the dataset array or the total page count. Construction does blocking network I/O,
 * so it must run off the main thread.
 */
package app.obdevan.and.wpmusicfree;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FmaJsonPage{
	
	final FreeMusicArchiveApi api;
	
	final StringBuilder body;
	
	FmaJsonPage(FreeMusicArchiveApi api, String path) throws IOException{
		super();
		 this.api=api;
		 body = new StringBuilder();
		 BufferedReader reader = null;
		    try {
		        URL url = new URL(path);
		        reader = new BufferedReader(
		            new InputStreamReader(url.openStream(), "UTF-8"));

		        for (String line; (line = reader.readLine()) != null;) {
		            // Each line is trimmed and appended with no separator, so the stored body
		            // contains no line breaks.
		            body.append(line.trim());
		        }
		    } finally {
		        if (reader != null) {
		        	reader.close();
		        }
		    }
	}
	
	public final JSONArray getDataset() throws JSONException{
		// Every ":null" is rewritten to an empty string before parsing, so null fields in the
		// dataset read as empty strings. Each call parses the body again.
		return new JSONObject(body.toString().replaceAll(":null", ":\"\"")).getJSONArray("dataset");

	}
	
	public final int getTotalPages() throws JSONException{
		return new JSONObject(body.toString()).getInt("total_pages");
	}

}
