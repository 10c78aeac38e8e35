/*
 * Holds SoundCloud API settings as private constants with no accessors; instances are passed to
 * HttpJsonResponse as its config.
 */
package app.obdevan.and.wpmusicfree;

public final class SoundCloudConfig {
	private final String baseUrl = "http://api.soundcloud.com/";
	private final String datasetKey = "dataset", valueKey = "value", clientId = "YOUR_SOUNDCLOUD_CLIENT_ID", clientSecret = "YOUR_SOUNDCLOUD_CLIENT_SECRET";

	public SoundCloudConfig() {

	}
}
