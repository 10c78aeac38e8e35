/*
 * Play-button handler for the video dialog. It hides the button, clears the video background,
 * stops outside taps from closing the dialog, starts the video, and pauses the music service if it
 * is playing so the two do not overlap.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.VideoView;

final class VideoStartClickListener implements View.OnClickListener
{
   final LinkItemLongClickListener owner;
   private final VideoView videoView;
   private final com.taltelio.android.wp7ui.widget.WPDialog dialog;

   VideoStartClickListener (LinkItemLongClickListener owner, VideoView videoView, com.taltelio.android.wp7ui.widget.WPDialog dialog)
   {
      super ();
      this.owner = owner;
      this.videoView = videoView;
      this.dialog = dialog;
   }

   @Override
   public final void onClick (View v)
   {
      v.setVisibility (View.GONE);
      videoView.setBackgroundResource (0);
      dialog.setCanceledOnTouchOutside (false);
      videoView.start ();
      if (owner.selected.playbackService.isPlaying ())
         owner.selected.playbackService.pause ();
   }
}
