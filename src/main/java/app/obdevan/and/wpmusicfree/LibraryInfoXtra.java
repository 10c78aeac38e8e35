/*
 * Shows how many tracks, albums, artists, playlists and videos are in the device's external media
 * store as one styled block of text. onCreate counts each kind with a one-column query on the
 * calling thread, joins the counts into labelled lines, and marks each number with an
 * accent-coloured, triple-size span. The result goes into the statsText field before a
 * BiographyAdapter built with this activity is attached to the list. onResume binds the playback
 * service and onPause unbinds it and closes the activity, so each visit runs the counts again.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;

public class LibraryInfoXtra extends MediaActivity {

	private TextView smallHeaderView;
	private TextView largeHeaderView;
	private ListView statsList;

	/**
	 * Package-visible, and set at the end of onCreate before the adapter is created.
	 */
	SpannableString statsText;
	private BiographyAdapter statsAdapter;
	/**
	 * Theme accent at construction; onResume recolours volumeText when ThemeColors.accentColor has
	 * changed since.
	 */
	private int accentColor = ThemeColors.accentColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baseview);

		super.initTopBar();
		smallHeaderView = (TextView) findViewById(R.id.TextView_small_header);
		smallHeaderView.setTypeface(FontManager.boldTypeface);
		smallHeaderView.setText(getString(R.string.library_info).toUpperCase());
		largeHeaderView = (TextView) findViewById(R.id.TextView_large_header);
		largeHeaderView.setTypeface(FontManager.regularTypeface);
		largeHeaderView.setText(getString(R.string.media).toLowerCase());
		super.initControlsAndAds();

		statsList = (ListView) findViewById(R.id.ListView01);
		statsList.setSelector(R.drawable.nothumb);
		statsList.setFadingEdgeLength(0);
		statsList.setDividerHeight(0);

		// Overscroll glow is turned off and fling friction lowered, only on Ice Cream Sandwich and
		// later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			statsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			statsList.setFriction(0.0025f);
		}

		int color = ThemeColors.accentColor;

		StringBuilder builder = new StringBuilder();
		DecimalFormat formatter = new DecimalFormat("#,###");

		Cursor c = null;
		int count = 0;

		// Only row counts are needed, so each query asks for the _ID column alone; the array is
		// reused and slot 0 is swapped before each query.
		String[] cols = { BaseColumns._ID };
		// IS_MUSIC=1 counts only audio flagged as music, leaving out entries without that flag
		// such as ringtones or notification sounds.
		c = getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols,
				MediaStore.Audio.Media.IS_MUSIC + "=1", null, null);
		count = c.getCount();
		c.close();
		// Each line reads "count LABEL" and ends in a newline, except the last, VIDEOS.
		builder.append(formatter.format(count)).append(" TRACKS\n");
		cols[0] = MediaStore.Audio.Albums._ID;
		c = getContentResolver().query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, cols, null, null,
				null);
		count = c.getCount();
		c.close();
		builder.append(formatter.format(count)).append(" ALBUMS\n");
		cols[0] = MediaStore.Audio.Artists._ID;
		c = getContentResolver().query(
				MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, cols, null,
				null, null);

		count = c.getCount();
		c.close();
		builder.append(formatter.format(count)).append(" ARTISTS\n");
		cols[0] = MediaStore.Audio.Playlists._ID;
		c = getContentResolver().query(
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, cols, null,
				null, null);
		count = c.getCount();
		c.close();
		builder.append(formatter.format(count)).append(" PLAYLISTS\n");
		cols[0] = MediaStore.Video.Media._ID;
		c = getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cols, null, null,
				null);
		count = c.getCount();
		c.close();
		builder.append(formatter.format(count)).append(" VIDEOS");

		// Each span runs from the end of the previous label to the start of the next one. For
		// "1,234 TRACKS\n56 ALBUMS\n…", the first span covers 0 to 5 ("1,234") and the second
		// covers 12 to 15 ("\n56"), so the newline is included. indexOf finds the right spot
		// because the labels are all different and the counts hold only digits and separators.
		SpannableString text = new SpannableString(builder);
		text.setSpan(new ForegroundColorSpan(color), 0,
				builder.indexOf(" TRACKS"), 0);
		// RelativeSizeSpan 3.0 draws the number at three times the text size; the span flags are
		// 0.
		text.setSpan(new RelativeSizeSpan(3.0f), 0,
				builder.indexOf(" TRACKS"), 0);

		text.setSpan(new ForegroundColorSpan(color),
				builder.indexOf(" TRACKS") + " TRACKS".length(),
				builder.indexOf(" ALBUMS"), 0);
		text.setSpan(new RelativeSizeSpan(3.0f),
				builder.indexOf(" TRACKS") + " TRACKS".length(),
				builder.indexOf(" ALBUMS"), 0);

		text.setSpan(new ForegroundColorSpan(color),
				builder.indexOf(" ALBUMS") + " ALBUMS".length(),
				builder.indexOf(" ARTISTS"), 0);
		text.setSpan(new RelativeSizeSpan(3.0f),
				builder.indexOf(" ALBUMS") + " ALBUMS".length(),
				builder.indexOf(" ARTISTS"), 0);

		text.setSpan(new ForegroundColorSpan(color),
				builder.indexOf(" ARTISTS") + " ARTISTS".length(),
				builder.indexOf(" PLAYLISTS"), 0);
		text.setSpan(new RelativeSizeSpan(3.0f),
				builder.indexOf(" ARTISTS") + " ARTISTS".length(),
				builder.indexOf(" PLAYLISTS"), 0);

		text.setSpan(new ForegroundColorSpan(color),
				builder.indexOf(" PLAYLISTS") + " PLAYLISTS".length(),
				builder.indexOf(" VIDEOS"), 0);
		text.setSpan(new RelativeSizeSpan(3.0f),
				builder.indexOf(" PLAYLISTS") + " PLAYLISTS".length(),
				builder.indexOf(" VIDEOS"), 0);

		statsText = text;
		statsAdapter = new BiographyAdapter(this);
		statsList.setAdapter(statsAdapter);

	}

	@Override
	public void onResume() {

		super.onResume();

		// A new connection is made on each resume, paired with the unbind in onPause; startService
		// keeps the service running, and flag 0 means the bind never creates it.
		Intent i = new Intent(this, PlaybackService.class);
		playbackConnection = new MusicServiceConnection3(this);
		startService(i);

		bindService(i, this.playbackConnection, 0);
		// The fullscreen preference defaults to true; one window flag is set and the opposite
		// cleared, so either setting takes effect on every resume.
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

		if (accentColor != ThemeColors.accentColor) {
			accentColor = ThemeColors.accentColor;
			volumeText.setTextColor(accentColor);
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		// unbindService throws when no bind is held, and that exception is ignored.
		try {

			unbindService(playbackConnection);
		} catch (Exception e) {
		}

		// Leaving the screen closes it, so coming back builds it again and counts the library
		// afresh.
		if (!isFinishing())
			finish();
	}

	@Override
	public void onDestroy() {

		// Detaches the adapter before the view tree is recycled.
		statsList.setAdapter(null);

		MusicInfoUtils.recycleView(findViewById(android.R.id.content));
		super.onDestroy();

	}
}
