/*
 * Shows a last.fm user's profile, friends and tracks on a three-page pivot. onCreate picks the
 * user to show from the "user" extra, or else the stored LASTFM_USER_KEY preference, and closes
 * the screen if neither exists. It then sets up views and three image loaders, binds the
 * scrobbling service for shouts, and starts four background tasks that each get this activity.
 * showProfile fills the name, scrobble count, details line and avatar from a User. The playback
 * service is bound on every resume and unbound on every pause, while the shout service stays bound
 * from onCreate until onDestroy, which also cancels the tasks and shuts the loaders down.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.umass.lastfm.ImageSize;
import de.umass.lastfm.Track;
import de.umass.lastfm.User;
import app.obdevan.customview.GIFView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

import java.text.DecimalFormat;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Use a separate activity to browse last.fm
 */
public class LastFmBrowser extends MediaActivity {

	UserListAdapter friendsAdapter;
	TrackListAdapter3 tracksAdapter;
	/**
	 * friendsTask is started with friendsPage and tracksTask with tracksPageIndex as the page to
	 * load; onDestroy cancels all four task fields.
	 */
	RecentTracksTask friendsTask;
	FriendsLoadTask tracksTask;
	private UserInfoTask profileTask;
	private CompatibilityTask shoutTask;

	Boolean friendsLoaded = false, tracksLoaded = false, shoutsLoaded = false,
			profileLoaded = false;

	ListView friendsList;
	ListView tracksList;

	ProgL loadingBar;
	CacheManager imageLoader;
	ExecutorImageLoader smallImageLoader;
	private ExecutorImageLoader largeImageLoader;
	GifLoader scrobbleLoader;
	TextView scrobblesView;
	private TextView nameView, profileDetailsView;
	private TextView sendShoutView;
	ScrobblingService lastFmService;
	private ShoutServiceConnection shoutConnection;
	String userName, loggedInUser;
	Collection<Track> lovedTracks;
	View avatarView, midView;
	LinearLayout shoutBoxLayout, tasteBoxLayout;
	GIFView avatarGifView;
	/**
	 * Pixel sizes for avatar and list images, converted in onCreate from 140 dp and 50 dp.
	 */
	private int largeImageSize, smallImageSize;
	/**
	 * Both list pages start at 1 and the shout page at 0.
	 */
	int friendsPage = 1, tracksPage = 1, shoutPage = 0;
	private final int pageSize = 5;
	private WPPivotControl pivotControl;
	boolean hasMoreShouts = true;
	int tracksPageIndex = 1;
	int friendsPageIndex = 1;
	int shoutCount = 0;
	boolean scrollEnabled = true;

	/**
	 * Groups thousands with the default locale's separator, so 1234567 becomes "1,234,567" in an
	 * English locale.
	 */
	private final DecimalFormat countFormat = new DecimalFormat("#,###");

