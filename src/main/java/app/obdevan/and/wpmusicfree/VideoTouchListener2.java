/*
 * Pauses the video on touch and shows the image view again. Returning true consumes the event, so
 * every touch action, not just a tap, triggers the pause.
 */
package app.obdevan.and.wpmusicfree;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

final class VideoTouchListener2 implements View.OnTouchListener
{
   final LinkItemLongClickListener owner;
   private final VideoView videoView;
   private final ImageView imageView;

   VideoTouchListener2 (LinkItemLongClickListener owner, VideoView videoView, ImageView imageView)
   {
      super ();
      this.owner = owner;
      this.videoView = videoView;
      this.imageView = imageView;
   }

   @Override
   public final boolean onTouch (View v, MotionEvent event)
   {
      videoView.pause ();
      imageView.setVisibility (View.VISIBLE);
      return true;
   }
}
