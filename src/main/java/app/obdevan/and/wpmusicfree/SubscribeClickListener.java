/*
 * Subscribes to the shown podcast. If MusicInfoUtils.saveSubPodcast reports success, it marks the
 * activity subscribed, turns the button into Unsubscribe wired to the left listener, and shows the
 * options button on API 9 and above. On failure nothing changes.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Build;
import android.view.View;

final class SubscribeClickListener implements View.OnClickListener
{
   final PodcastLinkSelected activity;

   SubscribeClickListener (PodcastLinkSelected activity)
   {
      super ();
      this.activity = activity;
   }

   @Override
   public final void onClick (View v)
   {
      if (MusicInfoUtils.saveSubPodcast (activity.getApplicationContext (), activity.podcastName, activity.owner,
               activity.podcastLink, activity.imageLink))
      {
         activity.subscribed = true;
         activity.subscribeButton.setText (R.string.unsubscribe);
         activity.subscribeButton.setOnClickListener (activity.leftClickListener);
         if (Build.VERSION.SDK_INT >= 9)
            activity.optionsButton.setVisibility (View.VISIBLE);
      }
   }
}
