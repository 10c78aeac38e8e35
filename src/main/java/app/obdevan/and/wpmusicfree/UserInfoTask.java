/*
 * Fetches the browsed user's profile info and passes it to browser.showProfile. On failure, it
 * shows the server-not-available message in scrobblesView instead. Before checking whether all
 * four flags allow hiding the shared loading bar, it sets shoutsLoaded.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.util.TypedValue;

import de.umass.lastfm.User;

final class UserInfoTask extends AsyncTask<Void, Void, User> {

    final LastFmBrowser browser;
    UserInfoTask(LastFmBrowser browser) {
        this.browser = browser;
    }

    @Override
    protected User doInBackground(Void... arg0) {
        User friend = null;
        try {
            // Any exception leaves friend null, which leads to the error branch in onPostExecute.
            friend = User.getInfo(browser.userName, "YOUR_LASTFM_API_KEY");
        } catch (Exception e) {
        }
        return friend;
    }

    @Override
    protected void onPostExecute(User result) {
        browser.shoutsLoaded = true;
        try {
            if (browser.friendsLoaded && browser.tracksLoaded
                    && browser.shoutsLoaded && browser.profileLoaded)
                browser.loadingBar.hide();

            if (result != null) {
                browser.showProfile(result);
            } else {
                // The error text is shown at 14 dip in whiteDivider, in place of the scrobble
                // count.
                browser.scrobblesView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                browser.scrobblesView.setText(R.string.the_server_is_not_available);
                browser.scrobblesView
                        .setTextColor(ThemeColors.whiteDivider);
            }
        } catch (Exception e) {
        }
    }
}
