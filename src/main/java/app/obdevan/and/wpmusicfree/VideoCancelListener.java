/*
 * When the video dialog is cancelled, stops playback and cancels the seekbar timer; any exception
 * during this cleanup is ignored.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.widget.VideoView;

final class VideoCancelListener implements DialogInterface.OnCancelListener
{
   final LinkItemLongClickListener owner;
   private final VideoView videoView;
   private final SeekbarProgressTimer timer;

   VideoCancelListener (LinkItemLongClickListener owner, VideoView videoView, SeekbarProgressTimer timer)
   {
      super ();
      this.owner = owner;
      this.videoView = videoView;
      this.timer = timer;
   }

   @Override
   public final void onCancel (DialogInterface dialog)
   {
      try
      {
         videoView.stopPlayback ();
         videoView.removeCallbacks (null);
         // Cancelling matters because SeekbarProgressTimer restarts itself on finish and would
         // otherwise keep polling the stopped view every second.
         timer.cancel ();
      }
      catch (Exception ex)
      {
      }
   }
}
