/*
 * Opens the event location in any app that handles geo: URIs by prefixing eventLatLng, so
 * "51.5,-0.12" becomes "geo:51.5,-0.12". Nothing happens when eventLatLng is null, and any failure
 * to start the activity is swallowed.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class MapClickListener implements View.OnClickListener{
  final EventSelected activity;

  MapClickListener(EventSelected activity){
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {

    if (activity.eventLatLng != null) {

      try {
        String uri = "geo:" + activity.eventLatLng;
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
            Uri.parse(uri));
        activity.startActivity(intent);
      } catch (Exception e) {

      }
    }
  }
}
