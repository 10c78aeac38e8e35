/*
 * Pairs a track id with its album id so PlayHistoryTask can look up and update the history row.
 */
package app.obdevan.and.wpmusicfree;

final class TrackKey {
	final PlaybackService service;
	long trackId;
	long albumId;
	public TrackKey(PlaybackService service, long track, long album) {
	    this.service = service;
		trackId = track;
		albumId = album;
	}
}
