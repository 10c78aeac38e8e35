package app.obdevan.and.wpmusicfree;

/**
 * Now-playing info of one radio stream, filled by StreamResolver. The resolver writes the stream
 * side (streamTitle, currentSong, streamUrl, stationUrl, summary...); the screens read the names
 * below them, which complete() copies over.
 */
final class RdsResult {
	final StreamResolver resolver;

	String streamTitle;
	String currentSong;
	String streamUrl;
	String genre;
	String artist;
	String songTitle;
	String summary;
	String description;
	String stationUrl;
	String logoUrl;

	String stationName;
	String title;
	String currentArtist;
	String rawKey;
	String infoLine;
	String infoSuffix;

	RdsResult(StreamResolver resolver) {
		this.resolver = resolver;
	}

	/**
	 * The station name is the stream title and the title is the current song ("Artist - Song").
	 * The key is the station's web address, which a Shoutcast page gives as its stream URL. The
	 * info line is the station summary followed by that address.
	 */
	final RdsResult complete() {
		stationName = streamTitle;
		title = currentSong;
		currentArtist = artist;
		rawKey = (stationUrl != null) ? stationUrl : streamUrl;
		infoLine = (summary != null) ? summary : "";
		infoSuffix = (stationUrl != null) ? stationUrl : "";
		return this;
	}
}
