/*
 * Downloads the image at the given URL into the browser's imageLoader cache file, unless that file
 * already exists, and then shows it in avatarGifView in place of avatarView. doInBackground
 * returns the cached file path, or null when anything throws. onPostExecute passes the path and
 * the URL to loadGif and swaps which view is visible.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

final class ImageDownloadTask extends AsyncTask<String, Void, String> {

    final LastFmBrowser browser;
    String url;

    ImageDownloadTask(LastFmBrowser browser) {
        this.browser = browser;
    }

    protected String doInBackground(String... params) {
        String filePath = null;
        try {
            File file = browser.imageLoader.getFileWithSuffix(params[0], "");
            url = params[0];
            // An existing cache file is reused without any network request.
            if (!file.exists()) {
                URL gifUrl = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) gifUrl
                        .openConnection();
                // Connect and read each time out after eight seconds (8 * 1000 ms), so a stalled
                // host ends in the catch and the path stays null.
                connection.setConnectTimeout(8 * 1000);
                connection.setReadTimeout(8 * 1000);
                try {
                    MusicInfoUtils.saveStream(connection.getInputStream(), file);
                } finally {
                    // The connection is closed even when saving the stream throws.
                    connection.disconnect();
                }
            }
            filePath = file.getPath();
        } catch (Exception e) {
        }

        return filePath;
    }

    protected void onPostExecute(String result) {
        try {
            // The view's tag records which URL it now shows.
            browser.avatarGifView.setTag(url);
            browser.avatarGifView.loadGif(result, url);
            browser.avatarView.setVisibility(View.GONE);
            browser.avatarGifView.setVisibility(View.VISIBLE);

        } catch (Exception e) {
        }
    }
}
