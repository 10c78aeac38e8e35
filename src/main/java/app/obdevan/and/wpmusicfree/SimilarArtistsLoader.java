/*
 * Downloads a JSON document from a URL into memory, trimming each line and joining the lines with
 * no separator. The two-argument constructor also writes a copy to a local file. getArtists parses
 * the text and returns the artist array under similarartists. Both the saved copy and the parse
 * replace every :null with an empty string, so null fields read as "".
 */
package app.obdevan.and.wpmusicfree;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SimilarArtistsLoader {
	
	final StringBuilder json;   
	SimilarArtistsLoader(String url) throws IOException { 
		json = new StringBuilder("");
		InputStream is = (new URL(url)).openStream();
		
		BufferedReader in = null;
		try {
			 in = new BufferedReader(new InputStreamReader(is,"UTF-8"));
			 String line = null;
			 // Lines are appended without newlines, so the JSON becomes one continuous string.
			 while((line = in.readLine())!=null){ json.append(line.trim()); }
		
		} finally { if (in!=null) in.close();  }
	
	
	}

	SimilarArtistsLoader(String url, File local) throws IOException { 
		json = new StringBuilder("");
		InputStream is = (new URL(url)).openStream();
		
		BufferedReader in = null;
		try {
			 in = new BufferedReader(new InputStreamReader(is,"UTF-8"));
			 String line = null;
			 while((line = in.readLine())!=null){ json.append(line.trim()); }
			 FileOutputStream output = new FileOutputStream(local);
			 PrintStream ps = new PrintStream(output);
			 // The cached copy gets the same :null replacement that getArtists applies, so
			 // anything reading the file sees empty strings in place of nulls.
			 ps.print(json.toString().replaceAll(":null", ":\"\""));
			 ps.close();
			 IOUtils.closeQuietly(output);
		
		} finally { if ( in != null) in.close();  }
	
	}

	/**
	 * Throws JSONException when the text is not valid JSON or lacks the similarartists object or
	 * its artist array.
	 */
	public final JSONArray getArtists() throws JSONException {
		
		JSONObject mainObject = new JSONObject(json.toString().replaceAll(":null", ":\"\""));
		JSONObject object2 = mainObject.getJSONObject("similarartists");
		return object2.getJSONArray("artist");
	}

}
