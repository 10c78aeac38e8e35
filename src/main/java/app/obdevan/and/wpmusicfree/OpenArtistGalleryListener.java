/*
 * Opens ArtistImageGallery for a result, but only while isPickerOpen is set, and passes songTitle
 * as the artist extra.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class OpenArtistGalleryListener
    implements android.view.View.OnClickListener
{
    final PlayerActivity activity;

    OpenArtistGalleryListener(PlayerActivity playeractivity)
    {
        activity = playeractivity;
    }

    public final void onClick(View view)
    {
        if(activity.isPickerOpen)
        {
            Intent galIntent = new Intent(activity.getApplicationContext(), ArtistImageGallery.class);
            galIntent.putExtra("artist", activity.songTitle);
            // playIndex is used as the request code, so the activity's result callback receives
            // that value back.
            activity.startActivityForResult(galIntent, activity.playIndex);
        }
    }
}
