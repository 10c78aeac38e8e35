/*
 * Handles a click on the player screen by opening the album screen for the track the playback
 * service reports as current. It passes that track's album key plus two text fields from the
 * activity in a Bundle, then closes the player.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class AlbumClickListener2 implements View.OnClickListener {
    final PlayerActivity activity;

    AlbumClickListener2(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        Intent albumIntent = new Intent(this.activity, AlbumSelected.class);
        bundle.putString("albumkey", this.activity.playbackService.getCurrentAlbumKey());
        bundle.putString("album", this.activity.artistName);
        bundle.putString("artist", this.activity.songTitle);
        albumIntent.putExtras(bundle);
        // CLEAR_TOP reuses an album screen already in the back stack and drops whatever sits above
        // it, so repeated clicks do not pile up copies.
        albumIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(albumIntent);
        this.activity.finish();
    }
}
