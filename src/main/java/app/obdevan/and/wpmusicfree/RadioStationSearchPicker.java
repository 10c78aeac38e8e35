/*
 * Provides a station search page: a locked single-page pivot with a search box, a button and a
 * result list. The search box and the button hand their events to listeners built around this
 * activity. run() fetches url with jsoup, turns each div.dirlist block that is not AAC into a row
 * map in results, and then sends 0 or 1 to the handler. url is not assigned in this class, so
 * run() reads whatever value it holds when the thread starts.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class RadioStationSearchPicker extends MediaActivity implements
		Runnable {

	ProgL progressBar;
	private HashMap row;
	/**
	 * loadingBar is a separate layout row from the ProgL in progressBar, and it starts hidden.
	 */
	LinearLayout loadingBar;
	ListView resultList;
	AutoCompleteTextView searchInput;
	String searchTerm;
	private WPPivotControl pivot;
	Button searchButton;
	final private String aacType = "AAC", stationKey = "station",
			bitrateKey = "bitrate", separator = " | ", websiteKey = "website",
			linkKey = "link", typeKey = "type";
	String url;
	ArrayList results;
	SearchStationLoadTask searchTask;
	private final Handler handler = new RadioSearchHandler(this);
	Dialog dialog;
	SearchResultAdapter resultAdapter;
	private TextView header;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.podcastsearch_pivot);
		loadingBar = (LinearLayout) findViewById(R.id.loadingbar);
		TextView loadText = (TextView) findViewById(R.id.loadtext);
		loadText.setTypeface(FontManager.regularTypeface);
		loadingBar.setVisibility(View.GONE);
		// Tinted with the accent colour in effect at creation; onResume recolours volumeText but
		// not this bar.
		progressBar = (ProgL) findViewById(R.id.frameLayout1);
		progressBar.setTint(ThemeColors.accentColor);
		super.initTopBar();
		resultList = (ListView) findViewById(R.id.lay0);
		resultList.setSelector(R.drawable.nothumb);
		resultList.setDividerHeight(0);
		if (Build.VERSION.SDK_INT >= 14) {
			resultList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			resultList.setFriction(0.0025f);
		}
		header = (TextView) findViewById(R.id.TextView_small_header);
		header.setTypeface(FontManager.boldTypeface);
		header.setText(getString(R.string.search).toUpperCase());
		results = new ArrayList();
		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		pivot.setHeader(0, "").setHeader(1, "");
		pivot.currentList();
		pivot.lock();
		searchInput = (AutoCompleteTextView) findViewById(R.id.search);
		searchInput.setTypeface(FontManager.regularTypeface);
		searchInput.setHint(R.string.search);
		// #22ffffff is white at alpha 0x22 (about 13%), a faint translucent fill over the
		// background; the button uses the same fill.
		searchInput.setBackgroundColor(Color.parseColor("#22ffffff"));
		searchInput.setTextColor(Color.WHITE);
		// IME_ACTION_SEARCH shows a search key on the keyboard, and SearchEditorActionListener2
		// receives it.
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchInput.setOnEditorActionListener(new SearchEditorActionListener2(this));
		searchButton = (Button) findViewById(R.id.searchbut);
		searchButton.setTypeface(FontManager.regularTypeface);
		searchButton.setBackgroundColor(Color.parseColor("#22ffffff"));
		searchButton.setTextColor(ThemeColors.mutedTextColor);
		searchButton.setOnTouchListener(new SearchButtonTouchListener(this));
		searchButton.setOnClickListener(new SearchClickListener2(this));
		resultList.setOnItemClickListener(new RadioSearchItemClickListener(this));
		super.initControlsAndAds();
	}

	@Override
	public void run() {
		Document doc = null;
		try {
			doc = Jsoup.connect(url).timeout(15000).get();
		} catch (IOException e) {

		}
		if (doc != null) {
			Elements elements = doc.select("div.dirlist");
			if (elements != null) {
				for (Element element : elements) {
					// Blocks whose div.dirtype text contains "AAC" (case-sensitive) are skipped
					// entirely.
					if (!element.select("div.dirtype").text().contains(aacType)) {
						row = new HashMap();
						// jsoup's Elements.attr returns an empty string when nothing matches, so
						// joining the playbutton and playbutton1 names yields whichever one
						// exists: "" + "Jazz FM" gives "Jazz FM".
						row.put(stationKey, new StringBuilder(element.select("a.playbutton").attr("name"))
								.append(element.select("a.playbutton1").attr(
										"name")).toString());
						// The link is built the same way from the href attributes of the same two
						// anchors.
						row.put(linkKey, new StringBuilder(element.select("a.playbutton").attr("href"))
								.append(element.select("a.playbutton1").attr(
										"href")).toString());
						row.put(typeKey, element.select("div.dirtype").text());
						// The size check decides whether a website entry is added, so rows without
						// a site link have no website key at all, unlike the keys above.
						Elements webLink = element.select("a.div_website");
						if (webLink != null && webLink.size() > 0)
							row.put(websiteKey, webLink.attr("href"));
						String bitrate = element.select("div.dirbitrate").text();
						// The bitrate text gets a k suffix, so "128" becomes "128k" and an empty
						// bitrate becomes "k".
						row.put(bitrateKey,  new StringBuilder(bitrate + "k").toString());
						results.add(row);
					}
				}
				// Sent only after the loop has added every row, so the handler sees the full
				// results list.
				handler.sendEmptyMessage(0);
			} else
				handler.sendEmptyMessage(1);
		} else
			handler.sendEmptyMessage(1);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent serv = new Intent(getApplicationContext(), PlaybackService.class);
		// Starts the service before binding with flags 0, because the bind alone would not create
		// it.
		playbackConnection = new SearchServiceConnection(this);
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
		// On an accent change, notifyDataSetChanged makes the adapter rebind the visible result
		// rows so they can pick up the new colour.
		if(textColor != ThemeColors.accentColor){
			textColor = ThemeColors.accentColor;
			if (resultAdapter != null)
				resultAdapter.notifyDataSetChanged();
			volumeText.setTextColor(textColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Any exception is ignored, including the one unbindService throws when the connection
			// is not bound.
			unbindService(playbackConnection);
		} catch (Exception e) {

		}
	}
	
	private int textColor = ThemeColors.accentColor;
	@Override
	public void onDestroy() {
		// The search task is cancelled if one was created; the worker thread that runs run() is
		// not tracked here.
		if (searchTask != null)
			searchTask.cancel(true);
		MusicInfoUtils.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
	}

	
}
