/*
 * On a long press of a track row, opens a themed menu titled with the track and artist names,
 * offering copy track, copy artist, copy album and info, which TrackMenuClickListener handles.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Build;
import android.view.View;

import app.obdevan.customview.ThemedAlertBuilder;

final class TrackLongClickListener2 implements View.OnLongClickListener {
    final RemoteTrackSelected owner;

    TrackLongClickListener2(RemoteTrackSelected owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        ThemedAlertBuilder b;
        // Below API 11 the one-argument ThemedAlertBuilder constructor is used, from 11 up the
        // byte variant.
        if (Build.VERSION.SDK_INT < 11) {
            b = new ThemedAlertBuilder(this.owner);
        } else {
            b = new ThemedAlertBuilder(this.owner, (byte) 0);
        }
        String[] menuItems = new String[]{this.owner.getString(R.string.copy_track_name), this.owner.getString(R.string.copy_artist_name), this.owner.getString(R.string.copy_album_name), this.owner.getString(R.string.info)};
        // The view's tag must be an Integer index into owner.trackInfo.tracks.
        TrackInfo item = this.owner.trackInfo.tracks[((Integer) v.getTag()).intValue()];
        b.setMultiLineTitle(new StringBuilder(String.valueOf(item.trackName)).append("\n").append(item.artistName).toString());
        b.setItems(menuItems, new TrackMenuClickListener(this, item));
        b.show();
        return true;
    }
}
