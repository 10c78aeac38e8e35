/*
 * Binder interface for the playback service's remote calls: transport controls, the current
 * track's name, album, artist and duration, and the queue with its position.
 */
package app.obdevan.and.wpmusicfree;

public interface MediaPlaybackService extends android.os.IInterface {

	public abstract void pause();
	public abstract long[] getQueue();
	public abstract void stop();
	public abstract String getTrackName();
	public abstract long getDuration();
	public abstract String getAlbumName();
	public abstract boolean isPlaying();
	public abstract String getArtistName();
	public abstract void play();
	public abstract void prev();
	public abstract int getQueuePosition();
	public abstract void next();

}
