// Stand-in for the radio station API's station details, as StationClient.fetchDetails reads them;
// every field is "" when the answer lacks it.
package radio.api;

public class StationDetails {

	public String stationName = "";
	public String artist = "";
	public String title = "";
	public String songTitle = "";
	public String genre = "";
	public String category = "";
	public String description = "";
	public String websiteUrl = "";
	public String logoUrl = "";
}
