// Host part (test/start code only, imports Robolectric): tells Robolectric's MediaPlayer the length
// of every audio file the media scanner files, under its path and its content URI.
package host.media;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public final class ScannedMediaInfo implements MediaScanner.Listener {

	@Override
	public void onAudioScanned(android.net.Uri row, String path, long durationMs) {
		final ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo((int) durationMs, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(row.toString()), info);
	}
}
