/*
 * Queries the iTunes Search and Lookup web APIs through Jsoup and parses their JSON replies. Each
 * public method first searches by name to find an iTunes ID: an album is matched by its artist,
 * and an artist by exact name. It then looks that ID up to build the album's artwork URL, an
 * AlbumDetails, or a TabPage array of the artist's albums. Every public method swallows exceptions
 * and returns null on any failure.
 */
package app.obdevan.and.wpmusicfree;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public final class ArtistImageLookup {
	private static final String limit35Suffix = "&limit=35";
	private static final String limit25Suffix = "&limit=25";
	/**
	 * Query strings passed to fetchSearchResults start with "&" and are appended directly after
	 * this base.
	 */
	private static final String searchUrl = "https://itunes.apple.com/search?parameterkeyvalue";
	private static final String lookupUrl = "https://itunes.apple.com/lookup?id=";

	private final String artistNameKey = "artistName";
	private final String collectionKey = "collection";
	private final String wrapperTypeKey = "wrapperType";
	private final String collectionNameKey = "collectionName";
	private final String trackKey = "track";
	private final String trackNameKey = "trackName";
	private final String trackCensoredNameKey = "trackCensoredName";
	private final String trackNumberKey = "trackNumber";
	private final String trackTimeMillisKey = "trackTimeMillis";
	private final String trackPriceKey = "trackPrice";
	private final String trackExplicitnessKey = "trackExplicitness";
	private final String previewUrlKey = "previewUrl";
	private final String releaseDateKey = "releaseDate";
	private final String collectionCensoredNameKey = "collectionCensoredName";
	private final String copyrightKey = "copyright";
	private final String primaryGenreNameKey = "primaryGenreName";
	private final String collectionExplicitnessKey = "collectionExplicitness";
	private final String resultsKey = "results";
	private final String explicitKey = "explicit";
	private final String explicitTag = "[E]";

	/**
	 * Downloads with an 8 second timeout and ignoreContentType, so that Jsoup accepts a non-HTML
	 * reply. It takes the body text and returns its "results" array; if that key is missing, a
	 * JSONException is thrown.
	 */
	private static JSONArray fetchSearchResults(String parameterValue) throws IOException, JSONException{
		String results = Jsoup.connect(searchUrl+parameterValue)
				.ignoreContentType(true).timeout(8000).get().text();		
		return new JSONObject(results).getJSONArray("results");	
	}

	private static JSONArray fetchLookupResults(String url) throws IOException, JSONException{
		String results = Jsoup.connect(url)
				.ignoreContentType(true).timeout(8000).get().text();
		return new JSONObject(results).getJSONArray("results");
	}

	/**
	 * Finds the collection ID, looks it up, and takes the artworkUrl100 of the first collection
	 * entry. No matching entry, or any exception along the way, yields null.
	 */
	public static String getArtworkUrl(String artistName, String collectionName){
		String url = null;
		try{
			String collectionId = findCollectionId(collectionName,artistName);
			JSONArray resultArray = fetchLookupResults("https://itunes.apple.com/lookup?id=" + collectionId);
			JSONObject aResult;
			for(int i = 0; i < resultArray.length(); i++){
				aResult = resultArray.getJSONObject(i);
				if(aResult.getString("wrapperType")
						.equalsIgnoreCase("collection")){
					// Rewrites the size token, so "…/100x100-75.jpg" becomes "…/600x600-75.jpg".
					// The pattern contains no regex metacharacters, so it acts as a literal
					// replacement.
					url = aResult.getString("artworkUrl100").replaceAll("100x100-75", "600x600-75");
					break;
				}
			}
		}catch(Exception e){}
		return url;

	}

	/**
	 * Returns null if the search or the lookup throws.
	 */
	public final AlbumDetails getAlbumInfo(String artistName, String collectionName){
		AlbumDetails dearDiary = null;
		try{
			String collectionId = findCollectionId(collectionName, artistName);
			dearDiary = buildAlbumInfo(collectionId);
		}catch(Exception e){}
		return dearDiary;
	}

	/**
	 * Searches up to 25 artists and keeps the artistId of the first one whose name equals
	 * artistName, ignoring case. If none matches, artistId stays null and is still passed on to
	 * buildArtistAlbums.
	 */
	public final TabPage[] searchArtistAlbums(String artistName){
		TabPage[] result = null;
		try{
			String artistId = null;
			JSONArray resultArray = fetchSearchResults(
					"&term="+URLEncoder.encode(artistName,"UTF-8")+"&entity=musicArtist&media=music" + limit25Suffix);
			JSONObject aResult;
			for(int i = 0; i < resultArray.length(); i++){
				aResult = resultArray.getJSONObject(i);
				if(aResult.getString(artistNameKey).equalsIgnoreCase(artistName)){
					artistId = aResult.getString("artistId");
					break;
				}
			}
			result = buildArtistAlbums(artistId, artistName);
		}catch(Exception e){}
		return result;
	}

	/**
	 * Searches up to 25 albums by name and returns the collectionId of the first result whose
	 * artist matches, ignoring case, or null if none does. A result without an artistName makes
	 * getString throw, which ends the whole search.
	 */
	private static String findCollectionId(String collectionName, String artistName) throws IOException, JSONException{
		String albumName = collectionName;
		String artist = artistName;
		String collectionId = null;
		JSONArray resultArray = fetchSearchResults(
				"&term="+ URLEncoder.encode(albumName,"UTF-8") +"&entity=album&media=music" + limit25Suffix);
		JSONObject aResult;
		for(int i = 0; i < resultArray.length(); i++){
			aResult = resultArray.getJSONObject(i);
			if(aResult.getString("artistName").equalsIgnoreCase(artist)){
				collectionId = aResult.getString("collectionId");
				break;
			}
		}
		return collectionId;		
	}

	/**
	 * Makes two passes over the lookup results. The first counts "track" entries so the array is
	 * sized exactly; the second fills album fields from the collection entry and one TrackInfo per
	 * track. Album fields and optional track fields each sit in their own try, so a missing key
	 * leaves just that field unset.
	 */
	private AlbumDetails buildAlbumInfo(String collectionId) throws IOException, JSONException{
		AlbumDetails dearDiary = new AlbumDetails(this);
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("https://itunes.apple.com/lookup?id=");
		queryBuilder.append(collectionId);
		queryBuilder.append("&entity=song");
		JSONArray resultArray = fetchLookupResults(queryBuilder.toString());
		JSONObject aResult;
		int trackCount = 0;
		for(int i = 0; i < resultArray.length(); i++){
			aResult = resultArray.getJSONObject(i);
			// An entry without wrapperType throws out of the method and aborts the whole album.
			if(aResult.getString("wrapperType").equalsIgnoreCase("track")){
				trackCount++;
			}
		}
		dearDiary.tracks = new TrackInfo[trackCount];
		int currentTrack = 0;
		TrackInfo track = null;
		for(int i = 0; i < resultArray.length(); i++){
			aResult = resultArray.getJSONObject(i);
			if(aResult.getString("wrapperType").equalsIgnoreCase("collection")){
				try{
					dearDiary.releaseDate = aResult.getString(releaseDateKey);
					// Takes the text before the first dash, so "2011-05-23T07:00:00Z" gives
					// "2011". A date without a dash makes substring(0, -1) throw, which leaves
					// releaseYear null while releaseDate is already set.
					dearDiary.releaseYear = dearDiary.releaseDate.substring(0,
							dearDiary.releaseDate.indexOf("-"));
				}catch(Exception e){}
				try{
					dearDiary.censoredName = aResult.getString(collectionCensoredNameKey);
				}catch(Exception e){}
				try{
					dearDiary.copyright = aResult.getString(copyrightKey);
				}catch(Exception e){}
				try{
					dearDiary.primaryGenre = aResult.getString(primaryGenreNameKey);
				}catch(Exception e){}
				try{
					dearDiary.explicitness = explicitTag(
							aResult.getString(collectionExplicitnessKey));
				}catch(Exception e){}				
			}else if(aResult.getString(wrapperTypeKey).equalsIgnoreCase(trackKey)){
				track = new TrackInfo(this);
				// Artist and censored title are required here: a missing key throws and the method
				// returns no album at all.
				track.artistName = aResult.getString(artistNameKey);
				track.trackName = aResult.getString(trackCensoredNameKey);
				try{
					track.price = aResult.getString(trackPriceKey);
				}catch(Exception e){}	
				try{
					track.explicitness = explicitTag(aResult.getString(trackExplicitnessKey));
				}catch(Exception e){}
				try{
					// Stays 0 when the entry has no trackTimeMillis.
					track.durationMillis = aResult.getInt(trackTimeMillisKey);
				}catch(Exception e){}
				try{
					track.previewUrl = aResult.getString(previewUrlKey);
				}catch(Exception e){}
				try{
					track.trackNumber = aResult.getString(trackNumberKey);
				}catch(Exception e){}
				// currentTrack cannot run past the array, because both passes select entries with
				// the same "track" test.
				dearDiary.tracks[currentTrack] = track;
				currentTrack++;
			}
		}
		return dearDiary;
	}

	/**
	 * Maps "explicit" in any case to "[E]", and any other value, such as "notExplicit", to an
	 * empty string.
	 */
	private String explicitTag(String from){
		if(from.equalsIgnoreCase(explicitKey)){
			return explicitTag;
		}else{
			return "";
		}
	}

	/**
	 * Looks up the artist's albums, newest first, with explicit=No and at most 35 results. It
	 * keeps only collection entries credited exactly to artistName, ignoring case, and uses the
	 * same two-pass count-then-fill scheme as buildAlbumInfo.
	 */
	private TabPage[] buildArtistAlbums(String artistId, String artistName) throws IOException, JSONException{
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append(lookupUrl);
		queryBuilder.append(artistId);
		queryBuilder.append("&entity=album&sort=recent&explicit=No" + limit35Suffix);
		JSONArray resultArray = fetchLookupResults(queryBuilder.toString());
		int resultCount = 0;
		JSONObject aResult;
		for(int i = 0; i < resultArray.length(); i++){
			aResult = resultArray.getJSONObject(i);
			if(aResult.getString(wrapperTypeKey).equalsIgnoreCase(
					collectionKey) && aResult.getString(artistNameKey).
					equalsIgnoreCase(artistName)){
				resultCount++;
			}
		}
		TabPage[] appointments = new TabPage[resultCount];
		int currentItem = 0;
		TabPage lastEntry;
		for(int i = 0; i < resultArray.length(); i++){
			aResult = resultArray.getJSONObject(i);
			if(aResult.getString(wrapperTypeKey).equalsIgnoreCase(
					collectionKey) && aResult.getString(artistNameKey).
					equalsIgnoreCase(artistName)){
				lastEntry = new TabPage(this);
				lastEntry.artistName = aResult.getString(artistNameKey);
				lastEntry.albumName = aResult.getString(collectionNameKey);
				try{
					// Asks for the 450-pixel artwork instead of 100; if the key is missing,
					// artworkUrl stays null.
					lastEntry.artworkUrl = aResult.getString("artworkUrl100").replace(
							"100x100-75", "450x450-75");
				}catch(Exception e){}
				try{
					// For example, "2011-05-23…" with "explicit" gives "2011 [E]", and with
					// "notExplicit" gives "2011 " with a trailing space. If any step fails, the
					// field stays null.
					String date = aResult.getString(releaseDateKey);
					lastEntry.yearAndExplicit = date.substring(0, date.indexOf("-")) +
							" " + explicitTag(
									aResult.getString(collectionExplicitnessKey)
									);
				}catch(Exception e){}
				// The entry is stored even when its artwork or year could not be read.
				appointments[currentItem] = lastEntry;
				currentItem++;
			}
		}
		return appointments;	
	}

}
