/*
 * Fetches one page of the browsed user's recent tracks, thirty per page, and feeds it to the track
 * list. The first non-empty page creates TrackListAdapter3 and installs it as both the adapter and
 * the click listener of friendsList. Later pages are appended through addPage. If a fetch fails or
 * comes back empty before any page has loaded, a ServerErrorAdapter shows the error row instead.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import de.umass.lastfm.PaginatedResult;
import de.umass.lastfm.User;

final class RecentTracksTask extends
        AsyncTask<Integer, Void, PaginatedResult> {

    final LastFmBrowser browser;
    RecentTracksTask(LastFmBrowser browser) {
        this.browser = browser;
    }

    @Override
    protected PaginatedResult doInBackground(Integer... tracksPage) {
        PaginatedResult trackResult = null;
        try {
            trackResult = User
                    .getRecentTracks(browser.userName, tracksPage[0], 30,
                            "YOUR_LASTFM_API_KEY");
            // Loved tracks are fetched once and mark the loved rows of every page.
            if (browser.lovedTracks == null)
                browser.lovedTracks = User.getLovedTracks(browser.userName,
                        "YOUR_LASTFM_API_KEY").getPageResults();
        } catch (Exception e) {
        }
        return trackResult;
    }

    @Override
    protected void onPostExecute(final PaginatedResult trackResult) {
        // This task's flag is set before the check, so the bar hides only if the friends, shouts
        // and profile loads have also finished.
        browser.tracksLoaded = true;
        try {
            if (browser.friendsLoaded && browser.tracksLoaded
                    && browser.shoutsLoaded && browser.profileLoaded)
                browser.loadingBar.hide();
            if (trackResult != null && !trackResult.isEmpty()) {
                // Stores the result's total page count in browser.tracksPage.
                browser.tracksPage = trackResult.getTotalPages();
                if (browser.tracksAdapter == null) {
                    browser.tracksAdapter = new TrackListAdapter3(browser,
                            trackResult);
                    browser.friendsList.setAdapter(browser.tracksAdapter);
                    browser.friendsList.setOnItemClickListener(browser.tracksAdapter);
                } else
                    browser.tracksAdapter.addPage(trackResult);
            } else {
                // Once tracks are shown, a failed or empty later page leaves the list unchanged.
                if (browser.tracksAdapter == null) {
                    browser.friendsList
                            .setAdapter(new ServerErrorAdapter(browser));
                }
            }
        } catch (Exception e) {
        }
    }
}
