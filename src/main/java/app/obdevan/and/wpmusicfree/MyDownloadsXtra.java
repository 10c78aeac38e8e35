/*
 * Lists the app's own downloads from the system DownloadManager, filtered to the ids that
 * MusicInfoUtils has recorded. A DownloadsRefreshTimer polls from the end of onCreate until
 * onStop. A bottom bar holds Clear and Close buttons, whose listeners receive this activity.
 * clearDownloads drops finished and failed entries and then requeries; while it swaps the shared
 * cursor field, the poller is cancelled and refreshing is true. The activity finishes itself on
 * stop, so each visit builds a fresh query in onCreate.
 */
package app.obdevan.and.wpmusicfree;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPButtonView;

public class MyDownloadsXtra extends MediaActivity {

	
    private TextView smallHeader, largeHeader;
    
    ListView listView;

	DownloadManager downloadManager;

	LinearLayout bottomBar;

	DownloadsAdapter adapter;

	Cursor cursor;

	/**
	 * Built with this activity; started at the end of onCreate, cancelled in onStop, and cancelled
	 * then restarted around a clear.
	 */
	final DownloadsRefreshTimer downloadPoller = new DownloadsRefreshTimer(this);

	/**
	 * Starts true, becomes false once onCreate has assigned the first cursor, and is true again
	 * while clearDownloads replaces the cursor.
	 */
	boolean refreshing = true;
    private int highlightColor = ThemeColors.accentColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_baseview);
        // DownloadManager exists only from SDK 9, so older systems finish here before any view or
        // field is set up.
        if(Build.VERSION.SDK_INT < 9) {
			finish();
			return;
        }
        super.initTopBar();

		bottomBar = (LinearLayout) findViewById(R.id.bottom_scrollbar);
        smallHeader = (TextView) findViewById(R.id.TextView_small_header);
        smallHeader.setTypeface(FontManager.boldTypeface);
        smallHeader.setText(getString(R.string.my_downloads).toUpperCase());

        largeHeader = (TextView) findViewById(R.id.TextView_large_header);
        largeHeader.setTypeface(FontManager.regularTypeface);
        largeHeader.setText(getString(R.string.media).toLowerCase());

        super.initControlsAndAds();


		// Both buttons share one LayoutParams object; equal weights of 50 split the bar in half,
		// with margins of 12 pixels on each side.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		params.weight = 50;
		params.leftMargin = 12;
		params.rightMargin = 12;

        WPButtonView btnClear = new WPButtonView(this);
        btnClear.setAccentFill(false);
		btnClear.setLayoutParams(params);
		btnClear.setText(R.string.clear);

		btnClear.setOnClickListener(new RefreshClickListener(this));

        WPButtonView btnClose = new WPButtonView(this);
        btnClose.setAccentFill(false);
		btnClose.setLayoutParams(params);
		btnClose.setText(R.string.close);

		btnClose.setOnClickListener(new CloseClickListener2(this));

		bottomBar.addView(btnClear);
		bottomBar.addView(btnClose);

		// Converts 6 dip to pixels for the current density, e.g. 12 pixels at density 2.0; the
		// left edge gets no padding.
		int padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
						.getDisplayMetrics());

		bottomBar.setPadding(0, padding, padding, padding);

		
		listView = (ListView) findViewById(R.id.ListView01);


		listView.setSelector(R.drawable.nothumb);
		listView.setFadingEdgeLength(0);
		listView.setDividerHeight(0);
        if(Build.VERSION.SDK_INT >= 14) {
            listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
            listView.setFriction(0.0025F);
        }
		
		downloadManager = (DownloadManager) this
				.getSystemService(Context.DOWNLOAD_SERVICE);
		
		DownloadManager.Query query = new DownloadManager.Query();
		// Queries only the downloads whose ids MusicInfoUtils recorded, not every download on the
		// device.
		query.setFilterById(MusicInfoUtils.getDownloadedIds(getApplicationContext()));
		
		cursor = downloadManager.query(query);

		// refreshing drops to false only after cursor holds the first query result, and before the
		// adapter is created.
		refreshing = false;
		
		adapter = new DownloadsAdapter(this);

		listView.setAdapter(adapter);
		
		downloadPoller.start();
		
		listView.setOnItemLongClickListener(new DownloadItemLongClickListener(
				this));
		
	}

	/**
	 * Removes finished and failed downloads from the list, then requeries.
	 * Pending and running downloads are kept.
	 */
	static void clearDownloads(MyDownloadsXtra xtra) {
		xtra.downloadPoller.cancel();
		xtra.refreshing = true;
		// Column indexes are looked up by name once, before the loop.
		int statusColumn = xtra.cursor.getColumnIndex("status");
		int idColumn = xtra.cursor.getColumnIndex("_id");
		for (int i = 0; i < xtra.cursor.getCount(); i++) {
			xtra.cursor.moveToPosition(i);
			switch (xtra.cursor.getInt(statusColumn)) {
				case DownloadManager.STATUS_PENDING:
				case DownloadManager.STATUS_RUNNING:
					break;
				// A completed download is only forgotten by the app; it stays in DownloadManager
				// along with its file.
				case DownloadManager.STATUS_SUCCESSFUL:
					MusicInfoUtils.removeDownloadedId(xtra.getApplicationContext(),
							xtra.cursor.getInt(idColumn));
					break;
				// Any other status, such as failed or paused, is removed from DownloadManager as
				// well as from the recorded ids.
				default:
					xtra.downloadManager.remove(xtra.cursor.getInt(idColumn));
					MusicInfoUtils.removeDownloadedId(xtra.getApplicationContext(),
							xtra.cursor.getInt(idColumn));
					break;
			}
		}
		// The new query uses only the ids left after the loop; the old cursor is closed only once
		// the loop has finished reading it.
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(MusicInfoUtils.getDownloadedIds(xtra.getApplicationContext()));
		if (xtra.cursor != null)
			xtra.cursor.close();
		xtra.cursor = xtra.downloadManager.query(query);
		xtra.refreshing = false;
		if (xtra.adapter != null) {
			xtra.adapter.notifyDataSetChanged();
		} else {
			xtra.adapter = new DownloadsAdapter(xtra);
			xtra.listView.setAdapter(xtra.adapter);
		}
		// The poller restarts only after the new cursor and the adapter are in place.
		xtra.downloadPoller.start();
	}

	/**
	 * Builds an HTML description of the current download row, then closes
	 * the given cursor.
	 */
	static String buildDownloadDetails(MyDownloadsXtra xtra, Cursor cursor) {
		// All values come from the activity's cursor at its current row, so the caller must
		// position that cursor first; the cursor argument is only closed at the end. Each field
		// starts with a line break and a grey label.
		StringBuilder builder = new StringBuilder();
		builder.append("<br /><font color=\"grey\">").append("TITLE: ").append("</font>")
				.append(xtra.cursor.getString(xtra.cursor.getColumnIndex("title")));
		builder.append("<br /><font color=\"grey\">").append("DESC: ").append("</font>")
				.append(xtra.cursor.getString(xtra.cursor.getColumnIndex("description")));
		builder.append("<br /><font color=\"grey\">").append("PATH: ").append("</font>")
				.append(xtra.cursor.getString(xtra.cursor.getColumnIndex("local_filename")));
		String status;
		// Known status codes map to words; any other code, such as paused, is shown as three dots.
		switch (xtra.cursor.getInt(xtra.cursor.getColumnIndex("status"))) {
			case DownloadManager.STATUS_PENDING:
				status = "Pending";
				break;
			case DownloadManager.STATUS_RUNNING:
				status = "Downloading";
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				status = "Completed";
				break;
			case DownloadManager.STATUS_FAILED:
				status = "Failed";
				break;
			default:
				status = "...";
				break;
		}
		builder.append("<br /><font color=\"grey\">").append("STATUS: ").append("</font>").append(status);
		cursor.close();
		return builder.toString();
	}

	@Override
	public void onResume() {
        super.onResume();
		Intent intent = new Intent(this, PlaybackService.class);
		playbackConnection = new DownloadServiceConnection(this);
		startService(intent);
		// With flags 0, bindService does not create the service, so startService is called just
		// before it.
		bindService(intent, playbackConnection, 0);
        if(prefs.getBoolean("fullscreen_check", true)) {
            findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if(highlightColor != ThemeColors.accentColor) {
            highlightColor = ThemeColors.accentColor;
            volumeText.setTextColor(highlightColor);
        }
    }

	@Override
	public void onPause() {
		super.onPause();

		try {
			// unbindService throws if the connection is not bound; the exception is swallowed.
			unbindService(playbackConnection);
		} catch (Exception ex) {
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Polling stops, the cursor is closed and the activity finishes, so a later visit starts
		// over in onCreate with a new query.
		downloadPoller.cancel();
		if(cursor != null)
			cursor.close();
		
		finish();
	}
	
	@Override
	public void onDestroy() {
		// listView is still null when onCreate returned early on an old SDK.
		if (listView != null)
			listView.setAdapter(null);
		MusicInfoUtils.recycleView(findViewById(android.R.id.content));
		super.onDestroy();

	}

}
