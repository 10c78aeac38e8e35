/*
 * Handles a long press on an episode row with a dialog showing the episode's details. It decodes
 * the title and URL from the shared cursor and checks for a downloaded copy the same way a tap
 * does. The dialog offers Download when the device has DownloadManager and no local copy exists,
 * and Play otherwise. Video episodes get an inline preview whose listeners share the video view,
 * overlay and a progress timer. If that preview cannot be built, the dialog falls back to the
 * plain description.
 */
package app.obdevan.and.wpmusicfree;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.taltelio.android.wp7ui.widget.WPDialog;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;

final class LinkItemLongClickListener implements View.OnLongClickListener, AdapterView.OnItemLongClickListener {
    final PodcastLinkSelected selected;
    LinkItemLongClickListener(PodcastLinkSelected pls) {
        selected = pls;
    }

    public final boolean onLongClick(final View v) {

        // The view id doubles as the cursor position of the episode.
        selected.jin.moveToPosition(v.getId());

        String title = "", url = "", pubdate;
        selected.hasVideo = selected.jin.getInt(selected.jin.getColumnIndex("EP_ISAUDIO")) > 0 ? false : true;

        // A decoding failure leaves the title or URL empty. An empty URL then fails the local
        // lookup, so the episode counts as not downloaded.
        try {
            title = URLDecoder.decode(selected.jin.getString(selected.jin.getColumnIndex("EP_TITLE")), "UTF-8");
        } catch (Exception e) {
        }
        try {
            url = URLDecoder.decode(selected.jin.getString(selected.jin.getColumnIndex("EP_URL")), "UTF-8");
        } catch (Exception e) {
        }
        pubdate = selected.jin.getString(selected.jin.getColumnIndex("EP_PUBDATE"));
        final WPDialog dialog = new WPDialog(selected);
        // Html.fromHtml strips markup from the title before it is upper-cased.
        dialog.setTitle(("" + Html.fromHtml(title)).toUpperCase());
        dialog.setCanceledOnTouchOutside(true);

        Boolean ispresent = false;

        try {
            String path;
            File test;
            Uri uri = Uri.parse(url);
            path = uri.getLastPathSegment();
            // An extension is needed; a last segment without a dot throws and leaves ispresent
            // false.
            path = path.substring(path.lastIndexOf("."), path.length());
            path = title + path;

            try {
                test = new File(Environment.getExternalStorageDirectory() + File.separator + MusicInfoUtils.downloadFolders[selected.prefs.getInt("pod_down_loc", 0)] + File.separator + selected.podcastName, path);
            } catch (Exception ne) {
                // Retries with the podcast name URL-encoded when building the first path throws.
                test = new File(Environment.getExternalStorageDirectory() + File.separator + MusicInfoUtils.downloadFolders[selected.prefs.getInt("pod_down_loc", 0)] + File.separator + URLEncoder.encode(selected.podcastName, "UTF-8"), path);
            }
            ispresent = test.exists();
        } catch (Exception e) {

        }



        // DownloadManager exists only from API 9, so older devices always get Play.
        if (Build.VERSION.SDK_INT >= 9 && !ispresent) {
            final DownloadManager downman = (DownloadManager) selected.getSystemService(Context.DOWNLOAD_SERVICE);
            dialog.setPositiveButton(R.string.download, new EpisodeDownloadListener(this, v, title, pubdate, downman));
        } else {
            dialog.setPositiveButton(R.string.play, new DismissAndClickListener(this, v));
        }
        // Cancel only needs this listener, not the row view.
        dialog.setNegativeButton(R.string.cancel, new DismissListener(this));
        if (selected.hasVideo) {
            try {
                // Any failure while inflating or wiring the preview drops to the catch, which
                // shows the description as a message instead.
                View view1 = View.inflate(selected.getApplicationContext(), R.layout.podcast_popuppreview, null);
                dialog.setContent(view1);
                TextView descText = (TextView) view1.findViewById(R.id.textView1);
                descText.setTypeface(FontManager.regularTypeface);
                descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
                descText.setTextColor(Color.WHITE);
                try {
                    // A description failure leaves the text empty but keeps the video preview.
                    descText.setText(Html.fromHtml(PodcastLinkSelected.buildEpisodeHtml(selected.jin, v.getId())));
                } catch (Exception e){

                }

                final VideoView videopre = (VideoView) view1.findViewById(R.id.videoView1);
                final ImageView videooverlay = (ImageView) view1.findViewById(R.id.overlay);
                final CustomSeekbar videoseek = (CustomSeekbar) view1.findViewById(R.id.seek1);
                videopre.setOnErrorListener(new VideoErrorListener(this, videopre, videooverlay));
                videopre.setBackgroundColor(Color.BLACK);
                // Repositions the shared cursor, so EP_URL is read from this row whatever position
                // buildEpisodeHtml left it at.
                selected.jin.moveToPosition(v.getId());
                // The preview always streams the remote URL, even when a local copy exists.
                videopre.setVideoURI(Uri.parse(URLDecoder.decode(selected.jin.getString(selected.jin.getColumnIndex("EP_URL")), "UTF-8")));
                // Puts the video surface above the dialog window, which would otherwise draw over
                // it.
                videopre.setZOrderOnTop(true);
                videopre.getHolder().setKeepScreenOn(true);
                // The seek bar is display-only; SeekbarProgressTimer moves it from the video
                // position.
                videoseek.setEnabled(false);
                final SeekbarProgressTimer videotimer = new SeekbarProgressTimer(this, videopre, videoseek);
                videopre.setOnTouchListener(new VideoTouchListener2(this, videopre, videooverlay));
                videopre.setOnPreparedListener(new VideoPreparedListener(this, videotimer));
                videooverlay.setOnClickListener(new VideoStartClickListener(this, videopre, dialog));
                // Dismiss and cancel both get the video view and timer, so either way of closing
                // the dialog reaches the preview.
                dialog.setOnDismissListener(new VideoDismissListener(this, videopre, videotimer));
                dialog.setOnCancelListener(new VideoCancelListener(this, videopre, videotimer));
            } catch (Exception e) {
                try {
                    dialog.addMessage(Html.fromHtml(PodcastLinkSelected.buildEpisodeHtml(selected.jin, v.getId())));
                } catch (Exception excp) {

                }

            }
        } else {
            dialog.addMessage(Html.fromHtml(PodcastLinkSelected.buildEpisodeHtml(selected.jin, v.getId())));
        }
        final Vibrator vibrator = (Vibrator) selected.getSystemService(Context.VIBRATOR_SERVICE);
        // A 10 ms pulse confirms the long press.
        vibrator.vibrate(10);
        dialog.show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    /**
     * A long press on a list row: the row view carries the cursor position as its id.
     */
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return onLongClick(view);
    }

}
