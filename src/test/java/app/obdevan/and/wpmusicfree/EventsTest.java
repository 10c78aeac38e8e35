/*
 * Robolectric tests for the concert screens: the events home list, the metro-area picker, event
 * details and an artist's concert pages. Each test first calls start() to install a media library
 * and the app services, then opens a screen and checks its rows, the intents it starts and what it
 * writes. Network replies come from AppHost.network(), set up before every test, and the app's
 * Database is closed after each. The chosen metro area is shared through the default
 * SharedPreferences under sk_metroareaID and sk_metroareaName, which the tests read back.
 */
package app.obdevan.and.wpmusicfree;

import static app.obdevan.and.wpmusicfree.OnlineScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import host.SampleMusic;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
	/**
	 * Holds the sample music files that SampleMusic writes for the library test; JUnit deletes the
	 * folder after each test.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	Context app = RuntimeEnvironment.getApplication();
	/**
	 * The default preferences the events screens store the chosen metro area in.
	 */
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/**
	 * Runs before every test, so network replies are in place before any screen loads.
	 */
	@Before public void host() throws Exception {AppHost.network();}
	@After public void close() {Database.close();}

	/**
	 * Installs the media library (null means no music files) and then starts the services; each
	 * test calls this before it opens a screen.
	 */
	void start(java.io.File music) {
		AppHost.media(music);
		AppHost.services();
	}

	/** The events screen, started directly (its home tile is behind the free edition's notice). */
	EventsHome events() throws Exception {
		// R.id.lay1 is the concert list, the same id the assertions below read rows and taps from.
		return open(EventsHome.class, new Intent(), R.id.lay1);
	}

	@Test
	public void concertsNearTheDeviceByDateWithTheirStaticMap() throws Exception {
		start(null);
		// A last known network location is set before the screen opens, so the screen can resolve
		// a metro area from the device position instead of the fallback.
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(40.73);
		here.setLongitude(-73.99);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		EventsHome home = events();
		// The screen saved the area it found for that location.
		assertEquals("7644", prefs.getString("sk_metroareaID", null));
		assertEquals("New York", prefs.getString("sk_metroareaName", null));
		// concerts only (the festival is left out), soonest first
		assertEquals(2, home.eventAdapter.getCount());
		// The first text of a row is the concert's artist; the last text is venue, city, state and
		// country.
		assertEquals("The Copper Lanterns", row(home, R.id.lay1, 0).get(0));
		java.util.List<String> second = row(home, R.id.lay1, 1);
		assertEquals("Bowery Ballroom, New York, NY, US", second.get(second.size() - 1));
		// The static map URL is stored per event in SKEVENTSMETROAREA in URL-encoded form, so it
		// is decoded before its prefix is compared.
		Cursor map = Database.query("SELECT LOCATION_IMG FROM SKEVENTSMETROAREA WHERE EVENT_ID = ?", new String[] {"9005"});
		map.moveToFirst();
		assertTrue(URLDecoder.decode(map.getString(0), "UTF-8").startsWith("http://maps.googleapis.com/maps/api/staticmap?center=40.7204,-73.9934&zoom=16"));
		map.close();
		// Tapping the second row starts EventSelected with that concert's id, latitude,longitude
		// pair and title as extras.
		tapRow(home, R.id.lay1, 1);
		Bundle event = started(home, EventSelected.class);
		assertEquals("9008", event.getString("eventid"));
		assertEquals("40.7204,-73.9934", event.getString("eventlatlng"));
		assertTrue(event.getString("eventtitle").startsWith("Nightjar Ensemble at Bowery Ballroom"));
	}

	/**
	 * With no location and no saved area the screen falls back to a default area, showing four
	 * concerts and saving nothing.
	 */
	@Test
	public void withoutLocationOrChosenAreaSanDiegoIsShownAndOpeningAgainKeepsOneRowPerConcert() throws Exception {
		start(null);
		assertEquals(4, events().eventAdapter.getCount());
		assertNull(prefs.getString("sk_metroareaID", null));
		// Opening the screen a second time must still give four rows, so rows stored by the first
		// visit are not added again.
		EventsHome again = events();
		assertEquals(4, again.eventAdapter.getCount());
		java.util.List<String> first = row(again, R.id.lay1, 0);
		assertEquals("Aurora Vale", first.get(0));
		assertEquals("The Casbah, San Diego, CA, US", first.get(first.size() - 1));
	}

	@Test
	public void metroAreaIsPickedByNameAndTheEventsScreenUsesIt() throws Exception {
		start(null);
		// The picker is built directly so its search box, button and result list can be driven.
		SKMetroAreaPicker picker = org.robolectric.Robolectric.buildActivity(SKMetroAreaPicker.class).setup().get();
		picker.searchBox.setText("Atlantis");
		picker.searchButton.performClick();
		// The search completes asynchronously, so until() polls until the result list has an
		// adapter.
		until(() -> picker.resultList.getAdapter() != null);
		// An unknown name gives a no_results_found toast and a single no_data_available row.
		assertEquals(app.getString(R.string.no_results_found), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals(Arrays.asList(app.getString(R.string.no_data_available)), texts(picker.resultList));
		picker.searchBox.setText("york");
		picker.searchButton.performClick();
		// This time the wait also needs laid-out rows, because row() reads the list's child views.
		until(() -> picker.resultList.getAdapter() != null && picker.resultList.getChildCount() > 0);
		// A result row shows the full area name followed by its short name.
		assertEquals(Arrays.asList("New York, NY, US", "New York"), row(picker, R.id.lay0, 0));
		tapRow(picker, R.id.lay0, 0);
		// Picking an area closes the picker and saves its id and name.
		assertTrue(picker.isFinishing());
		assertEquals("7644", prefs.getString("sk_metroareaID", null));
		assertEquals("New York", prefs.getString("sk_metroareaName", null));
		// A fresh events screen then lists concerts from the picked area.
		assertEquals("Nightjar Ensemble", row(events(), R.id.lay1, 1).get(0));
	}

	@Test
	public void eventDetailsShowVenueAndLineUpAndTheMapOpensTheLocation() throws Exception {
		start(null);
		// The details screen is opened with the extras EventsHome would pass, so it needs no
		// earlier screen.
		EventSelected event = open(EventSelected.class, extras("eventid", "9001", "eventtitle", "Aurora Vale at The Casbah", "eventlatlng", "32.7303,-117.1700"), R.id.ListView01);
		ListView rows = event.findViewById(R.id.ListView01);
		// Text 0 is skipped; the five that follow are venue, the address/phone/web block, the
		// performance count and the two performers.
		assertEquals(Arrays.asList("The Casbah", "2501 Kettner Blvd, San Diego, CA, US\n+1 619-555-0142\nhttp://casbah.example", "2 performances", "Aurora Vale", "Silver Pines"),
				texts(rows).subList(1, 6));
		// box2 in the first row opens the artist page; the extras carry the second performer, id
		// 105.
		rows.getChildAt(0).findViewById(R.id.box2).performClick();
		Bundle artist = started(event, EventArtistSelected.class);
		assertEquals("105", artist.getString("artistid"));
		assertEquals("Silver Pines", artist.getString("artistname"));
		// The map button in the last row starts an ACTION_VIEW intent whose geo: URI is built from
		// the eventlatlng extra.
		rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.rowbackimg1).performClick();
		Intent map = shadowOf(event).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("geo:32.7303,-117.1700", map.getDataString());
	}

	@Test
	public void anArtistsConcertsOpenTheirDetails() throws Exception {
		start(null);
		EventArtistSelected artist = open(EventArtistSelected.class, extras("artistid", "101", "artistname", "Aurora Vale"), R.id.lay1);
		// The header shows the artist name extra in upper case.
		assertEquals("CONCERTS FEATURING AURORA VALE", ((TextView) artist.findViewById(R.id.TextView_small_header)).getText());
		assertEquals(2, artist.eventsAdapter.getCount());
		assertEquals("The Echo, Los Angeles, CA, US", row(artist, R.id.lay1, 1).get(2));
		tapRow(artist, R.id.lay1, 1);
		assertEquals("9004", started(artist, EventSelected.class).getString("eventid"));
		// EventsByArtistID reads the extras artistID and artistName, with different capitalisation
		// from EventArtistSelected's keys.
		EventsByArtistID tour = open(EventsByArtistID.class, extras("artistID", "105", "artistName", "Silver Pines"), R.id.lay1);
		assertEquals(4, tour.eventsAdapter.getCount());
		assertEquals("Bowery Ballroom, New York, NY, US", row(tour, R.id.lay1, 0).get(1));
		tapRow(tour, R.id.lay1, 0);
		assertEquals("40.7204,-73.9934", started(tour, EventSelected.class).getString("eventlatlng"));
	}

	@Test
	public void libraryArtistsOnTourGetTheirOwnTab() throws Exception {
		// Of the three library artists, only Aurora Vale and Nightjar Ensemble are expected in the
		// on-tour list.
		start(SampleMusic.write(tmp.getRoot(), new String[][] {{"Aurora Vale", "Glass Harbor", "2012", "Pop", "Paper Lighthouse"},
				{"Cobalt Drive", "Engines", "2014", "Rock", "Ignition"}, {"Nightjar Ensemble", "Moth Light", "2014", "Jazz", "Blue Hour"}}));
		EventsHome home = events();
		// The on-tour rows are filled by helperTask in the background, so the test waits for the
		// task and two rows.
		until(() -> home.helperTask != null && home.rightList.getChildCount() == 2);
		String onTour = app.getString(R.string.on_tour) + " ";
		// The second text is the on_tour string, a space, and the concert date 30 days after
		// today's date in New York, printed as yyyy-MM-dd.
		assertEquals(Arrays.asList("Aurora Vale", onTour + LocalDate.now(ZoneId.of("America/New_York")).plusDays(30)), row(home, R.id.lay2, 0));
		assertEquals("Nightjar Ensemble", row(home, R.id.lay2, 1).get(0));
		// Tapping the second on-tour row opens that artist's concerts with id 103.
		home.rightList.getChildAt(1).performClick();
		Bundle artist = started(home, EventsByArtistID.class);
		assertEquals("103", artist.getString("artistID"));
		assertEquals("Nightjar Ensemble", artist.getString("artistName"));
	}
}
