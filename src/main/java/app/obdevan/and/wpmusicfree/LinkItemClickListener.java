/*
 * Handles a tap on an episode row by reading that episode from the shared cursor and playing it.
 * Audio episodes go to the playback service and then PodcastActivity. Video episodes go to
 * VideoPodcastPlayer. Both branches first look for a downloaded copy under the chosen download
 * folder and use its path instead of the remote URL when it exists.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;

final class LinkItemClickListener implements View.OnClickListener {

    final PodcastLinkSelected selected;
    LinkItemClickListener(PodcastLinkSelected pls) {
        selected = pls;
    }

    /**
     * The tapped view's id is the cursor position of its episode.
     */
    public final void onClick(View v){
        selected.jin.moveToPosition(v.getId());
        String url, title, owner;
        // A positive EP_ISAUDIO marks audio. Zero or a negative value routes the episode to the
        // video branch.
        selected.hasVideo = selected.jin.getInt(selected.jin.getColumnIndex("EP_ISAUDIO")) > 0 ? false : true;
        if (!selected.hasVideo) {
            try {

                selected.jin.moveToPosition(v.getId());
                url = URLDecoder.decode(selected.jin.getString(selected.jin.getColumnIndex("EP_URL")), "UTF-8");
                title = URLDecoder.decode(selected.jin.getString(selected.jin.getColumnIndex("EP_TITLE")), "UTF-8");
                owner = URLDecoder.decode(selected.jin.getString(selected.jin.getColumnIndex("OWNER")), "UTF-8");

                // Rejects any URL without "http" anywhere in it, which still accepts https, before
                // playback is touched.
                if(!url.contains("http")) {
                    WPToast.makeText(selected.getApplicationContext(), R.string.error_loading_url, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The audio branch stops the current track because the service is about to be
                // prepared with the new one.
                if (selected.playbackService.isPlaying()) {
                    selected.playbackService.stopPlayer();
                }


                // Any failure in this block, such as a missing dot or path segment, only skips the
                // local lookup and keeps the remote URL.
                try {
                    String path;
                    File test;
                    Uri uri = Uri.parse(url);
                    path = uri.getLastPathSegment();
                    // Keeps the extension from the last dot, so "ep12.mp3" yields ".mp3" and the
                    // file name becomes the title plus ".mp3".
                    path = path.substring(path.lastIndexOf("."), path.length());
                    path = title + path;

                    try {
                        // The folder is external storage, then downloadFolders indexed by the
                        // "pod_down_loc" preference (default 0), then the podcast name.
                        test = new File(Environment.getExternalStorageDirectory() + File.separator + MusicInfoUtils.downloadFolders[selected.prefs.getInt("pod_down_loc", 0)] + File.separator + selected.podcastName, path);
                    } catch (Exception ne) {
                        // If building that path throws, it is retried with the podcast name
                        // URL-encoded.
                        test = new File(Environment.getExternalStorageDirectory() + File.separator + MusicInfoUtils.downloadFolders[selected.prefs.getInt("pod_down_loc", 0)] + File.separator + URLEncoder.encode(selected.podcastName, "UTF-8"), path);
                    }

                    if(test.exists()) {
                        url = test.getPath();
                    }

                } catch (Exception e) {

                }

                PlaybackService playbackService = selected.playbackService;
                String s = selected.podcastName;
                String s1 = selected.podcastLink;
                // The service gets either the local file path or the remote URL, plus the metadata
                // shown by the player screen.
                playbackService.prepareForPodcast(url, title, owner, s, selected.imageUrl);
                Intent intent = new Intent(selected.getApplicationContext(), PodcastActivity.class);
                intent.putExtra("album", selected.podcastName);
                intent.putExtra("title", title);
                intent.putExtra("artist", owner);
                selected.startActivity(intent);
            } catch (Exception e) {
                // Decoding or service failures anywhere in the branch end in the same error toast.
                WPToast.makeText(selected.getApplicationContext(), R.string.error_loading_url, Toast.LENGTH_SHORT).show();
            }

        } else {
            try {

                selected.jin.moveToPosition(v.getId());
                url = URLDecoder.decode(selected.jin.getString(selected.jin.getColumnIndex("EP_URL")), "UTF-8");
                title = URLDecoder.decode(selected.jin.getString(selected.jin.getColumnIndex("EP_TITLE")), "UTF-8");
                // The video branch takes the author from EP_AUTHOR, while the audio branch reads
                // OWNER.
                owner = URLDecoder.decode(selected.jin.getString(selected.jin.getColumnIndex("EP_AUTHOR")), "UTF-8");

                // The video branch only pauses, leaving the service's current track loaded. Here
                // the pause happens before the URL check, so a rejected URL still leaves playback
                // paused.
                if (selected.playbackService.isPlaying()) {
                    selected.playbackService.pausePlayback();
                }

                if (!url.contains("http")) {
                    WPToast.makeText(selected.getApplicationContext(), R.string.error_loading_url, Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    String path;
                    File test;
                    Uri uri = Uri.parse(url);
                    path = uri.getLastPathSegment();
                    path = path.substring(path.lastIndexOf("."), path.length());
                    path = title + path;

                    try {
                        test = new File(Environment.getExternalStorageDirectory() + File.separator + MusicInfoUtils.downloadFolders[selected.prefs.getInt("pod_down_loc", 0)] + File.separator + selected.podcastName, path);
                    } catch (Exception ne) {
                        test = new File(Environment.getExternalStorageDirectory() + File.separator + MusicInfoUtils.downloadFolders[selected.prefs.getInt("pod_down_loc", 0)] + File.separator + URLEncoder.encode(selected.podcastName, "UTF-8"), path);
                    }

                    // Play the downloaded copy when there is one
                    if(test.exists()) {
                        url = test.getPath();
                    }

                } catch (Exception e) {

                }

                // The player gets the episode title under "name" and the author under "title".
                Intent intplayer = new Intent(selected.getApplicationContext(), VideoPodcastPlayer.class);
                intplayer.putExtra("name", "" + title);
                intplayer.putExtra("url", url);
                intplayer.putExtra("title", owner);
                selected.startActivity(intplayer);
            } catch (Exception e) {
                WPToast.makeText(selected.getApplicationContext(), R.string.error_loading_url, Toast.LENGTH_SHORT).show();
            }

        }

    }
}
