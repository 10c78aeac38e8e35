package app.obdevan.and.wpmusicfree;

import app.lastfm.PaginatedResult;
import app.lastfm.Tasteometer$ComparisonResult;

/**
 * Holds task results. comparison stays null when no user is logged in.
 */
final class CompatibilityData {

    Tasteometer$ComparisonResult comparison;
    PaginatedResult shouts;

    final LastFmBrowser browser;

    CompatibilityData(LastFmBrowser browser) {
        this.browser = browser;
    }

}
