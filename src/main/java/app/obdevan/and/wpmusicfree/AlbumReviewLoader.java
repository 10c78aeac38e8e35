/*
 * Fetches the Last.fm wiki text for the owner's track by artist and MusicBrainz id and shows it as
 * HTML in the header. onPreExecute shows a searching message in headerText. onPostExecute rewrites
 * the text and, when it is long enough, resets the pivot, sets header 1 to the review title and
 * renders the HTML.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.text.Html;

import de.umass.lastfm.Track;

final class AlbumReviewLoader extends AsyncTask<Void, Void, String> {
    final RemoteTrackSelected owner;

    AlbumReviewLoader(RemoteTrackSelected owner) {
        this.owner = owner;
    }

    AlbumReviewLoader(RemoteTrackSelected owner, byte unused) {
        this(owner);
    }

    @Override
    protected final String doInBackground(Void... noargh) {
        String result = null;
        try {
            result = Track.getInfo(this.owner.artist, this.owner.musicBrainzId, "YOUR_LASTFM_API_KEY").getWikiText();
        } catch (Exception e) {
        } catch (OutOfMemoryError e2) {
        }
        return result;
    }

    @Override
    protected final void onPreExecute() {
        this.owner.headerText.setText(R.string.searching_for_album_review);
    }

    @Override
    protected final void onPostExecute(String result) {
        if (result != null) {
            try {
                // Neutralise links and remote images before rendering the HTML
                result = result.replaceAll("href=", "").replaceAll("src=\"http://", "abc=\"").replaceAll("<img", "<abc");
                // Text of 100 characters or fewer is ignored, so the searching message set in
                // onPreExecute stays in headerText.
                if (result.length() > 100) {
                    this.owner.pivot.reset();
                    this.owner.pivot.setHeader(1, R.string.review);
                    this.owner.headerText.setTypeface(FontManager.regularTypeface);
                    this.owner.headerText.setText(Html.fromHtml(result));
                }
            } catch (Exception e) {
            }
        }
    }
}
