/*
 * Handles a video playback error by clearing the video URI, showing a gray background and removing
 * the touch and click handlers, so the broken video can no longer be paused or started.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.VideoView;

final class VideoErrorListener implements MediaPlayer.OnErrorListener
{
   final LinkItemLongClickListener owner;
   private final VideoView videoView;
   private final ImageView imageView;

   VideoErrorListener (LinkItemLongClickListener owner, VideoView videoView, ImageView imageView)
   {
      super ();
      this.owner = owner;
      this.videoView = videoView;
      this.imageView = imageView;
   }

   @Override
   public final boolean onError (MediaPlayer mp, int what, int extra)
   {
      try
      {
         videoView.setVideoURI (null);
         videoView.setBackgroundColor (Color.GRAY);
         videoView.setOnTouchListener (null);
         imageView.setOnClickListener (null);
      }
      catch (Exception ex)
      {
      }
      // Returning true marks the error as handled, so the VideoView does not also show its default
      // error dialog or call its completion listener.
      return true;
   }
}
