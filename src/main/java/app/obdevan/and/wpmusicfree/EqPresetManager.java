/*
 * Shows equalizer presets in a pivot list and lets the user define new ones. loadPresets makes
 * sure an EQ_PRESETS table exists with one INT column per equalizer band, opens a cursor over the
 * saved rows, reads the built-in preset names from the playback service's equalizer, and then
 * tells presetAdapter to refresh. onResume starts and binds PlaybackService through an
 * EqServiceConnection and onPause unbinds it, so every method that reads playbackService.equalizer
 * depends on that binding having set it. showBandConfigDialog fills a dialog through
 * buildBandSliders, with one pair of vertical bars per band, and hands Save and Cancel to separate
 * listeners.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.VerticalSeekBar;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class EqPresetManager extends MediaActivity{

	private TextView headerView;
	private ListView presetListView;
	private WPPivotControl pivotControl;
	/**
	 * Row height in pixels, set from 40dp in onCreate; it is zero until then.
	 */
	int itemHeight = 0;
	String[] presetNames;
	Cursor presetCursor;
	private final AdapterView.OnItemClickListener itemClickListener= new PresetItemClickListener(this);
	private final AdapterView.OnItemLongClickListener itemLongClickListener = new PresetItemLongClickListener(this);
	EqPresetAdapter presetAdapter;
	String selectedPresetName=null;
	/**
	 * Only stops CREATE TABLE from running more than once in this activity instance; the statement
	 * also uses IF NOT EXISTS.
	 */
	boolean tableCreated = false;
	int dividerHeight;
	private int textColor = ThemeColors.accentColor;
	/**
	 * Filled from the equalizer in its own units: numberOfBands by loadPresets, the level range by
	 * buildBandSliders.
	 */
	short numberOfBands, minBandLevel, maxBandLevel;
	String currentPresetName;
	DialogInterface.OnClickListener dialogClickListener;
	
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.equa_manager);
        // Opened here so that the Database.execSql and Database.query calls in loadPresets have a
        // database to work on.
        Database.open(getApplicationContext());
        super.initTopBar();
        presetListView = (ListView)findViewById(R.id.lay1);
        headerView = (TextView) findViewById(R.id.TextView_small_header);
        headerView.setTypeface(FontManager.boldTypeface);
        headerView.setText(getString(R.string.eq_manager).toUpperCase());

        // Converts dp to pixels at the device density: at density 2.0, 40dp gives 80 px and the
        // 2dp divider gives 4 px; the cast drops any fraction.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
	       dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        pivotControl = (WPPivotControl) findViewById(R.id.mPivot);
        pivotControl.setHeader(0, R.string.presets).setHeader(1, "");
        pivotControl.currentList();
        super.initControlsAndAds();

        presetListView.setDividerHeight(0);
