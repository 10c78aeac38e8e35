/*
 * Fetches the browsed user's shouts off the UI thread and redraws shoutBoxLayout with one row per
 * shout. onPreExecute clears profileLoaded and shows the shared loading bar. onPostExecute sets
 * the flag again and hides the bar only when the friends, tracks and shouts flags are also set. A
 * null result leaves the existing rows in place; otherwise all rows are removed first, so running
 * the task again, as LoginTask does after a post, replaces the rows rather than duplicating them.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import de.umass.lastfm.PaginatedResult;
import de.umass.lastfm.Shout;
import de.umass.lastfm.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;

final class ShoutsTask extends AsyncTask<Void, Void, PaginatedResult> {

    final LastFmBrowser browser;
    ShoutsTask(LastFmBrowser browser) {
        this.browser = browser;
    }

    @Override
    protected PaginatedResult doInBackground(Void... arg0) {
        PaginatedResult shouts = null;
        try {
            // Any exception leaves shouts null, and the UI step then keeps the current rows.
            shouts = User.getShouts(browser.userName, "YOUR_LASTFM_API_KEY");
        } catch (Exception e) {
        }
        return shouts;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        browser.profileLoaded = false;
        browser.loadingBar.show();
    }

    @Override
    protected void onPostExecute(PaginatedResult shouts) {
        browser.profileLoaded = true;
        try {
            if (browser.friendsLoaded && browser.tracksLoaded
                    && browser.shoutsLoaded && browser.profileLoaded)
                browser.loadingBar.hide();

            if (shouts != null) {
                browser.shoutBoxLayout.removeAllViews();
                SimpleDateFormat df = new SimpleDateFormat("d MMM yyyy");
                SimpleDateFormat df2 = new SimpleDateFormat("d MMM");
                // gcal is reused to read each shout's year; calendar only supplies the current
                // year, read once.
                Calendar gcal = GregorianCalendar.getInstance();
                Calendar calendar = GregorianCalendar.getInstance();
                final int TOT_YEAR = calendar.get(Calendar.YEAR);
                final int ACCENT_COLOR = ThemeColors.getAccentTextColor();

                Collection<Shout> coll = shouts.getPageResults();
                // Each shout fills one radiorow: the body goes into the title view, the author
                // into the nowplaying view in the accent colour, and the date into the listeners
                // view.
                for (Shout s : coll) {
                    View row2 = View.inflate(
                            browser.getApplicationContext(),
                            R.layout.radiorow, null);
                    TextView songTV = (TextView) row2
                            .findViewById(R.id.TextView_title);
                    TextView artistTV = (TextView) row2
                            .findViewById(R.id.TextView_nowplaying);
                    TextView timeTV = (TextView) row2
                            .findViewById(R.id.TextView_listeners);
                    songTV.setTypeface(FontManager.regularTypeface);
                    songTV.setTextSize(
                            TypedValue.COMPLEX_UNIT_DIP, 15);
                    songTV.setSingleLine(false);
                    songTV.setEllipsize(TextUtils.TruncateAt.END);
                    // A long body stops at four lines, with an ellipsis at the end.
                    songTV.setMaxLines(4);
                    artistTV.setTypeface(FontManager.boldTypeface);
                    artistTV.setTextColor(ACCENT_COLOR);
                    timeTV.setTypeface(FontManager.boldTypeface);
                    // The date here uses faintWhite, while CompatibilityTask colours the same view
                    // with whiteDivider.
                    timeTV.setTextColor(ThemeColors.faintWhite);
                    songTV.setText(s.getBody());
                    artistTV.setText(s.getAuthor());
                    gcal.setTime(s.getDate());
                    int year = gcal.get(Calendar.YEAR);
                    // A shout from an earlier year is formatted "d MMM yyyy"; any other shout,
                    // including one dated in the current year, is formatted "d MMM".
                    if (year < TOT_YEAR)
                        timeTV.setText(df.format(s.getDate()));
                    else
                        timeTV.setText(df2.format(s.getDate()));
                    browser.shoutBoxLayout.addView(row2);
                }
            }
        } catch (Exception e) {
        }
    }

}
