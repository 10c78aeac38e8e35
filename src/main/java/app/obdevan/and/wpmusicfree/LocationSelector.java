/*
 * Lets the user browse folders on external storage and pick one as a location kept under a
 * preference key. onCreate reads the "which" extra for the header title and the "prefkey" extra,
 * adds a bottom bar with "use this location" and cancel buttons, and lists the storage root.
 * loadDirectory refills two parallel lists, entries (name, path and modification time) and
 * fileFlags (whether each entry is a file), and then notifies the adapter. Item, button and header
 * clicks go to listener classes that get this activity. The playback service is bound on resume,
 * and onPause unbinds it and closes the screen.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPButtonView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class LocationSelector extends MediaActivity {

	private TextView titleView;
	private TextView pathView;
	private ListView fileList;
	private LinearLayout bottomBar;
	private View contentView;
	private LocationAdapter fileAdapter;

	/**
	 * Raw lists kept in step: index i of entries and of fileFlags always describe the same file,
	 * because loadDirectory adds to both in the same loop pass.
	 */
	ArrayList entries, fileFlags;
	private HashMap currentEntry, currentFlag;
	String prefKey;
	private String prefKeyName;
	private final String nameKey = "fname", pathKey = "path", modifiedKey = "lastm", isFileKey = "isfile";
	/**
	 * Day and month without leading zeros, then 12-hour time with an AM/PM marker written in the
	 * default locale.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("d/M/yyyy h:mm a");

	/**
	 * onCreate fills this with exactly one element, the external storage path.
	 */
	String[] roots;
	private int accentColor = ThemeColors.accentColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baseview);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// "which" becomes the upper-cased header title, and "prefkey" is kept in the
		// package-visible prefKey.
		prefKeyName = extras.getString("which");
		prefKey = extras.getString("prefkey");

		contentView = findViewById(android.R.id.content);
		contentView.setBackgroundColor(Color.rgb(23, 23, 23));
		bottomBar = (LinearLayout) findViewById(R.id.bottom_scrollbar);
		super.initTopBar();
		titleView = (TextView) findViewById(R.id.TextView_small_header);
		titleView.setTypeface(FontManager.boldTypeface);
		titleView.setText(prefKeyName.toUpperCase());

		pathView = (TextView) findViewById(R.id.TextView_large_header);
		pathView.setTypeface(FontManager.regularTypeface);

		WPButtonView buttonSetLocation = new WPButtonView(getApplicationContext());
		buttonSetLocation.setAccentFill(true);
		buttonSetLocation.setText(R.string.use_this_location);
		buttonSetLocation.setOnClickListener(new LocationSaveListener(this));

		WPButtonView buttonCancel = new WPButtonView(getApplicationContext());
		buttonCancel.setAccentFill(true);
		buttonCancel.setText(R.string.cancel);
		buttonCancel.setOnClickListener(new LocationCancelListener(this));

		LinearLayout.LayoutParams bottomBarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// Buttons are 38 dp tall (76 px at density 2.0); the 0 dp margin gives 0 px of vertical
		// padding.
		int buttonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38,
				getResources().getDisplayMetrics());
		int marginHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
				getResources().getDisplayMetrics());

		ViewGroup.LayoutParams buttonParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);

		// Inflated with no parent, so the holder's layout params are set explicitly below; the two
		// buttons go into its buttonview1 and buttonview2 slots.
		LinearLayout parent = (LinearLayout) getLayoutInflater().inflate(R.layout.wpbuttonholder,
				null);
		buttonCancel.setLayoutParams(buttonParams);
		buttonSetLocation.setLayoutParams(buttonParams);

		parent.setLayoutParams(bottomBarParams);

		buttonSetLocation.setPadding(0, marginHeight, 0, marginHeight);
		buttonCancel.setPadding(0, marginHeight, 0, marginHeight);

		LinearLayout buttonViewHolder = (LinearLayout) parent.findViewById(R.id.buttonview1);
		buttonViewHolder.addView(buttonSetLocation);
		buttonViewHolder = (LinearLayout) parent.findViewById(R.id.buttonview2);
		buttonViewHolder.addView(buttonCancel);

		bottomBar.addView(parent);
		bottomBar.setVisibility(View.VISIBLE);

		LocationBackListener lbl = new LocationBackListener(this);
		pathView.setOnClickListener(lbl);
		super.initControlsAndAds();
		fileList = (ListView) findViewById(R.id.ListView01);
		fileList.setSelector(R.drawable.nothumb);
		fileList.setFadingEdgeLength(0);

		fileList.setDividerHeight(0);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			fileList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			fileList.setFriction(0.0025f);
		}

		entries = new ArrayList();
		fileFlags = new ArrayList();
		fileAdapter = new LocationAdapter(this, (byte) 0);
		fileList.setAdapter(fileAdapter);
		roots = new String[1];
		roots[0] = Environment.getExternalStorageDirectory().getAbsolutePath();

		loadDirectory(roots[0]);

		fileList.setOnItemClickListener(new LocationItemClickListener(this));

	}

	final void loadDirectory(String rootPath) {

		try {

			File root = new File(rootPath);

			// listFiles returns null when the path is not a readable directory; list.length then
			// throws, and the catch closes the activity.
			File[] list = root.listFiles();

			entries.clear();
			fileFlags.clear();

			for (int i = 0; i < list.length; i++) {
				// Unreadable and hidden entries are skipped. Files and folders are both kept, in
				// whatever order listFiles returns, which is not sorted.
				if (list[i].canRead() && !list[i].isHidden()) {

					currentEntry = new HashMap();

					currentEntry.put(nameKey, list[i].getName());
					currentEntry.put(pathKey, list[i].getAbsolutePath());
					currentEntry.put(modifiedKey,
							dateFormat.format(new Date(list[i].lastModified())));

					entries.add(currentEntry);

					currentFlag = new HashMap();

					currentFlag.put(isFileKey, list[i].isFile());
					fileFlags.add(currentFlag);

				}
			}

			fileAdapter.notifyDataSetChanged();
			// Jumps back to the top after each reload so a new folder is not shown partly
			// scrolled.
			fileList.setSelection(0);

			// With more than one root the header shows the folder's name in lower case; otherwise
			// it shows the first root's absolute path.
			if (roots.length > 1) {
				String name = root.getName();

				pathView.setText(name.toLowerCase());

			} else {

				pathView.setText(roots[0]);

			}

		} catch (Exception ex) {
			finish();
		}

	}

	@Override
	public void onResume() {

		super.onResume();
		Intent i = new Intent(this, PlaybackService.class);
		playbackConnection = new LocationServiceConnection(this);
		startService(i);

		bindService(i, this.playbackConnection, 0);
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
		try {
			unbindService(playbackConnection);

		} catch (Exception e) {
		}
		// Pausing always closes the selector, so leaving the screen drops any choice not yet
		// saved.
		finish();

	}

	@Override
	public void onDestroy() {

		// Detaches the adapter before recycleView walks the content view.
		fileList.setAdapter(null);

		MusicInfoUtils.recycleView(contentView);
		super.onDestroy();

	}

}
