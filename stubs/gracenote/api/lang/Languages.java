// Stand-in for the music metadata SDK's list of user languages: display names and the parallel
// ISO 639-2 codes saved with them. Index 6, the settings' default, is English.
package gracenote.api.lang;

public final class Languages {

	public static final String[] names = { "Arabic", "Chinese", "Croatian", "Czech", "Danish",
			"Dutch", "English", "Finnish", "French", "German", "Greek", "Hungarian", "Indonesian",
			"Italian", "Japanese", "Korean", "Norwegian", "Polish", "Portuguese", "Romanian",
			"Russian", "Spanish", "Swedish", "Thai", "Turkish", "Vietnamese" };

	public static final String[] codes = { "ara", "chi", "hrv", "cze", "dan", "dut", "eng", "fin",
			"fre", "ger", "gre", "hun", "ind", "ita", "jpn", "kor", "nor", "pol", "por", "rum", "rus",
			"spa", "swe", "tha", "tur", "vie" };

	private Languages() {
	}
}
