/*
 * Builds FreeMusicArchive request URLs for genres, curators, artists, albums and tracks, and
 * returns each response as an FmaJsonPage; it also resolves a track id to a download URL. Every
 * list query asks for 30 items and adds a page parameter only for a nonzero page. Filter ids and
 * handles are trimmed and appended as they are, and a null filter leaves its parameter out. Each
 * method does blocking network I/O.
 */
package app.obdevan.and.wpmusicfree;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * FreeMusicArchive External API Wrapper.
 */
public final class FreeMusicArchiveApi{

	/** FreeMusicArchive Base URL */
	private final String baseUrl = "http://freemusicarchive.org/api/get/";
	
	/** FreeMusicArchive datasetTag */
	private final String datasetTag = "dataset";
	
	/** FreeMusicArchive valueTag valid only from XML queries */
	private final String valueTag = "value";
	
	/** FreeMusicArchive API Key */
	private final String apiKey = "YOUR_FMA_API_KEY";
	
	public final FmaJsonPage getGenresPage(int page) throws IOException{
		String url = baseUrl+"genres"+".json?api_key="+apiKey+"&limit=30";
		// Example: page 2 ends the URL with "&limit=30&page=2", while page 0 stops at "&limit=30".
		if(page!=0){
			url+="&page="+page;
		}
		return new FmaJsonPage(this,url);
	}
	public final FmaJsonPage getCuratorsPage(int page) throws IOException{
		String url = baseUrl+"curators"+".json?api_key="+apiKey+"&limit=30";
		if(page!=0){
			url+="&page="+page;
		}
		// The sort parameters come after the page, so curators are returned ordered by curator
		// favorites, highest first.
		return new FmaJsonPage(this,url+"&sort_by=curator_favorites&sort_dir=desc");
	}
	//AlbumHandling
	public final FmaJsonPage getArtistsPage(int page) throws IOException{
		String url = baseUrl+"artists"+".json?api_key="+apiKey+"&limit=30";
		if(page!=0){
			url+="&page="+page;
		}
		return new FmaJsonPage(this,url+"&sort_by=artist_favorites&sort_dir=desc");
	}
	/**
	 * album is the page number, not an album id; for example, ("123", 3) requests page 3 of the
	 * albums with artist_id=123.
	 */
	public final FmaJsonPage getAlbumsByArtist(String artist, int album) throws IOException{
		String url = baseUrl+"albums"+".json?api_key="+apiKey+"&limit=30";
		if(album!=0){
			url+="&page="+album;
		}
		if(artist!=null){
			artist=artist.trim();
			url+="&artist_id="+artist;	
		}
		url = url+"&sort_by=album_favorites&sort_dir=desc";
		return new FmaJsonPage(this,url);
	}
	public final FmaJsonPage getTracksByArtist(String artist, int track) throws IOException{
		String url = baseUrl+"tracks"+".json?api_key="+apiKey+"&limit=30";
		if(track!=0){
			url+="&page="+track;
		}
		if(artist!=null){
			artist=artist.trim();
			url+="&artist_id="+artist;	
		}
		url = url+"&sort_by=track_favorites&sort_dir=desc";
		return new FmaJsonPage(this,url);
	}
	/**
	 * Album tracks are sorted by track_number ascending, unlike the other track queries, which
	 * sort by favorites descending.
	 */
	public final FmaJsonPage getTracksByAlbum(String album, int track) throws IOException{
		String url = baseUrl+"tracks"+".json?api_key="+apiKey+"&limit=30";
		if(track!=0){
			url+="&page="+track;
		}
		if(album!=null){
			album=album.trim();
			url+="&album_id="+album;
		}
		url = url+"&sort_by=track_number&sort_dir=asc";
		return new FmaJsonPage(this,url);
	}
	//CuratorHandling
	public final FmaJsonPage getAlbumsByCurator(String curator, int album) throws IOException{
		String url = baseUrl+"albums"+".json?api_key="+apiKey+"&limit=30";
		if(album!=0){
			url+="&page="+album;
		}
		if(curator!=null){
			curator=curator.trim();
			url+="&curator_handle="+curator;	
		}
		url = url+"&sort_by=album_favorites&sort_dir=desc";
		return new FmaJsonPage(this,url);
	}
	public final FmaJsonPage getTracksByCurator(String curator, int track) throws IOException{
		String url = baseUrl+"tracks"+".json?api_key="+apiKey+"&limit=30";
		if(track!=0){
			url+="&page="+track;
		}
		if(curator!=null){
			curator=curator.trim();
			url+="&curator_handle="+curator;	
		}
		url = url+"&sort_by=track_favorites&sort_dir=desc";
		return new FmaJsonPage(this,url);
	}
	//GenreHandling
	public final FmaJsonPage getTracksByGenre(String genre, int track) throws IOException{
		String url = baseUrl+"tracks"+".json?api_key="+apiKey+"&limit=30";
		if(track!=0){
			url+="&page="+track;
		}
		if(genre!=null){
			genre=genre.trim();
			url+="&genre_handle="+genre;
		}
		url = url+"&sort_by=track_favorites&sort_dir=desc";
		return new FmaJsonPage(this,url);
	}
	public final FmaJsonPage getAlbumsByGenre(String genre, int album) throws IOException{
		String url = baseUrl+"albums"+".json?api_key="+apiKey+"&limit=30";
		if(album!=0){
			url+="&page="+album;
		}
		if(genre!=null){
			genre=genre.trim();
			url+="&genre_handle="+genre;
		}
		url = url+"&sort_by=album_favorites&sort_dir=desc";
		return new FmaJsonPage(this,url);
	}
	/**
	 * Resolves a track id in three requests: the XML track record, the track's page, and that
	 * page's download link, whose redirect target is returned.
	 */
	public final String getTrackDownloadUrl(String track_id) throws IOException{

		Document jSoup = Jsoup.connect(baseUrl+"tracks"+".xml?api_key="+apiKey+"&track_id="+track_id).get();
		
		// Only the first value element's track_url is used; with an empty dataset first() returns
		// null and this call throws a NullPointerException.
		String trackURL = jSoup.getElementsByTag(datasetTag).select(valueTag).first().getElementsByTag("track_url").text();

		/**
		 * Read the track page, cut out its download link and
		 * resolve the redirect it points to.
		 */
		BufferedReader reader = null;
		StringBuilder stringBuilder = new StringBuilder();
		 
		try {
		    URL url = new URL(trackURL);
		    reader = new BufferedReader(
		        new InputStreamReader(url.openStream(), "UTF-8"));

		    for (String line; (line = reader.readLine()) != null;) {
		        stringBuilder.append(line.trim());
		    }
		} finally {
		    if (reader != null) {
		        try {
		            reader.close();
		        } catch (IOException ignored) {}
		    }
	    }
		trackURL = stringBuilder.toString();
		// The link is the page text from the download prefix up to the following icn-arrow class
		// marker; if either is missing, indexOf gives -1 and subSequence throws.
		int urlIndex = trackURL.indexOf("http://freemusicarchive.org/music/download/");
		String downloadURL = trackURL.subSequence(urlIndex,trackURL.indexOf("\" class=\"icn-arrow")).toString();
		HttpURLConnection urlConnection = (HttpURLConnection) (new URL(downloadURL)).openConnection();
		try {
		// Redirects are not followed, so the Location header of a 302 response can be read here
		// directly.
		urlConnection.setInstanceFollowRedirects(false);
		urlConnection.setReadTimeout(3000);
		
		urlConnection.connect();
		int responseCode = urlConnection.getResponseCode();
		
		// Any status other than 302, including 200, returns null.
		if(responseCode == 302){
			return urlConnection.getHeaderField("Location");
		}
		
		return null;
		} finally {
			// Runs in finally, so the connection is closed on both return paths and on exceptions.
			urlConnection.disconnect();
		}
	
	}
}