	/**
	 * Snapshot of the theme accent; onResume compares it with the current ThemeColors value to
	 * recolour volumeText after a theme change.
	 */
	private int accentColor = ThemeColors.accentColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lastfm_profile_pivot);

		// Opening with a "user" extra shows that user, and the stored login becomes loggedInUser.
		// With no extras, or extras without "user", the stored login is shown as the user's own
		// profile and loggedInUser is cleared.
		Bundle data = getIntent().getExtras();
		if (data != null) {
			userName = data.getString("user");
			loggedInUser = prefs.getString("LASTFM_USER_KEY", null);
		}
		if (userName == null) {
			userName = prefs.getString("LASTFM_USER_KEY", null);
			loggedInUser = null;
		}
		// No extra and no stored login leaves nothing to show, so the activity closes before any
		// view or task is set up.
		if (userName == null) {
			finish();
			return;
		}

		// applyDimension scales dp by screen density; at density 2.0 this gives 280 px here and
		// 100 px for the small size.
		largeImageSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 140, getResources()
						.getDisplayMetrics());
		smallImageSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
						.getDisplayMetrics());
		imageLoader = new CacheManager(getApplicationContext(), false);
		smallImageLoader = new ExecutorImageLoader(this, smallImageSize);
		largeImageLoader = new ExecutorImageLoader(LastFmBrowser.this,
				largeImageSize);
		scrobbleLoader = new GifLoader(this);

		pivotControl = (WPPivotControl) findViewById(R.id.mPivot);
		pivotControl.setHeader(0, R.string.profile)
				.setHeader(1, R.string.friends).setHeader(2, R.string.tracks);

		nameView = (TextView) findViewById(R.id.name);
		nameView.setTypeface(FontManager.regularTypeface);
		nameView.setText(userName);
		nameView.setPaintFlags(Paint.ANTI_ALIAS_FLAG
				| Paint.FAKE_BOLD_TEXT_FLAG);
		// Gradient from white at (0,0) to light grey at (2 × largeImageSize, 100); CLAMP keeps the
		// end colours beyond that line, and it is painted onto the name text.
		Shader shader = new LinearGradient(0, 0, largeImageSize * 2, 100,
				0xFFFFFFFF, 0xFFCCCCCC, Shader.TileMode.CLAMP);
		nameView.getPaint().setShader(shader);

		shoutBoxLayout = (LinearLayout) findViewById(R.id.shoutbox);
		tasteBoxLayout = (LinearLayout) findViewById(R.id.tastebox);
		midView = findViewById(R.id.mid);
		TextView title = (TextView) findViewById(R.id.shoutboxtitle);
		title.setTypeface(FontManager.boldTypeface);
		title.setTextColor(ThemeColors.mutedTextColor);
		title.setText("ShoutBox");
		sendShoutView = (TextView) findViewById(R.id.sendshout);
		sendShoutView.setTextColor(ThemeColors.getAccentTextColor());
		sendShoutView.setTypeface(FontManager.boldTypeface);
		// The send button appears only when someone is logged in and is viewing another user's
		// profile; equalsIgnoreCase hides it for the user's own name in any letter case.
		sendShoutView.setVisibility((loggedInUser != null && !loggedInUser
				.equalsIgnoreCase(userName)) ? View.VISIBLE : View.GONE);
		sendShoutView.setOnClickListener(new ShoutButtonListener(this));
		// The shout is sent through the scrobbling service, which holds the last.fm session.
		shoutConnection = new ShoutServiceConnection(this);
		bindService(new Intent(this, ScrobblingService.class), shoutConnection, BIND_AUTO_CREATE);

		scrobblesView = (TextView) findViewById(R.id.row0);
		scrobblesView.setTypeface(FontManager.regularTypeface);
		scrobblesView.setTextColor(ThemeColors.accentColor);

		profileDetailsView = (TextView) findViewById(R.id.row1);
		profileDetailsView.setTypeface(FontManager.regularTypeface);
		profileDetailsView.setTextColor(ThemeColors.mutedTextColor);

		avatarView = findViewById(R.id.img);
		avatarGifView = (GIFView) findViewById(R.id.gifview);
		tracksList = (ListView) findViewById(R.id.lay1);
		tracksList.setSelector(R.drawable.nothumb);
		tracksList.setDividerHeight(0);
		friendsList = (ListView) findViewById(R.id.lay2);
		friendsList.setSelector(R.drawable.nothumb);
		friendsList.setDividerHeight(0);

		// Overscroll glow is turned off and fling friction is set well below the platform default,
		// so flings travel farther; the block only runs on Ice Cream Sandwich and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			tracksList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			tracksList.setFriction(0.0025f);

			friendsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			friendsList.setFriction(0.0025f);
		}

		loadingBar = (ProgL) findViewById(R.id.loadingbar);
		loadingBar.setTint(ThemeColors.accentColor);
		loadingBar.show();

		title = (TextView) findViewById(R.id.TextView_small_header);
		title.setTypeface(FontManager.boldTypeface);
		title.setText(userName.toUpperCase());

		super.initTopBar();
		super.initControlsAndAds();

		// Profile and shouts start first, then the two paged lists with their first page numbers.
		profileTask = new UserInfoTask(this);
		friendsTask = new RecentTracksTask(this);
		tracksTask = new FriendsLoadTask(this, (byte) 0);
		shoutTask = new CompatibilityTask(this);

		profileTask.execute();
		shoutTask.execute();
		friendsTask.execute(friendsPage);
		tracksTask.execute(tracksPageIndex);

		friendsList.setOnScrollListener(new AlbumScrollListener2(this));
		tracksList.setOnScrollListener(new FriendsScrollListener(this));

	}

	// Maps a compatibility score between 0 and 1 to a readable level
	static String getCompatibilityLevel(float score) {
		String level;
		// Scales the score to tenths and rounds half up: 0.34 gives 3 ("Low"), 0.45 gives 5
		// ("Medium"), 0.66 gives 7 ("Very High"). Results 0 to 2, negatives and anything from 11
		// up, such as 1.05, fall to "Very Low".
		switch (Math.round(10.0f * score)) {
		case 3:
			level = "Low";
			break;
		case 4:
		case 5:
			level = "Medium";
			break;
		case 6:
			level = "High";
			break;
		case 7:
		case 8:
		case 9:
			level = "Very High";
			break;
		case 10:
			level = "Super";
			break;
		default:
			level = "Very Low";
			break;
		}
		return level;
	}

	final void showProfile(User user) {
		String real = user.getRealname();

		// The real name is preferred; when it is null or empty the account name is shown instead.
		nameView.setText((real != null && real.length() > 0) ? real : user
				.getName());
		int age = user.getAge();
		String cCode = user.getCountry();
		// regDate starts at the current time and stays there if getRegisteredDate fails or is
		// null, because setTime(null) throws and the catch ignores it.
		GregorianCalendar regDate = new GregorianCalendar();
		try {
			regDate.setTime(user.getRegisteredDate());
		} catch (Exception eidsex) {
		}
		scrobblesView.setText(countFormat.format(user.getPlaycount())
				+ " scrobbles");
		// Turns a country code into a country name, for example "DE" into "Germany";
		// getDisplayCountry writes it in the device's default language.
		if (cCode != null && cCode.length() > 0)
			cCode = new Locale("en", cCode).getDisplayCountry();

		String male = getString(R.string.male);
		String female = getString(R.string.female);

		// There are four layouts: age with gender gives "Germany - 25, male", no age with gender
		// gives "Germany, female", and without a gender only the country is shown. A gender of "m"
		// in any case counts as male, and any other non-empty value as female.
		if (age > 0) {

			String gender = user.getGender();

			if (gender != null && gender.length() > 0)
				profileDetailsView
						.setText(((cCode != null) ? (cCode + " - ") : "")
								+ age
								+ ", "
								+ (gender.equalsIgnoreCase("m") ? male : female));
			else
				profileDetailsView.setText(cCode);

		} else {

			String gender = user.getGender();
			if (gender != null && gender.length() > 0)
				profileDetailsView
						.setText(((cCode != null) ? (cCode + ", ") : "")
								+ (gender.equalsIgnoreCase("m") ? male : female));
			else
				profileDetailsView.setText(cCode);

		}
		try {

			final String imageURL = user
					.getImageURL(ImageSize.EXTRALARGE);

			// A GIF avatar is not given to the still-image loader, which gets null for avatarView.
			// ImageDownloadTask fetches the file instead, on the thread pool from Honeycomb on, so
			// it runs alongside other tasks rather than on AsyncTask's default serial executor.
			if (imageURL.endsWith(".gif")) {
				largeImageLoader.displayImage(null, avatarView);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new ImageDownloadTask(this)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
									new String[] { imageURL });
				} else {
					new ImageDownloadTask(this).execute(new String[] { imageURL });
				}
			} else {
				largeImageLoader.displayImage(imageURL, avatarView);
			}
		} catch (Exception ex) {
		}

	}

	@Override
	public void onPause() {

		super.onPause();
		// Frees cached bitmaps while the screen is hidden; the null checks cover a pause after
		// onCreate returned early.
		if (scrobbleLoader != null)
			scrobbleLoader.clearMemory();
		if (smallImageLoader != null)
			smallImageLoader.trimMemory();
		if (largeImageLoader != null)
			largeImageLoader.trimMemory();
		// unbindService throws if the bind never took place, and that exception is ignored.
		try {
			unbindService(playbackConnection);

		} catch (Exception e) {
		}

	}

	@Override
	public void onResume() {

		super.onResume();
		// The service is started first so it keeps running on its own, and flag 0 means the bind
		// never creates it. A new connection is made on each resume to pair with the unbind in
		// onPause.
		Intent i = new Intent(getApplicationContext(), PlaybackService.class);
		playbackConnection = new PlayerServiceConnection3(this);
		startService(i);
		bindService(i, this.playbackConnection, 0);

		// The fullscreen preference defaults to true. Each branch sets one window flag and clears
		// the opposite one, so a resume applies a preference changed while the screen was paused.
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
	public void onDestroy() {
		// The tasks are cancelled with interruption; the null checks cover an onCreate that
		// finished before the tasks were created.
		if (friendsTask != null) {
			friendsTask.cancel(true);
		}
		if (tracksTask != null) {
			tracksTask.cancel(true);
		}
		if (profileTask != null) {
			profileTask.cancel(true);
		}
		if (shoutTask != null) {
			shoutTask.cancel(true);
		}
		// unbindService throws if the bind never took place.
		try {
			unbindService(shoutConnection);
		} catch (Exception e) {
		}

		imageLoader = null;
		// the lists are not set up when onCreate finished early
		if (friendsList != null) {
			friendsList.setAdapter(null);
			tracksList.setAdapter(null);
		}
		friendsAdapter = null;
		tracksAdapter = null;
		// The loaders are null when onCreate returned early, because they are created after the
		// user check.
		if (scrobbleLoader != null)
			scrobbleLoader.destroy();
		if (smallImageLoader != null)
			smallImageLoader.shutdown();
		if (largeImageLoader != null)
			largeImageLoader.shutdown();
		MusicInfoUtils.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
	}
}
