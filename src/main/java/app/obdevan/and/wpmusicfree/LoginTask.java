/*
 * Opens a Last.fm session and posts a shout to the browsed user. When the post succeeds, it
 * reloads the shouts through ShoutsTask. The loading bar is shown before the work and hidden after
 * it.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.util.Log;

final class LoginTask extends AsyncTask<String, Void, Boolean> {

    final LastFmBrowser browser;

    LoginTask(LastFmBrowser browser) {
        this.browser = browser;
    }

    @Override
    protected Boolean doInBackground(String... arg0) {
        boolean success = false;
        try {
            browser.lastFmService.openSession();
            // Waits two seconds between opening the session and posting.
            Thread.sleep(2000);
            // The message is the first execute argument. Any exception leaves the result false.
            success = browser.lastFmService.shout(browser.userName, arg0[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        browser.profileLoaded = false;
        browser.loadingBar.show();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        browser.profileLoaded = true;
        if (browser.profileLoaded)
            browser.loadingBar.hide();
        // result is false after any exception, so a failed post only logs and leaves the shouts as
        // they are.
        if (result) {
            Log.d("ZPP", "PASS");
            // A new ShoutsTask empties and redraws shoutBoxLayout, so the shout just posted is
            // shown.
            new ShoutsTask(browser).execute();
        } else {
            Log.d("ZPP", "FALSE");
        }

    }

}
