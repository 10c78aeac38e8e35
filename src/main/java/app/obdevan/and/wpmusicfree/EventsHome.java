/*
 * Shows upcoming concerts for the metro area saved in preferences, and caches them in the
 * SKEVENTSMETROAREA table for one day. onCreate opens the database and queries that area's rows by
 * start date. It then compares the first row's TIMESTAMP with today's dayKey: a match shows the
 * cached rows through EventsAdapter, otherwise LocateMetroAreaTask is run. loadEvents fetches the
 * events and rewrites the area's rows, using formatVenue for the venue text. Each resume starts
 * and binds PlaybackService and reapplies the fullscreen and accent settings; pause and destroy
 * release the dialog, loader, binding, tasks and cursor.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class EventsHome extends MediaActivity implements AdapterView.OnItemClickListener {
	/**
	 * Day stamp computed in onCreate; loadEvents writes it into every row it inserts, and onCreate
	 * compares it with the cached TIMESTAMP.
	 */
	int dayKey;
	/**
	 * The query in onCreate selects TIMESTAMP first, so column 0 of the cursor is the stamp of the
	 * cached day.
	 */
	private final String timestampColumn = "TIMESTAMP";
	private final String eventNameColumn = "EVENT_DISPLAYNAME";
	private final String eventIdColumn = "EVENT_ID";
	private final String latColumn = "LOC_LAT";
	private final String lngColumn = "LOC_LNG";
	private final String cityColumn = "LOC_CITY";
	private final String venueNameColumn = "VENUE_DISPLAYNAME";
	private final String venueIdColumn = "VENUE_ID";
	private final String venueFormattedColumn = "VENUE_FORMATED";
	private final String metroAreaIdColumn = "METROAREA_ID";
	private final String locationImgColumn = "LOCATION_IMG";
	/**
	 * Used as a prefix: PERFORMER0 to PERFORMER2 hold up to three performer names and PERFORMER3
	 * holds the performer count.
	 */
	private final String performerColumn = "PERFORMER";
	private final String statusColumn = "STATUS";
	private final String startDateColumn = "EVENT_STARTDATE";
	private final String startDateTimeColumn = "EVENT_STARTDATETIME";
	private final String eventsTable = "SKEVENTSMETROAREA";
	EventsAdapter eventAdapter;
	private int thumbSize;
	View rootView;
	private MapImageLoadTask eventsTask;
	private LocateMetroAreaTask fetchTask;

	/**
	 * Element and attribute names read from the fetched event markup in loadEvents and
	 * formatVenue.
	 */
	final String displayNameKey = "displayName";
	final String venueKey = "venue";
	final String startKey = "start";
	final String locationKey = "location";
	final String cityKey = "city";
	final String dateKey = "date";
	final String idKey = "id";
	final String latKey = "lat";
	final String lngKey = "lng";
	final String statusKey = "status";
	final String datetimeKey = "datetime";
	final String performanceKey = "performance";
	private LoadOnTourArtistsTask imageTask;
	ListView leftList, rightList;
	private TextView smallHeader;
	WPPivotControl pivot;
	SongkickClient eventClient = new SongkickClient();
	String metroAreaId;
	private String metroAreaName;
	/**
	 * Set by loadEvents from the first page's total; true when more than 50 entries exist.
	 */
	private boolean hasMorePages = true;
	ProgL loadingBar;
	Dialog dialog;
	private int themeColor = ThemeColors.accentColor;
	Cursor cursor;
	/**
	 * Pinned to Locale.US so the ISO pattern does not depend on the device locale; monthFormat and
	 * dayFormat below use the default locale.
	 */
	final DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.US);
	final SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
	final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE d");
	ArtistListAdapter2 helperTask;
	EventLoader eventLoader;
	private AttributionAdapter rightAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merge_dual_pivot);
		super.initTopBar();

		// Both stay null when no metro area was saved, and string concatenation then puts the text
		// null into the query below.
		metroAreaId = prefs.getString("sk_metroareaID", null);
		metroAreaName = prefs.getString("sk_metroareaName", null);

		Database.open(getApplicationContext());

		// Rows come back in ascending start-date order, and only the first row's TIMESTAMP is read
		// below. That is enough because loadEvents deletes the area's old rows and stamps every
		// new row with the same dayKey.
		cursor = Database.query("SELECT " + timestampColumn + ", "
				+ eventNameColumn + ", " + eventIdColumn + ", " + latColumn
				+ ", " + lngColumn + ", " + cityColumn + ",\t" + venueNameColumn
				+ ", " + venueIdColumn + ", " + venueFormattedColumn + ", "
				+ locationImgColumn + ", " + statusColumn + ", "
				+ startDateColumn + ", " + startDateTimeColumn + ", "
				+ performerColumn + 0 + ", " + performerColumn + 1 + ", "
				+ performerColumn + 2 + ", " + performerColumn + 3 + " FROM "
				+ eventsTable + " WHERE " + metroAreaIdColumn + " = '"
				+ metroAreaId + "' ORDER BY " + startDateColumn + " ASC", null);

		// 80dp in pixels, for example 160 at a density of 2.0; it sizes the EventLoader thumbnails
		// and the static map images.
		thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				80, getResources().getDisplayMetrics());

		rootView = findViewById(android.R.id.content);
		loadingBar = (ProgL) findViewById(R.id.loadingbar);
		loadingBar.setTint(ThemeColors.accentColor);
		loadingBar.show();
		
		eventLoader = new EventLoader(this, thumbSize);
		eventLoader.showPlaceholder();

		leftList = (ListView)findViewById(R.id.lay1);
		leftList.setFadingEdgeLength(0);
		leftList.setSelector(R.drawable.nothumb);
		leftList.setDividerHeight(0);

		rightList = (ListView)findViewById(R.id.lay2);
		rightList.setFadingEdgeLength(0);
		rightList.setSelector(R.drawable.nothumb);
		rightList.setDividerHeight(0);
		
		// Turns off overscroll and lowers fling friction for both lists on API 14 and later.
		if(Build.VERSION.SDK_INT >= 14) {
			leftList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			leftList.setFriction(0.0025f);
			
			rightList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			rightList.setFriction(0.0025f);
		}

		smallHeader = (TextView)findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldTypeface);
		smallHeader.setText(getString(R.string.live_events).toUpperCase());
		pivot = (WPPivotControl)findViewById(R.id.mPivot);
		pivot.setHeader(0, getString(R.string.near_me))
			.setHeader(1, R.string.about);
		
		super.initControlsAndAds();

		// Setting listeners.
		leftList.setOnItemClickListener(this);

		// Cache key: events stored today carry this value in TIMESTAMP.
		Calendar calendar = Calendar.getInstance();
		// Both parts are positive, so the value 0 that an empty table leaves in cachedDay can
		// never match it.
		this.dayKey = calendar.get(Calendar.DAY_OF_YEAR)
				+ calendar.get(Calendar.YEAR);
		int cachedDay = 0;

		// An empty cursor keeps cachedDay at 0, which forces a fetch.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			cachedDay = cursor.getInt(0);
		}

		// In this branch the adapter replaces this activity as the left list's click listener, so
		// onItemClick is not called for these rows.
		if (cachedDay == dayKey) {
			eventAdapter = new EventsAdapter (this, false);
			leftList.setAdapter(eventAdapter);
			leftList.setOnItemClickListener(eventAdapter);			
		} else {
			// The cache is not from today, so this task is given the activity and run; this branch
			// creates no eventAdapter.
			fetchTask = new LocateMetroAreaTask(this);
			fetchTask.execute();
		}
		
		// The right pane is filled whatever the cache outcome; LoadOnTourArtistsTask gets this
		// activity through its home field before it runs.
		rightAdapter = new AttributionAdapter(this);
		rightList.setAdapter(rightAdapter);
		imageTask = new LoadOnTourArtistsTask();
		imageTask.home = this;
		imageTask.execute();
	}

	/**
	 * Fetches page 1, and also page 2 when there are more than 50 entries. It keeps only Concert
	 * events and, inside a transaction, replaces the metro area's rows with one row per event,
	 * stamped with dayKey. It always returns false. IOException comes from the fetch. A
	 * non-numeric totalEntries throws NumberFormatException.
	 */
	final Boolean loadEvents() throws IOException {
		SongkickPage currPage = eventClient.fetchMetroAreaPage(metroAreaId, 1);
		Elements allEvents = currPage.results;
		// Only two pages are ever fetched: with 120 entries, pages 1 and 2 are read and the rest
		// are not.
		hasMorePages = (Integer.parseInt(currPage.totalEntries) > 50);
		
		if (hasMorePages) {
			currPage = eventClient.fetchMetroAreaPage(metroAreaId, 2);
			// Page 2 results are inserted at index 0, so they come before page 1 in allEvents and
			// are inserted first.
			allEvents.addAll(0, currPage.results);
		}
		// The Concert filter runs after the merge, so the 50-entry threshold counts events of
		// every type.
		allEvents = allEvents.select("event[type=Concert]");
		Database.beginTransaction();
		// The area's rows are cleared first, so every row left after the loop carries this call's
		// dayKey.
		Database.delete(eventsTable, metroAreaIdColumn + " = ?", new String[] { metroAreaId });
		int size = allEvents.size();
		for (int i = 0; i < size; i++) {
			Element currentEvent = allEvents.get(i);
			Elements venue = currentEvent.select(venueKey);
			Elements location = currentEvent.select(locationKey);
			Elements performance = currentEvent.select (performanceKey);
			ContentValues values = new ContentValues();
			values.put(timestampColumn, dayKey);
			values.put(metroAreaIdColumn, metroAreaId);
			// Text fields are stored URL-encoded as UTF-8; a space, for example, becomes a plus
			// sign.
			values.put(eventNameColumn,
					URLEncoder.encode(currentEvent.attr(displayNameKey),
							"UTF-8"));
			values.put(eventIdColumn, currentEvent.attr(idKey));
			values.put(latColumn,
					URLEncoder.encode(location.attr(latKey), "UTF-8"));
			values.put(lngColumn,
					URLEncoder.encode(location.attr(lngKey), "UTF-8"));
			values.put(cityColumn,
					URLEncoder.encode(location.attr(cityKey), "UTF-8"));
			values.put(venueNameColumn, URLEncoder.encode(venue
					.attr(displayNameKey), "UTF-8"));
			values.put(venueIdColumn,
					URLEncoder.encode(venue.attr(idKey), "UTF-8"));
			values.put(venueFormattedColumn, URLEncoder
					.encode(formatVenue(venue), "UTF-8"));
			
			int pCount = performance.size();
			
			// Only the first three performers get name columns; with fewer than three, the
			// remaining columns are not put into values.
			for (int k = 0; k < pCount; k++) {
				if (k < 3) {
					values.put(performerColumn + k, URLEncoder.encode(
							performance.get(k).attr(displayNameKey), "UTF-8"));
				}
			}
			// This column stores a count, not a name: an event with 5 performers stores three
			// names and the number 5.
			values.put(performerColumn + 3, performance.size());
			try {
				// The map is centred on the venue's lat and lng attributes and is thumbSize
				// square, for example 160x160.
				String url = "http://maps.googleapis.com/maps/api/staticmap?center="
						+ venue.attr(latKey)
						+ ","
						+ venue.attr(lngKey)
						+ "&zoom=16&size="
						+ thumbSize
						+ "x"
						+ thumbSize
						+ "&maptype=roadmap&sensor=false&visual_refresh=true";
				values.put(locationImgColumn,
						URLEncoder.encode(url, "UTF-8"));
			} catch (Exception e) {
				values.put(locationImgColumn, "");
			}
			
			values.put(
					statusColumn,
					URLEncoder
							.encode(currentEvent.attr(statusKey), "UTF-8"));
			// When there is no start element, first() returns null; the exception that follows is
			// caught and an empty string is stored.
			try {
				values.put(
						startDateColumn,
						URLEncoder.encode(currentEvent.select(startKey)
								.first().attr(dateKey), "UTF-8"));
			} catch (Exception e) {
				values.put(startDateColumn, "");
			}
			try {
				values.put(startDateTimeColumn, URLEncoder
						.encode(currentEvent.select(startKey).first()
								.attr(datetimeKey), "UTF-8"));
			} catch (Exception e) {
				values.put(startDateTimeColumn, "");
			}

			Database.insert(eventsTable, values);
		}
		Database.setTransactionSuccessful();
		Database.endTransaction();
		return false;
	}

	/**
	 * Builds "name, city" from the venue element and a location element found through its
	 * ancestors; venue Arena with city Springfield gives "Arena, Springfield". A missing city
	 * gives an empty attribute, so the result still ends in ", ".
	 */
	private static String formatVenue(Elements venue){
		StringBuilder builder = new StringBuilder();
		builder.append(venue.attr("displayName"));
		try{
			// parents() gathers every ancestor of the venue, and select searches those ancestors
			// and their descendants for location elements.
			String city = venue.parents().select("location").attr("city");
			builder.append(", ").append(city);
		}
		catch (Exception e){
			
		}		
		return builder.toString();
	}

	@Override
	public void onResume() {
		super.onResume();

		Intent playbackIntent = new Intent(this, PlaybackService.class);
		playbackConnection = new HomeServiceConnection2(this);
		// The service is started before the bind because a bind with flags 0 does not create it.
		startService(playbackIntent);
		bindService(playbackIntent, playbackConnection, 0);

		// fullscreen_check defaults to true, and LinearLayout02 is visible only in fullscreen
		// mode.
		if (prefs.getBoolean("fullscreen_check", true)) {
			findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// The accent colour is reapplied to volumeText only when it changed since the last resume.
		if (themeColor != ThemeColors.accentColor) {
			themeColor = ThemeColors.accentColor;
			volumeText.setTextColor(themeColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Any open dialog is cancelled so it does not stay shown over a paused activity.
		if (dialog != null) {
			dialog.cancel();
		}
		eventLoader.clearMemory();
		// Unbinding a connection that is not bound throws; that exception is ignored.
		try {
			unbindService(playbackConnection);
		} catch (Exception e) {
		}
		
		// The cursor is closed here only when the activity is finishing; onDestroy closes it
		// again.
		if (isFinishing()) {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Running tasks are cancelled with interruption before the list, cursor, loader and views
		// are released.
		if (eventsTask != null)
			eventsTask.cancel(true);
		if (imageTask != null)
			imageTask.cancel(true);
		if (fetchTask != null)
			fetchTask.cancel(true);
		leftList.setAdapter(null);
		if (cursor != null)
			cursor.close();
		if (eventLoader != null)
			eventLoader.destroy();
		MusicInfoUtils.recycleView(rootView);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// eventAdapter must be non-null here; the three extras carry the clicked row's id, title
		// and location.
		Intent intent = new Intent(getApplicationContext(), EventSelected.class);
		intent.putExtra("eventid", eventAdapter.getEventId(position));
		intent.putExtra("eventtitle", eventAdapter.getEventTitle(position));
		intent.putExtra("eventlatlng", eventAdapter.getLocation(position));
		startActivity(intent);
	}
}
