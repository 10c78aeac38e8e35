/*
 * Opens the artist screen for a tapped performance. It reads an Integer index from the tag of the
 * TextView_rowsong view inside the clicked view, looks that index up in the activity's performance
 * list, and sends the performance's display name and artist id as extras.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import org.jsoup.nodes.Element;

final class ArtistClickListener implements View.OnClickListener {
  final EventSelected activity;
  
  ArtistClickListener(EventSelected activity){
    this.activity = activity;
  }


  @Override
  public final void onClick(View view) {

    try {

      // The index is the one EventPerformancesAdapter stores on each box's title view: position*2
      // for the first box and position*2+1 for the second.
      int position = (Integer) (view
          .findViewById(R.id.TextView_rowsong))
          .getTag();

      Element currentArtist = activity.detailsTask.performances.get(position);

      String title = currentArtist.attr("displayName");
      String artistId = currentArtist.select("artist").attr("id");

      Intent event = new Intent(activity.getApplicationContext(),
          EventArtistSelected.class);

      event.putExtra("artistname", title);
      event.putExtra("artistid", artistId);

      activity.startActivity(event);

    } catch (ActivityNotFoundException e) {

    }
  }

}
