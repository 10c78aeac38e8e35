package app.obdevan.and.wpmusicfree;

import org.jsoup.select.Elements;

/**
 * One page of Songkick results and the total entry count the server reports, as text.
 */
final class SongkickPage {
	Elements results;
	String totalEntries;
}
