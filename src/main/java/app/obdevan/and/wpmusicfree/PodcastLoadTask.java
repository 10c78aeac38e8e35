/*
 * Loads podcast info for the activity's link off the UI thread and ignores failures. On the UI
 * thread it then adds an About page when the description has more than ten characters, and hides
 * the loading indicator.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

final class PodcastLoadTask extends AsyncTask<Void, Void, Void>
{
   final PodcastLinkSelected activity;

   PodcastLoadTask (PodcastLinkSelected activity)
   {
      super ();
      this.activity = activity;
   }

   @Override
   protected final Void doInBackground (Void... params)
   {
      try
      {
         activity.loadPodcastInfo (activity.podcastLink);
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
         if (activity.description != null)
         {
            if (activity.description.length () > 10)
            {
               activity.secondList.setAdapter (new PodcastReviewAdapter (activity));
               activity.pivotControl.addPage (1, R.string.about);
               activity.pivotControl.refresh ();
            }
         }
         // This sits inside the try, so an exception while adding the page leaves the indicator
         // showing.
         activity.lod.hide ();
      }
      catch (Exception ex)
      {
      }
   }
}
