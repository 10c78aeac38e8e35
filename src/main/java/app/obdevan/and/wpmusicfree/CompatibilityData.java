/*
 * Carries the taste comparison and the shouts page from CompatibilityTask's background work to its
 * UI step; comparison stays null when no user is logged in.
 */
package app.obdevan.and.wpmusicfree;

import de.umass.lastfm.PaginatedResult;
import de.umass.lastfm.Tasteometer.ComparisonResult;

final class CompatibilityData {

    ComparisonResult comparison;
    PaginatedResult shouts;

    final LastFmBrowser browser;

    CompatibilityData(LastFmBrowser browser) {
        this.browser = browser;
    }

}
