/*
 * Updates the home screen's now-playing views from playback broadcasts whose extras carry title
 * and artist, plus album and podcastimg for podcasts. What happens next depends on
 * playbackService.getSourceType(). Local tracks reload artist art, track info and album art.
 * Podcasts load the podcast image and the fallback collage. Streams take the artist from the
 * service callback and fetch its summary. Art loads go through home.playbackReceiver, which starts
 * the background loaders.
 */
package app.obdevan.and.wpmusicfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

final class PlaybackReceiver extends BroadcastReceiver {

    private final MainHome home;

    PlaybackReceiver(MainHome home){
        this.home = home;
    }

    @Override
    public final void onReceive(final Context ctx, final Intent inte) {
        // These two labels update on every broadcast, even when no service is bound.
        home.progressText.setText(inte.getStringExtra("title"));
        home.topTrackTitle.setText(inte.getStringExtra("artist"));
        if(home.playbackService != null){
            switch(home.playbackService.getSourceType()){
                case 0: // local media
                    home.skipForwardButton.setDisabled(false);
                    home.skipBackButton.setDisabled(false);
                    if(home.playbackService.isPrepared()){
                        final String sinteArtist = inte.getStringExtra("artist");
                        // A new artist, or a pending showImages request, reloads the art once;
                        // clearing showImages makes later broadcasts for the same artist skip the
                        // reload. Because contains is used, "Foo" arriving after "Foo & Bar"
                        // counts as unchanged.
                        if(sinteArtist != null && (!home.lastArtist.contains(sinteArtist) || home.showImages)){
                            home.showImages = false;
                            home.lastArtist = sinteArtist;
                            // When the "otherdata_check" preference is off (it defaults to on),
                            // the panorama is cleared instead of loading art.
                            if(home.prefs.getBoolean("otherdata_check", true))
                                home.playbackReceiver.updateArtist(home.lastArtist);
                            else{
                                if(home.panorama != null)
                                    home.panorama.setImage((Bitmap) null);
                            }
                        }
                        home.historyTrackName.setSingleLine(true);
                        home.historyTrackName.setText(inte.getStringExtra("title"));
                        if(home.historyExists){
                            if(home.pendingAlbumTask != null){
                                // A new info task starts only for a different title, and the old
                                // one is cancelled so its late result cannot overwrite the new
                                // text. lastTitle is only set once a task runs, so a task still
                                // queued reads as "" and gets restarted.
                                if(!inte.getStringExtra("title").equals(home.pendingAlbumTask.lastTitle)){
                                    home.trackInfoSwitcher.setText("");
                                    home.pendingAlbumTask.cancel(true);
                                    home.pendingAlbumTask = new ExtraInfoTask(home);
                                    home.pendingAlbumTask.execute(inte.getStringExtra("title"),home.lastArtist);
                                }
                            }else{
                                home.pendingAlbumTask = new ExtraInfoTask(home);
                                home.pendingAlbumTask.execute(inte.getStringExtra("title"),home.lastArtist);
                            }
                            // This applies only with the "anim_pano" preference on: animation mode
                            // is 1 while playing and 0 when paused.
                            if(home.prefs.getBoolean("anim_pano", false)){
                                if(home.playbackService.isPlaying())
                                    home.panorama.setAnimationMode(1);
                                else
                                    home.panorama.setAnimationMode(0);
                            }
                        }


                        MainHome.updateAlbumArt(home);
                    }else
                        Log.d("ZPP", "NOT PREPARED");
                    break;
                case 1: // podcast
                    home.skipForwardButton.setDisabled(true);
                    home.skipBackButton.setDisabled(true);
                    final String podcastImgSrc = inte.getStringExtra("podcastimg");
                    try{
                        // An unchanged image source is not reloaded. A missing podcastimg extra
                        // throws here, and the catch shows a placeholder with a marker tag.
                        if(!podcastImgSrc.equalsIgnoreCase(home.pictureSwitcher.getTag() != null ? home.pictureSwitcher.getTag().toString() : "")){
                            home.pictureSwitcher.setTag(podcastImgSrc);
                            MainHome.loadArtistImage(home, podcastImgSrc);
                        }
                    }catch (Exception e) {
                        home.pictureSwitcher.setTag("podcastyy");
                        home.pictureSwitcher.setImageDrawable(new PlaceholderDrawable());
                    }

                    home.historyTrackName.setSingleLine(false);

                    home.playbackReceiver.showFallbackArt();
                    if(home.historyExists)
                        home.trackInfoSwitcher.setText("");
                    home.historyTrackName.setText(""+  inte.getStringExtra("title").toUpperCase() + "\n" + inte.getStringExtra("album").toUpperCase());
                    break;
                case 2: // online stream
                    home.skipForwardButton.setDisabled(true);
                    home.skipBackButton.setDisabled(true);
                    final String rtitle = inte.getStringExtra("title");
                    final String rart = inte.getStringExtra("artist");
                    try{
                        // A null tag throws on toString and ends up in the same placeholder
                        // branch.
                        if(!home.pictureSwitcher.getTag().toString().equalsIgnoreCase("radyo")){
                            home.pictureSwitcher.setTag("radyo");
                            home.pictureSwitcher.setImageDrawable(new PlaceholderDrawable());
                        }
                    }catch (Exception e) {
                        home.pictureSwitcher.setTag("radyo");
                        home.pictureSwitcher.setImageDrawable(new PlaceholderDrawable());
                    }

                    home.historyTrackName.setSingleLine(false);
                    if(home.historyExists)
                        home.trackInfoSwitcher.setText("");
                    // For streams, the artist comes from the service callback rather than the
                    // intent.
                    final String dyo = home.playbackService.serviceCallback.currentArtist;

                    // A new known artist reloads the art and fetches its summary. With no artist,
                    // the fallback collage is shown.
                    if(dyo != null){
                        if(!home.lastArtist.contains(dyo) || home.showImages){
                            home.showImages = false;
                            home.lastArtist = dyo;
                            if(home.prefs.getBoolean("otherdata_check", true))
                                home.playbackReceiver.updateArtist(home.lastArtist);
                            else{
                                if(home.panorama != null)
                                    home.panorama.setImage((Bitmap) null);
                            }
                            new HtmlInfoTask(home).execute();
                        }
                    }else{
                        home.playbackReceiver.showFallbackArt();
                    }
                    // The text is splitOnDash of the upper-cased title, then a blank line, then
                    // the upper-cased artist, or "..." when there is no artist.
                    home.historyTrackName.setText(""+ MainHome.splitOnDash(rtitle != null ? rtitle.toUpperCase() : "")
                            + "\n\n" + (rart != null ? rart.toUpperCase() : "..."));
                    break;
            }

        }
        // The click listener is reattached on every broadcast, whatever the source type.
        home.pictureSwitcher.setOnClickListener(home.pageClickListener);
    }


}
