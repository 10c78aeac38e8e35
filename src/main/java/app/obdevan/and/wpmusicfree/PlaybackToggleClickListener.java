/*
 * Toggles the playback service between playing and paused and updates the play/pause button, then
 * cancels and restarts volumeHideTimer.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.View.OnClickListener;

final class PlaybackToggleClickListener implements OnClickListener
{
 final MainHome home;
 
 PlaybackToggleClickListener(MainHome home)
 {
  this.home = home;
 }
 
 @Override
 public final void onClick(View v)
 {
  if(home.playbackService.isPlaying())
  {
   home.playbackService.pausePlayback();
   // setPlaying gets true right after pausing and false after starting, so its argument is the
   // opposite of the new playing state.
   home.playPauseButton.setPlaying(true);
  }
  else
  {
   home.playbackService.startPlayback();
   home.playPauseButton.setPlaying(false);
  }
  home.volumeHideTimer.cancel();
  home.volumeHideTimer.start();
 }
}
