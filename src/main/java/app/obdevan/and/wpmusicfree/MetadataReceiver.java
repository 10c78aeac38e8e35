/*
 * Reacts to a track-change broadcast carrying artist, album and title extras. When the artist
 * changes, it restarts background loading with ArtLoadTask2. If the otherdata_check preference is
 * off, it shows a blank background instead. It then copies the extras into the activity's fields
 * and text views, refreshes the now-playing text, and sets the love button from the track's
 * rating.
 */
package app.obdevan.and.wpmusicfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

final class MetadataReceiver extends BroadcastReceiver {
    final PlayerActivity activity;

    MetadataReceiver(PlayerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        // This is a containment test, not equality: if songTitle is "The Quartet" and the new
        // artist is "Quartet", no reload happens.
        if (!activity.songTitle.contains(intent.getStringExtra("artist"))) {
            // songTitle is updated before the task starts, because ArtLoadTask2 reads it when
            // loading.
            activity.songTitle = intent.getStringExtra("artist");
            activity.artistName = "";
            if (activity.preferences.getBoolean("otherdata_check", true)) {
                try {
                    // A cancelled AsyncTask does not run onPostExecute, so the older load cannot
                    // overwrite the new background.
                    if (activity.backgroundTask != null)
                        activity.backgroundTask.cancel(true);
                    activity.dotButton.setSpinning(true);
                    activity.dotButton.setVisibility(View.VISIBLE);
                    activity.backgroundTask = new ArtLoadTask2(activity);
                    // From API 11, plain execute runs tasks one at a time. The thread pool lets
                    // this load start without waiting behind other tasks.
                    if (Build.VERSION.SDK_INT >= 11)
                        activity.backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        activity.backgroundTask.execute();
                } catch (Exception ex) {
                }
            } else {
                activity.isPickerOpen = false;
                	try {
                        activity.backgroundSwitcher
                                .setImageDrawable(new BitmapDrawable(
                                        activity.getResources(),
                                        new CoverArtGenerator().createBlankBitmap(activity.getApplicationContext())));
                	} catch (Exception ex) {
                        if (activity.backgroundSwitcher != null)
                			activity.backgroundSwitcher.setImageDrawable(null);
                	} catch (OutOfMemoryError oome) {
                        if (activity.backgroundSwitcher != null)
                			activity.backgroundSwitcher.setImageDrawable(null);
                	}
            }
        }
        try {
            activity.refreshMetadata();
        } catch (Exception ex) {
        }
        // The fields do not line up with the extra names: artistName takes album, albumName takes
        // title, and songTitle takes artist.
        activity.artistName = intent.getStringExtra("album");
        activity.albumName = intent.getStringExtra("title");
        activity.songTitle = intent.getStringExtra("artist");
        activity.songNameView.setText(activity.albumName);
        activity.artistNameView.setText(activity.songTitle);
        activity.albumNameView.setText(activity.artistName);
        try {
            activity.updateNowPlayingText();
        } catch (Exception ex) {
        }
        try {
            int rating = MusicInfoUtils.getTrackRating(context,
                    activity.songTitle, activity.artistName, activity.playbackService.getCurrentMediaId());
            // A positive rating shows the loved icon at alpha 210. Zero, a negative rating or any
            // exception shows the unloved icon at 70.
            if (rating > 0) {
                activity.loveButton.setImageResource(R.drawable.dolove);
                activity.loveButton.setAlpha(210);
            } else {
                activity.loveButton.setImageResource(R.drawable.dontlove);
                activity.loveButton.setAlpha(70);
            }
            // TrackListAdapter4 compares lastProgress with each row's _id to mark the current
            // track. It is updated only when the rating lookup succeeds.
            activity.lastProgress = activity.playbackService.getCurrentRowId();
        } catch (Exception e) {
            activity.loveButton.setImageResource(R.drawable.dontlove);
            activity.loveButton.setAlpha(70);
        }
    }

}
