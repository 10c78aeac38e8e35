/*
 * Plain record of one station's text fields, each filled by StationLoadTask from one parsed
 * search-result element.
 */
package app.obdevan.and.wpmusicfree;

final class StationInfo {
	String stationName;
	String frequency;
	String location;
	String genre;
	String country;
	String region;
	final RadioBrowser browser;

	StationInfo(RadioBrowser browserParam) {
		browser = browserParam;
	}
}