// setOverScrollMode and setFriction exist only on newer API levels, so both sit behind this check;
// the lower friction lets a fling travel farther.
if (Build.VERSION.SDK_INT >= 14) {
    presetListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    presetListView.setFriction(0.0025f);
}
        presetListView.setSelector(R.drawable.nothumb);
        presetListView.setOnItemClickListener(itemClickListener);
        presetListView.setOnItemLongClickListener(itemLongClickListener);
        presetAdapter = new EqPresetAdapter(EqPresetManager.this);
        presetListView.setAdapter(presetAdapter);
    }

	// Creates the preset table for the device's band count, then loads the saved and built-in presets
	static void loadPresets(EqPresetManager manager) {
		// Needs a bound service with a non-null equalizer; otherwise this line throws a
		// NullPointerException.
		manager.numberOfBands = manager.playbackService.equalizer.getNumberOfBands();
		String bandColumns = "";
		for (short band = 0; band < manager.numberOfBands; band++) {
			// With 3 bands this builds "BAND_0 INT,BAND_1 INT,BAND_2 INT,"; DATE_CREATED follows
			// the trailing comma in the statement below.
			bandColumns = bandColumns + "BAND_" + band + " INT,";
		}
		if (!manager.tableCreated) {
			Database.execSql("CREATE TABLE IF NOT EXISTS EQ_PRESETS (PRESET_NAME VARCHAR, " + bandColumns + " DATE_CREATED VARCHAR);");
			manager.tableCreated = true;
		}
		String bandSelection = "";
		for (short band = 0; band < manager.numberOfBands; band++) {
			// Each band adds a leading comma, so 3 bands give ", BAND_0, BAND_1, BAND_2" right
			// after PRESET_NAME.
			bandSelection = bandSelection + ", BAND_" + band;
		}
		// Rows come back in descending DATE_CREATED text order, with PRESET_NAME first and then
		// one column per band, so column index i+1 holds band i.
		manager.presetCursor = Database.query("SELECT PRESET_NAME" + bandSelection + " FROM EQ_PRESETS ORDER BY DATE_CREATED DESC", null);
		short presetCount = manager.playbackService.equalizer.getNumberOfPresets();
		// Sized to the equalizer's built-in preset count; a count of zero gives an empty array.
		manager.presetNames = new String[presetCount];
		for (short preset = 0; preset < presetCount; preset++) {
			manager.presetNames[preset] = manager.playbackService.equalizer.getPresetName(preset);
		}
		// The adapter is refreshed only after both presetCursor and presetNames are set.
		manager.presetAdapter.notifyDataSetChanged();
	}

    @Override
	public void onResume() {
		super.onResume();
		Intent sIntent = new Intent(EqPresetManager.this, PlaybackService.class);
		playbackConnection = new EqServiceConnection(EqPresetManager.this);
		startService(sIntent);
		bindService(sIntent, playbackConnection, 0);
		// The preference defaults to true. Each branch adds one window flag and clears the
		// opposite one, so changing the setting between visits flips the window in either
		// direction.
		if(prefs.getBoolean("fullscreen_check", true)) {
			
			findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			
		}else {
			
			findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
		}
		// textColor remembers the accent last applied; if the theme accent changed while this
		// activity was away, the volume text is recoloured once.
		if(textColor != ThemeColors.accentColor) {
			textColor =ThemeColors.accentColor;
			volumeText.setTextColor(textColor);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// unbindService throws if this connection isn't bound; that exception is ignored.
		try {
			unbindService(playbackConnection);
		} catch (Exception e) {

		}
	}

	@Override
public void onDestroy() {
		
		// presetCursor stays null until loadPresets has run, hence the check before closing.
		if(presetCursor !=null) presetCursor.close();
		presetListView.setAdapter(null);
		presetAdapter = null;
		MusicInfoUtils.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
}

	static void showBandConfigDialog(EqPresetManager manager) {
		com.taltelio.android.wp7ui.widget.WPDialog dialog = new com.taltelio.android.wp7ui.widget.WPDialog(manager);
		dialog.setTitle(manager.getString(R.string.configure_preset_bands).toUpperCase());
		dialog.setCancelable(true);
		// Inflated without a parent, so the layout params are set by hand on the next line.
		View bandsView = manager.getLayoutInflater().inflate(R.layout.eq_bands_holder, null);
		bandsView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		LinearLayout anchor = (LinearLayout) bandsView.findViewById(R.id.equalizer_anchor);
		LinearLayout anchorOne = (LinearLayout) bandsView.findViewById(R.id.equalizer_anchor1);
		// Argument order matters: equalizer_anchor receives the transparent overlay bars and
		// equalizer_anchor1 receives the visible ones.
		manager.buildBandSliders(anchor, anchorOne);
		anchorOne.setVisibility(View.VISIBLE);
		anchor.setVisibility(View.VISIBLE);
		dialog.setContent(bandsView);
		// Both button listeners get the activity and the dialog.
		dialog.setNegativeButton(R.string.cancel, new CancelClickListener2(manager, dialog));
		dialog.setPositiveButton(R.string.save, new NewPresetClickListener(manager, dialog));
		dialog.show();
	}

    final void buildBandSliders(LinearLayout sliderLayoutTwo, LinearLayout sliderLayout) {
    		// Both rows are emptied first, so a repeat call rebuilds the bars instead of adding a
    		// second set; with no equalizer the rows stay empty.
    		sliderLayout.removeAllViews();
    		sliderLayoutTwo.removeAllViews();
        if(playbackService.equalizer !=null) {
			short numberOfBands = playbackService.equalizer.getNumberOfBands();
			// getBandLevelRange returns {min, max} and is called once for each end.
			minBandLevel = playbackService.equalizer.getBandLevelRange()[0];
			maxBandLevel = playbackService.equalizer.getBandLevelRange()[1];

			
			// One params object is shared by every column and every visible bar. The weight set
			// below therefore reaches all of them, even though it is set after the first
			// setLayoutParams, and the columns split the width equally.
			LinearLayout.LayoutParams band_params2= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT); 
			for (short i = 0; i < numberOfBands; i++) {
				
				ShapeDrawable seekbar_background = new ShapeDrawable();
				seekbar_background.getPaint().setColor(ThemeColors.accentColor);
				// Clips the accent-coloured rectangle from the bottom, so the filled part grows
				// upward as progress rises.
				ClipDrawable seekbar_clip = new ClipDrawable(seekbar_background, Gravity.BOTTOM, ClipDrawable.VERTICAL);
				
				LinearLayout barLayout = new LinearLayout(getApplicationContext());
				barLayout.setOrientation(LinearLayout.VERTICAL);
				barLayout.setGravity(Gravity.CENTER);
				barLayout.setLayoutParams(band_params2);
				band_params2.weight = 1;
				
				VerticalSeekBar seekbar_one = new VerticalSeekBar(getApplicationContext());					
				seekbar_one.setProgressDrawable(seekbar_clip);
				seekbar_one.setThumb(getResources().getDrawable(R.drawable.slider_thumb)); 
				seekbar_one.setLayoutParams(band_params2); 
				seekbar_one.setPadding(0,0,0,0);
				// Each bar runs from 0 to max-min: a range of -1500..1500 gives a max of 3000.
				seekbar_one.setMax(maxBandLevel-minBandLevel);
				// Level minus the range bottom: with -1500..1500, level 0 gives progress 1500, the
				// middle of the bar.
				seekbar_one.setProgress(playbackService.equalizer.getBandLevel(i)-minBandLevel);
				seekbar_one.setThumbOffset(0);
				seekbar_one.setBackgroundColor(Color.argb(80, 255, 255, 255));
				
				seekbar_one.setOnSeekBarChangeListener(new BandSeekBarListenerOne(this, i, seekbar_one));
				
				barLayout.addView(seekbar_one);
			
				sliderLayout.addView(barLayout);

				// Transparent, thumbless bar laid over the visible one
				ShapeDrawable seekbar_background_one = new ShapeDrawable();
				seekbar_background_one.getPaint().setColor(Color.TRANSPARENT);
				LinearLayout.LayoutParams band_params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT); 	
				band_params.weight = 1;
				
				// Uses the same range and starting progress as the visible bar of its band, so the
				// two bars stay aligned.
				VerticalSeekBar seekbar_two = new VerticalSeekBar(getApplicationContext());					
				seekbar_two.setProgressDrawable(seekbar_background_one);
				// Has no thumb and uses a transparent fill and background, so only the bar
				// underneath shows.
				seekbar_two.setThumb(null);
				seekbar_two.setLayoutParams(band_params); 				
				seekbar_two.setMax(maxBandLevel-minBandLevel);
				seekbar_two.setProgress(playbackService.equalizer.getBandLevel(i)-minBandLevel);
				seekbar_two.setThumbOffset(0);
				seekbar_two.setBackgroundColor(Color.TRANSPARENT);
				
				// The listener gets band index i and seekbar_one, the visible bar of the same
				// band, rather than this overlay bar.
				seekbar_two.setOnSeekBarChangeListener(new BandSeekBarListenerTwo(this, i, seekbar_one));
				
				sliderLayoutTwo.addView(seekbar_two);
				
			}
			
        }
    }
}
