/*
 * Loads, off the UI thread, a Last.fm taste comparison between the logged-in user and the browsed
 * user, plus the browsed user's shouts, and renders both into the browser's layouts. onPreExecute
 * clears profileLoaded and shows the loading bar, and doInBackground packs the results into a
 * CompatibilityData. onPostExecute sets profileLoaded again and hides the bar only once all four
 * loaded flags on the browser are set, because other tasks share the same bar. The compatibility
 * line is added only when both shouts and a comparison exist, and shout rows are appended to
 * shoutBoxLayout without clearing it first.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Paint;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import de.umass.lastfm.Artist;
import de.umass.lastfm.PaginatedResult;
import de.umass.lastfm.Shout;
import de.umass.lastfm.Tasteometer;
import de.umass.lastfm.Tasteometer.InputType;
import de.umass.lastfm.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;

final class CompatibilityTask extends AsyncTask<Void, Void, CompatibilityData> {

    final LastFmBrowser browser;
    CompatibilityTask(LastFmBrowser browser) {
        this.browser = browser;
    }

    @Override
    protected CompatibilityData doInBackground(Void... arg0) {
        CompatibilityData e = null;
        try {
            e = new CompatibilityData(browser);
            // A comparison needs a logged-in user; without one, only the shouts are fetched and
            // comparison stays null.
            if (browser.loggedInUser != null) {
                e.comparison = Tasteometer.compare(
                        InputType.USER,
                        browser.loggedInUser,
                        InputType.USER, browser.userName,
                        "YOUR_LASTFM_API_KEY");
            }
            e.shouts = User.getShouts(browser.userName,
                    "YOUR_LASTFM_API_KEY");
        } catch (Exception ex) {
            // A failure in either call drops both results, so the UI step renders nothing.
            e = null;
        }
        return e;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        browser.profileLoaded = false;
        browser.loadingBar.show();
    }

    @Override
    protected void onPostExecute(CompatibilityData data) {
        browser.profileLoaded = true;
        // data is null after a failure; shouts then stays null and all the rendering below is
        // skipped.
        PaginatedResult shouts = data != null ? data.shouts : null;
        try {
            // The friends, tracks, shouts and profile loads share this bar; it hides only when the
            // last of them has set its flag.
            if (browser.friendsLoaded && browser.tracksLoaded
                    && browser.shoutsLoaded && browser.profileLoaded)
                browser.loadingBar.hide();

            if (shouts != null) {
                if (data.comparison != null) {

                    TextView tasteBox = new TextView(
                            browser.getApplicationContext());
                    tasteBox.setTypeface(FontManager.regularTypeface);
                    tasteBox.setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG
                            | Paint.ANTI_ALIAS_FLAG);
                    tasteBox.setTextColor(ThemeColors.mutedTextColor);
                    tasteBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    Collection<Artist> artists = data.comparison
                            .getMatches();
                    int len = artists.size();
                    // Builds ": A, B, and C.": every artist except the last is followed by ", ",
                    // and the last gets "and " before it and "." after it. With the two matches X
                    // and Y, the loop gives ": X, and Y."; with the single match X it gives ": and
                    // X.". Each name is wrapped in white font tags.
                    if (len > 0) {
                        StringBuilder matchedArtists = new StringBuilder(
                                ": ");
                        int c = 0;
                        for (Artist a : artists) {
                            matchedArtists
                                    .append(c < len - 1 ? "<font color='#ffffff'>"
                                            + a.getName() + "</font>"
                                            :

                                            "and <font color='#ffffff'>"
                                                    + a.getName()
                                                    + "</font>");

                            matchedArtists.append(c < len - 1 ? ", " : ".");
                            c++;
                        }

                        // Html.fromHtml turns the font tags into colour spans, and the trailing br
                        // leaves an empty line below the text.
                        tasteBox.setText(Html.fromHtml("Your musical compatibility is "
                                + LastFmBrowser.getCompatibilityLevel(data.comparison.getScore())
                                + ", with matching artists"
                                + matchedArtists.toString() + "<br>"));

                    } else
                        tasteBox.setText(Html.fromHtml("Your musical compatibility is <font color='#ffffff'>"
                                + LastFmBrowser.getCompatibilityLevel(data.comparison.getScore())
                                + "</font><br>"));
                    browser.tasteBoxLayout.addView(tasteBox);
                }
                // A shout from an earlier year shows day, month and year; a shout from the current
                // year shows only day and month.
                SimpleDateFormat df = new SimpleDateFormat("d MMM yyyy");
                SimpleDateFormat df2 = new SimpleDateFormat("d MMM");
                // gcal is reused to read each shout's year; calendar only supplies the current
                // year, read once.
                Calendar gcal = GregorianCalendar.getInstance();
                Calendar calendar = GregorianCalendar.getInstance();
                final int TOT_YEAR = calendar.get(Calendar.YEAR);
                final int ACCENT_COLOR = ThemeColors.getAccentTextColor();
                Collection<Shout> coll = shouts.getPageResults();
                // midView becomes visible whenever a shouts result exists, even when its page
                // holds no shouts.
                browser.midView.setVisibility(View.VISIBLE);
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
                    // A long body wraps to at most four lines and ends in an ellipsis.
                    songTV.setSingleLine(false);
                    songTV.setEllipsize(TextUtils.TruncateAt.END);
                    songTV.setMaxLines(4);
                    artistTV.setTypeface(FontManager.boldTypeface);
                    artistTV.setTextColor(ACCENT_COLOR);
                    timeTV.setTypeface(FontManager.boldTypeface);
                    timeTV.setTextColor(ThemeColors.whiteDivider);
                    // Each radiorow is filled with the body in the title view, the author in the
                    // nowplaying view and the date in the listeners view.
                    songTV.setText(s.getBody());
                    artistTV.setText(s.getAuthor());
                    gcal.setTime(s.getDate());
                    int year = gcal.get(Calendar.YEAR);
                    if (year < TOT_YEAR)
                        timeTV.setText(df.format(s.getDate()));
                    else
                        timeTV.setText(df2.format(s.getDate()));
                    // Rows are only appended here, unlike ShoutsTask, which empties shoutBoxLayout
                    // before it adds rows.
                    browser.shoutBoxLayout.addView(row2);
                }
            }
        } catch (Exception e) {
        }
    }
}
