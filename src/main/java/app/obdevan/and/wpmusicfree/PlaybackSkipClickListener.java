/*
 * Skips to the next track, passing false to skipToNext, then cancels and restarts volumeHideTimer
 * so its countdown begins again.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.View.OnClickListener;

final class PlaybackSkipClickListener implements OnClickListener
{
 final MainHome home;
 
 PlaybackSkipClickListener(MainHome home)
 {
  this.home = home;
 }
 
 @Override
 public final void onClick(View v)
 {
  home.playbackService.skipToNext(false);
  home.volumeHideTimer.cancel();
  home.volumeHideTimer.start();
 }
}
