/*
 * Shows the stations for one genre, taken from the launching intent's station extra. onCreate
 * builds a directory URL from that genre, runs this object on a new thread and, at the same time,
 * starts a SubgenreLoadTask with the same genre. The thread fetches the URL with jsoup, turns each
 * st element whose type is not AAC into a row map in stations, and then sends message 0 to the
 * handler, or 1 if the fetch failed. Without the extra, the activity finishes. Resume and pause
 * bind and unbind PlaybackService and reapply the fullscreen and accent settings.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RadioStationPicker extends MediaActivity implements Runnable {

	/**
	 * Scratch reference: run() puts a new map here for each station before adding it to stations.
	 */
	private HashMap row;
	ProgL loadingBar;
	ListView primaryList, secondaryList;
	WPPivotControl pivot;
	private final String aacType = "AAC", stationKey = "station",
			bitrateKey = "bitrate", separator = " | ", websiteKey = "website",
			shoutcastKey = "shoutcast", typeKey = "type", plsKey = "pls",
			linkKey = "link";
	private String url;
	private Bundle extras;
	/**
	 * Filled on the worker thread in run(); the handler message is sent only after the loop over
	 * all elements ends.
	 */
	ArrayList stations;
	RadioStationLoadTask fetchTask;
	private final Handler handler = new PickerHandler(this);
	Dialog dialog;
	GenreAdapter loadTask;
	RadioStationAdapter stationAdapter;
	private TextView header;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merge_dual_pivot);
		loadingBar = (ProgL) findViewById(R.id.loadingbar);
		loadingBar.setTint(ThemeColors.accentColor);
		loadingBar.show();
		super.initTopBar();
		primaryList = (ListView) findViewById(R.id.lay1);
		primaryList.setSelector(R.drawable.nothumb);
		primaryList.setDividerHeight(0);
		secondaryList = (ListView) findViewById(R.id.lay2);
		secondaryList.setSelector(R.drawable.nothumb);
		secondaryList.setDividerHeight(0);
		if (Build.VERSION.SDK_INT >= 14) {
			primaryList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			primaryList.setFriction(0.0025f);
			secondaryList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			secondaryList.setFriction(0.0025f);
		}
		header = (TextView) findViewById(R.id.TextView_small_header);
		header.setTypeface(FontManager.boldTypeface);
		header.setText(getString(R.string.shoutcast).toUpperCase());
		stations = new ArrayList();
		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		pivot.setHeader(0, "").setHeader(1, "");
		pivot.currentList();
		extras = getIntent().getExtras();
		// The genre name is trimmed and each space becomes %20 in the URL, so "Classic Rock" gives
		// Classic%20Rock.txt.
		if (extras.getString(stationKey) != null) {
			String station = extras.getString(stationKey).trim();
			loadingBar.show();
			header.setText(station.toUpperCase());
			pivot.setHeader(getString(R.string.stations).toLowerCase());
			url = "http://stations.example/zplayer/shdir/" + station.replaceAll(" ", "%20") + ".txt";
			// The raw thread and the SubgenreLoadTask run concurrently, and neither waits for the
			// other.
			new Thread(this).start();
			(new SubgenreLoadTask(this)).execute(new String[]{station});
		} else
			this.finish();
		// These listeners are set even on the finish() path, because finish only schedules the
		// activity to close.
		secondaryList.setOnItemClickListener(new RadioStationClickListener(this));
		primaryList.setOnItemClickListener(new RadioStationLoadClickListener(this));
		super.initControlsAndAds();
	}

	@Override
	public void run() {
		Document doc = null;
		try {
			// The 15000 ms limit is jsoup's connect and read timeout; an IOException leaves doc
			// null and ends in message 1.
			doc = Jsoup.connect(url).timeout(15000).get();
		} catch (IOException e) {

		}
		if (doc != null) {
			Elements elements = doc.select("st");
			if (elements != null) {

				for (Element item : elements) {

					// The match is case-sensitive, so a type of "AAC+" is skipped but "aac" is
					// kept.
					if (!item.attr(typeKey).contains(aacType)) {
						row = new HashMap();
						row.put(stationKey, item.text());
						row.put(linkKey, item.attr(plsKey));
						row.put(typeKey, item.attr(typeKey));
						String website = item.attr(websiteKey);
						if (website != null && website.length() > 0
								&& !website.contains(shoutcastKey)) {
							if (website.endsWith("/"))
								website = website.substring(0,
										website.length() - 1);
							row.put(websiteKey, website.replaceAll("http://",
									""));
						}
						// jsoup returns an empty string for a missing attribute, so bitrate 128
						// becomes "128k" and a missing one becomes just "k".
						row.put(bitrateKey, item.attr(bitrateKey) + "k");
						stations.add(row);
					}
				}
				// Sent only after every row has been added, so the handler always sees the
				// complete list.
				handler.sendEmptyMessage(0);
			} else
				handler.sendEmptyMessage(1);
		} else
			handler.sendEmptyMessage(1);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only replaces the stored intent; the genre is not reloaded from it.
		setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent serv = new Intent(getApplicationContext(), PlaybackService.class);
		// Binding uses flags 0 and does not create the service, so startService runs first to
		// create it.
		playbackConnection = new RadioStationServiceConnection(this);
		startService(serv);
		bindService(serv, playbackConnection, 0);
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
		// On an accent change, notifyDataSetChanged makes the adapter rebind the visible rows so
		// they can pick up the new colour.
		if(textColor != ThemeColors.accentColor){
			textColor = ThemeColors.accentColor;
			if (stationAdapter != null)
				stationAdapter.notifyDataSetChanged();
			volumeText.setTextColor(textColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			unbindService(playbackConnection);
		} catch (Exception e) {

		}
	}

	private int textColor = ThemeColors.accentColor;
	@Override
	public void onDestroy() {
		// fetchTask is cancelled if one was created; the raw thread started in onCreate is not
		// tracked here.
		if (fetchTask != null)
			fetchTask.cancel(true);
		MusicInfoUtils.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
	}

	
}
