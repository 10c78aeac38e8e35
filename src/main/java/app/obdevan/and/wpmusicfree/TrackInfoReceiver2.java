/*
 * Updates the podcast screen's track details from a broadcast. It stores and shows the artist,
 * album and title, stores the current URL, and reloads the artwork only when the image URL
 * changes.
 */
package app.obdevan.and.wpmusicfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

final class TrackInfoReceiver2 extends BroadcastReceiver {
    TrackInfoReceiver2(PodcastActivity a) {
        activity = a;
    }

    public final void onReceive(Context context, Intent intent) {
        activity.artist = intent.getStringExtra("artist");
        activity.album = intent.getStringExtra("album");
        activity.title = intent.getStringExtra("title");

        // Titles may contain HTML entities or markup, so they are rendered instead of shown raw.
        activity.songText.setText(Html.fromHtml(activity.title));
        activity.artistText.setText(activity.artist);
        activity.albumText.setText(activity.album);
        activity.link = intent.getStringExtra("currentUrl");
        // The comparison ignores case, and activity.imageUrl must be non-null. An unchanged URL
        // skips reloading the image.
        if (!activity.imageUrl.equalsIgnoreCase(intent.getStringExtra("podcastimg"))) {
            activity.imageUrl = intent.getStringExtra("podcastimg");
            // The view's tag is set to the new URL before the cache loads the artwork into it.
            activity.albumArtView.setTag(activity.imageUrl);
            activity.imageCache.displayImage(activity.imageUrl, activity.albumArtView, activity.artSize, 1);
        }
    }

    final PodcastActivity activity;
}
