/*
 * Fills a detail screen from intent extras and the parsed jsonobject, finishing the activity if
 * any step of that throws. The artwork is loaded at 200 dp through imageLoader, which onPause
 * clears and onDestroy destroys. onResume starts and binds the playback service with a fresh
 * connection, applies the fullscreen preference and repaints volumeText after an accent colour
 * change, and onPause unbinds it.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Shows one track, built from the JSON string in the "jsonobject" extra plus the title, genre and
 * artwork extras. A tap on the artwork streams the track through the playback service.
 */
public class SCTrackSelected extends MediaActivity {
	private TextView smallHeader;
	private TextView largeHeader;
	private ImageLoader2 imageLoader;
	private ProgL loadingBar;
	JSONObject trackJson;
	
	/**
	 * Taken from the JSON id field; a missing or non-integer id throws and ends the activity.
	 */
	private int trackId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyalbumbase);
		ScrollView holder = (ScrollView) this.findViewById(R.id.ScrollView1);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			holder.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		}
		loadingBar = (ProgL) findViewById(R.id.loadingbar);
		loadingBar.setTint(ThemeColors.accentColor);
		super.initTopBar();

		smallHeader = (TextView) findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldTypeface);
		largeHeader = (TextView) findViewById(R.id.TextView_large_header);
		largeHeader.setTypeface(FontManager.regularTypeface);
		// Placeholder text, replaced by the title below once the extras are read.
		largeHeader.setText(R.string.album);
		final ImageView image = (ImageView) findViewById(R.id.ImageView_album_big);
		// 200 dp in pixels, for example 400 at a density of 2.0.
		int size = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 200, getResources()
						.getDisplayMetrics());
		imageLoader = new ImageLoader2(getApplicationContext());
		final TextView rowSong = (TextView) findViewById(R.id.TextView_rowsong_big);
		rowSong.setTypeface(FontManager.regularTypeface);
		final TextView detailsText = (TextView) findViewById(R.id.textView1_big);
		detailsText.setTypeface(FontManager.regularTypeface);

		final Bundle extras = getIntent().getExtras();

		// Any exception in this block, such as malformed JSON or a missing id, closes the screen.
		try {
			trackJson = new JSONObject(extras.getString("jsonobject"));
			trackId = trackJson.getInt("id");
			rowSong.setText(extras.getString("title"));
			smallHeader.setText(extras.getString("title"));
			largeHeader.setText(extras.getString("title"));
			detailsText.setText(extras.getString("genre"));
			extras.getString("waveform_url");
			final String artworkUrl = extras.getString("artwork_url");
			imageLoader.displayImage(artworkUrl, image, size, 1);
			image.setOnClickListener(new TrackStreamClickListener(this));

		} catch (Exception e) {
			// finish only schedules the close, so initControlsAndAds below still runs.
			this.finish();
		}
		super.initControlsAndAds();

	}

	@Override
	public void onResume() {
		super.onResume();
		Intent i = new Intent(this, PlaybackService.class);
		playbackConnection = new TrackServiceConnection(this);
		// Started before binding so the service outlives this activity's binding; the bind passes
		// no flags.
		startService(i);
		bindService(i, playbackConnection, 0);
		// Fullscreen unless fullscreen_check is stored as false; the LinearLayout02 bar shows only
		// in fullscreen.
		if(prefs.getBoolean("fullscreen_check", true)){
			findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		}else{
			findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		}
		// Repaints volumeText only if the accent colour changed since the last check.
		if(textColor != ThemeColors.accentColor){
			textColor = ThemeColors.accentColor;
			volumeText.setTextColor(textColor);
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		if (imageLoader != null)
			imageLoader.clearMemory();
		try{
			// Exceptions from unbinding, such as when the connection was never bound, are ignored.
			unbindService(playbackConnection);
		}catch(Exception ex){}
	}

	@Override
	public void onDestroy() {
		if(imageLoader != null)
			imageLoader.destroy();
		MusicInfoUtils.recycleView(this.findViewById(android.R.id.content));
		super.onDestroy();
	}
	/**
	 * Initialised when the activity is constructed, before onCreate, with the accent colour then
	 * in effect.
	 */
	private int textColor = ThemeColors.accentColor;
}
