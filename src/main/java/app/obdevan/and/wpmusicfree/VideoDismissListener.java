/*
 * Runs the same cleanup as the cancel listener when the video dialog is dismissed: it stops the
 * video and cancels the seekbar timer, swallowing any exception.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.widget.VideoView;

final class VideoDismissListener implements DialogInterface.OnDismissListener
{
   final LinkItemLongClickListener owner;
   private final VideoView videoView;
   private final SeekbarProgressTimer timer;

   VideoDismissListener (LinkItemLongClickListener owner, VideoView videoView, SeekbarProgressTimer timer)
   {
      super ();
      this.owner = owner;
      this.videoView = videoView;
      this.timer = timer;
   }

   @Override
   public final void onDismiss (DialogInterface dialog)
   {
      try
      {
         videoView.stopPlayback ();
         videoView.removeCallbacks (null);
         // Without this, the timer would keep restarting every ten seconds after the dialog has
         // gone.
         timer.cancel ();
      }
      catch (Exception ex)
      {
      }
   }
}
