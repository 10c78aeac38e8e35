/*
 * Builds a four-page radio screen (genres, favourites, local and tags), each page a ListView
 * styled the same way. onCreate fills genres from a bundled XML resource, attaches adapters and
 * click listeners built around this activity, and then starts a StationLoadTask. Each onResume
 * starts and binds PlaybackService, rereads the RADIO_FAVOURITES table into favourites with a
 * fresh FavoritesAdapter, and reapplies the fullscreen preference and accent colour. onPause
 * unbinds, and onDestroy closes the tag adapter's cursor and cancels loadTask. The key strings
 * name the entries of each favourites row map.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.nodes.Element;
import org.xmlpull.v1.XmlPullParser;

import radio.api.StationClient;

public class RadioBrowser extends MediaActivity {

	private WPPivotControl pivot;
	private ListView genreList, favouritesList;
	ListView localList;
	LayoutInflater inflater;
	/**
	 * Each entry is a String[2] holding {name, value} from one genre tag, filled once in onCreate
	 * before the genre adapter is attached.
	 */
	final ArrayList genres = new ArrayList();
	StationPlayTask loadTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		setContentView(R.layout.merge_quad_pivot);
		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		pivot.setHeader(0, getString(R.string.genres))
				.setHeader(1, getString(R.string.favorites))
				.setHeader(2, getString(R.string.local)).setHeader(3, getString(R.string.tags));

		super.initTopBar();
		
		genreList = (ListView) findViewById(R.id.list1);
		genreList.setDividerHeight(0);
		genreList.setFadingEdgeLength(0);
		genreList.setSelector(R.drawable.nothumb);
		favouritesList = (ListView) findViewById(R.id.list2);
		favouritesList.setDividerHeight(0);
		favouritesList.setFadingEdgeLength(0);
		favouritesList.setSelector(R.drawable.nothumb);
		localList = (ListView) findViewById(R.id.list3);
		localList.setDividerHeight(0);
		localList.setFadingEdgeLength(0);
		localList.setSelector(R.drawable.nothumb);
		// tagList is declared near the end of the class; field order does not affect this
		// assignment.
		tagList = (ListView) findViewById(R.id.list4);
		tagList.setDividerHeight(0);
		tagList.setFadingEdgeLength(0);
		tagList.setSelector(R.drawable.nothumb);
		// These calls run only on API 14 and up; a friction of 0.0025 is lower than the platform
		// default, so flings travel farther.
		if (Build.VERSION.SDK_INT >= 14) {
			favouritesList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			favouritesList.setFriction(0.0025f);
			genreList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			genreList.setFriction(0.0025f);
			localList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			localList.setFriction(0.0025f);
			tagList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			tagList.setFriction(0.0025f);
		}
		
		TextView tx = (TextView) findViewById(R.id.TextView_small_header);
		tx.setTypeface(FontManager.boldTypeface);
		tx.setText(getString(R.string.radio).toUpperCase());
			
		// Reads the genre name/value pairs bundled as an XML resource
		try {
			XmlPullParser parser = getResources().getXml(R.xml.radiogenres);
			// Walks every parse event until END_DOCUMENT, and only start tags named genre add an
			// entry; a missing attribute leaves null in the pair. For a genre tag with name "Rock"
			// and value "rock", the entry is {"Rock", "rock"}.
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if ((parser.getEventType() == XmlPullParser.START_TAG)
						&& (parser.getName().equals("genre"))) {
					String[] genreInfo = new String[2];
					genreInfo[0] = parser.getAttributeValue(null, "name");
					genreInfo[1] = parser.getAttributeValue(null, "value");
					genres.add(genreInfo);
				}
				// next() runs on every event, not just genre tags; without it the loop would never
				// advance.
				parser.next();
			}
		} catch (Throwable t) {

		}

		// Any parse failure is swallowed above, so genres keeps whatever entries were read before
		// it and the screen still opens.
		BrowserListAdapter adapter = new BrowserListAdapter(this);
		genreList.setAdapter(adapter);
		genreList.setSelector(R.drawable.nothumb);
		genreList.setOnItemClickListener(new StationPickerClickListener(this));
		super.initControlsAndAds();
		localAdapter = new LocalStationsAdapter(this);
		localList.setAdapter(localAdapter);
		localList.setOnItemClickListener(localAdapter);
		tagAdapter = new TagListAdapter(this);
		tagList.setAdapter(tagAdapter);
		tagList.setOnItemClickListener(tagAdapter);
		tagList.setOnItemLongClickListener(tagAdapter);
		new StationLoadTask(this).execute();
	}
	
	/**
	 * Returns the combined text of every element under el that matches the CSS selector (jsoup
	 * joins several matches with spaces), or an empty string when select throws.
	 */
	static String selectText(Element el, String selector){
		String value = "";
		try{
			value = el.select(selector).text();
		}catch(Exception e){
			value = "";
		}
		return value;
	}
	
	String bandKey = "band";
	private String fmBand = "fm";
	private String amBand = "am";
	
	String dialKey = "dial";
	String encodingKey = "encoding";
	String callsignKey = "callsign";
	String sloganKey = "slogan";
	String genreKey = "genre";
	String localStationKey = "localstation";
	String frequencyKey = "frequency";
	String locationKey = "location";
	String countryKey = "country";
	String stationNameKey = "name";
	String regionKey = "region";
	StationClient stationClient = new StationClient("YOUR_API_KEY");
	ArrayList favourites;
	/**
	 * Scratch reference: each loop turn in loadFavourites puts a new map here before adding it to
	 * favourites.
	 */
	private HashMap row;
	private final String stationKey = "station", linkKey = "link";
	View.OnClickListener clickListener = new OpenArtistTunerListener(this);

	/**
	 * Rebuilds favourites as one map per table row, keyed station, link, slogan and localstation.
	 * The first three columns are stored URL-encoded and are decoded as UTF-8; STATIONTYPE is kept
	 * raw. A new adapter is set on each call, and the click listener is attached only when at
	 * least one favourite exists.
	 */
	private void loadFavourites() throws UnsupportedEncodingException {

		Database.open(getApplicationContext());
		Cursor c = Database
				.query("SELECT STATIONNAME, LINK, SLOGAN, STATIONTYPE FROM RADIO_FAVOURITES",
						null);
		if (c != null) {
			favourites = new ArrayList();
			try {
			// moveToFirst returns false on an empty table, which leaves favourites empty.
			if (c.moveToFirst()) {
				do {
					row = new HashMap();
					row.put(stationKey, URLDecoder.decode(c.getString(0), "UTF-8"));
					row.put(linkKey, URLDecoder.decode(c.getString(1), "UTF-8"));
					row.put(sloganKey, URLDecoder.decode(c.getString(2), "UTF-8"));
					row.put(localStationKey, c.getString(3));
					favourites.add(row);
				} while (c.moveToNext());
			}
			} finally {
				// Closed in finally, so a decode exception partway through still releases the
				// cursor before it reaches onResume.
				c.close();
			}
		}
		FavoritesAdapter favAdapter = new FavoritesAdapter(this);
		favouritesList.setAdapter(favAdapter);
		if (favourites.size() > 0){
			favouritesList.setOnItemClickListener(new FavoriteStationClickListener(this));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only replaces the stored intent; nothing is reloaded from it.
		setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Binding uses flags 0, so the bind does not create the service; the explicit start
		// creates it and keeps it running after onPause unbinds.
		Intent serv = new Intent(getApplicationContext(), PlaybackService.class);
		playbackConnection = new PlaybackServiceConnection(this);
		startService(serv);
		bindService(serv, playbackConnection, 0);
		// Any exception is swallowed; if decoding fails, the new adapter is never set and the list
		// keeps the one from the previous load.
		try {
			loadFavourites();
		} catch (Exception e) {

		}
		// fullscreen_check defaults to true. In fullscreen mode LinearLayout02 is shown and
		// FLAG_FULLSCREEN replaces FLAG_FORCE_NOT_FULLSCREEN; otherwise the layout is removed and
		// the flags are swapped.
		if (prefs.getBoolean("fullscreen_check", true)) {
			this.findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			this.findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
			this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// volumeText is recoloured only when the theme accent differs from the one last applied.
		if(currentColor != ThemeColors.accentColor){
			currentColor = ThemeColors.accentColor;
			volumeText.setTextColor(currentColor);
		}
	}

	/**
	 * Starts at the accent colour in effect when the activity was constructed, so the first resume
	 * changes nothing unless the accent has changed since.
	 */
	private int currentColor = ThemeColors.accentColor;
	@Override
	public void onPause() {
		super.onPause();
		try {
			// unbindService throws IllegalArgumentException for a connection that is not bound,
			// which is ignored here.
			unbindService(playbackConnection);
		} catch (Exception e) {

		}
	}

	@Override
	public void onDestroy() {
		// The tag cursor and the load task are released before the views are recycled and the
		// superclass tears down.
		if (tagAdapter != null)
			tagAdapter.closeCursor();
		if (loadTask != null)
			loadTask.cancel(true);
		MusicInfoUtils.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
	}

	private ListView tagList;

	LocalStationsAdapter localAdapter;
	TagListAdapter tagAdapter;
	ServiceReadyListener connectionListener;
	PlaybackBinder playbackBinder;
}
