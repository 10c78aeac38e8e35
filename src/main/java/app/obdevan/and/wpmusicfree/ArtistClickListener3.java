/*
 * Handles a click on the player screen by opening the artist screen for the album artist the
 * playback service reports, then closing the player.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class ArtistClickListener3 implements View.OnClickListener {
    final PlayerActivity activity;

    ArtistClickListener3(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String artist = activity.playbackService.getAlbumArtist().toString();

        // An empty artist string makes the click do nothing, and the player stays open.
        if (!"".equals(artist)) {
            Intent artistIntent = new Intent(this.activity,
                    ArtistSelected.class);
            artistIntent.putExtra("artist", artist);
            artistIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(artistIntent);
            this.activity.finish();
        }
    }
}
