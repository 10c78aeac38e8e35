/*
 * Starts the seekbar progress timer once the media player has prepared the video, so polling
 * begins only when position and duration are available.
 */
package app.obdevan.and.wpmusicfree;

import android.media.MediaPlayer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
   final LinkItemLongClickListener owner;
   private final SeekbarProgressTimer timer;

   VideoPreparedListener (LinkItemLongClickListener owner, SeekbarProgressTimer timer)
   {
      super ();
      this.owner = owner;
      this.timer = timer;
   }

   @Override
   public final void onPrepared (MediaPlayer mp)
   {
      timer.start ();
   }
}
