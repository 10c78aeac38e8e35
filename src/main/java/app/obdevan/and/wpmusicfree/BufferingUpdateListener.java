/*
 * Mirrors the media player's buffering percentage onto the podcast screen's seek bar as its
 * secondary progress.
 */
package app.obdevan.and.wpmusicfree;

import android.media.MediaPlayer;

final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

    final PlaybackServiceConnection8 connection;
    BufferingUpdateListener(PlaybackServiceConnection8 psc8) {
        connection = psc8;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Multiplies before dividing so integer math keeps precision: a duration of 600 at 50
        // percent gives 300.
        connection.activity.seekBar.setSecondaryProgress((connection.activity.durationSeconds * percent) / 100);
    }
}
