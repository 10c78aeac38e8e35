/*
 * Steps the playback service to the previous track, then cancels and restarts volumeHideTimer so
 * its countdown begins again.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.View.OnClickListener;

final class PlaybackStopClickListener implements OnClickListener
{
 final MainHome home;
 
 PlaybackStopClickListener(MainHome home)
 {
  this.home = home;
 }
 
 @Override
 public final void onClick(View v)
 {
  home.playbackService.previousTrack();
  home.volumeHideTimer.cancel();
  home.volumeHideTimer.start();
 }
}
