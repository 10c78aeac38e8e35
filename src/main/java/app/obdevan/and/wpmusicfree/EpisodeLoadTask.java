/*
 * Background loader for the podcast screen. When the activity flags that an update is needed, it
 * fetches episodes for the podcast link, replaces the activity's episode cursor with a fresh query
 * of PODCASTEP and closes the old one. Otherwise it starts a PodcastLoadTask for the podcast info
 * alone. Back on the UI thread, it fills the episode list, adds an About page for a long enough
 * description, hides the loading indicator and sets up the subscribe button.
 */
package app.obdevan.and.wpmusicfree;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import java.net.URLEncoder;

final class EpisodeLoadTask extends AsyncTask<Void, Void, Void>
{
   final PodcastLinkSelected activity;

   EpisodeLoadTask (PodcastLinkSelected activity)
   {
      super ();
      this.activity = activity;
   }

   @Override
   protected final Void doInBackground (Void... params)
   {
      try
      {
         if (activity.updateNeeded)
         {
            try
            {
               activity.fetchEpisodes (activity.podcastLink);
            }
            catch (Exception | OutOfMemoryError e)
            {
            }
            // The old cursor is closed only after the new query has replaced it, so activity.jin
            // is not left pointing at a closed cursor.
            Cursor cursor = activity.jin;
            activity.jin = Database.query ("SELECT * FROM PODCASTEP WHERE NAME = '"
                     + URLEncoder.encode (activity.podcastName, "UTF-8") + "' AND LINK = '"
                     + URLEncoder.encode (activity.podcastLink, "UTF-8") + "'", null);
            if (cursor != null)
               cursor.close ();
            if (activity.jin.getCount () <= 0)
               ;
         }
         else
         {
            activity.lo = new PodcastLoadTask (activity);
            // From API 11, executeOnExecutor with the thread pool lets the nested task run in
            // parallel instead of waiting behind this one on the serial executor.
            if (Build.VERSION.SDK_INT >= 11)
               activity.lo.executeOnExecutor (THREAD_POOL_EXECUTOR);
            else
               activity.lo.execute ();
         }
      }
      catch (Exception | OutOfMemoryError e)
      {
      }
      return null;
   }

   @Override
   protected final void onPostExecute (Void result)
   {
      try
      {
         // An empty or missing episode cursor closes the screen via finish.
         if (activity.jin != null && activity.jin.getCount () > 0)
         {
            activity.firstList.setAdapter (new PodcastEpisodeAdapter (activity));

            if (activity.description != null)
            {
               // More than ten characters are required, so a description of exactly 10 characters
               // adds no About page.
               if (activity.description.length () > 10)
               {
                  activity.secondList.setAdapter (new PodcastReviewAdapter (activity));
                  activity.pivotControl.addPage (1, R.string.about);
                  activity.pivotControl.refresh ();
               }
            }
         }
         else
            activity.finish ();

         activity.lod.hide ();
      }
      catch (Exception ex)
      {
      }

      activity.bottomScrollbar.setVisibility (View.VISIBLE);

      if (activity.subscribed)
      {
         activity.subscribeButton.setText (R.string.unsubscribe);
         activity.subscribeButton.setOnClickListener (activity.leftClickListener);
         if (Build.VERSION.SDK_INT >= 9)
            activity.optionsButton.setVisibility (View.VISIBLE);
      }
      else
      {
         activity.subscribeButton.setText (R.string.subscribe);
         activity.subscribeButton.setOnClickListener (activity.rightClickListener);
         if (Build.VERSION.SDK_INT >= 9)
            activity.optionsButton.setVisibility (View.INVISIBLE);
      }
   }
}
