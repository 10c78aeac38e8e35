/*
 * Moves a seekbar along with video playback once a second, restarting itself every ten seconds so
 * the updates continue until the timer is cancelled.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;
import android.widget.VideoView;

final class SeekbarProgressTimer extends CountDownTimer
{
   final LinkItemLongClickListener owner;
   private final VideoView videoView;
   private final CustomSeekbar seekbar;
   /**
    * Lets onFinish restart this same timer instance.
    */
   SeekbarProgressTimer self = this;
   
   SeekbarProgressTimer (LinkItemLongClickListener owner, VideoView videoView, CustomSeekbar seekbar)
   {
      super (10000, 1000);
      this.owner = owner;
      this.videoView = videoView;
      this.seekbar = seekbar;
   }

   @Override
   public final void onFinish ()
   {
      // Restart so the seekbar keeps following the video
      self.start ();
   }

   @Override
   public final void onTick (long time)
   {
      if (videoView != null)
         seekbar.setLevel(videoView.getCurrentPosition () * 1.0f / videoView.getDuration ());
   }
}
