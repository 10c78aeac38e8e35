/*
 * Charts screen with four pivot pages (artists, tracks, most loved, videos), each backed by a list
 * filled by its own async task started in onCreate. The loading bar stays until hideLoadingBar
 * sees all four loaded flags set. The playback service is started and bound on each resume and
 * unbound on pause, and image loaders are cleared on pause and destroyed with the activity. Top
 * bar and ad setup come from the parent after this layout is set.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

import java.text.DecimalFormat;

public class MoreActivity extends  MediaActivity {

ListView firstList; ListView secondList; ListView thirdList; ListView fourthList;

	PlainImageLoader thumbLoader;
	ScaledImageLoader artLoader;
	
	private int wideTileWidth;
	private int tileHeight;
	private int thumbSize;
	
	TopTracksAdapter artistsTask;
	VideoFeedAdapter tracksTask;
	TopTracksAdapter videosTask;
	TopArtistsAdapter topArtistsAdapter;
	

	ProgL loadingBar;
	final String listenersLabel=" listeners";
	final String nameKey="name";
	final String albumKey="album";
	final String imageKey="image";
	View.OnClickListener firstClickListener;
	View.OnClickListener secondClickListener;
	
	
	private WPPivotControl pivotControl;
	
	/**
	 * Asks the package manager for the named package; NameNotFoundException means it is not
	 * installed.
	 */
	final boolean isAmazonMusicInstalled() {
		try {
		 getPackageManager().getApplicationInfo("com.amazon.mp3", 0);
			return true; 
		}
		catch (PackageManager.NameNotFoundException e) {
			return false; 
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merge_quad_pivot);
		
		// Converts dip to pixels for this screen: at density 2.0, 280 x 185 dip becomes a 560 x
		// 370 px tile and 50 dip a 100 px thumbnail, the sizes the image loaders are built with.
		wideTileWidth=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, getResources().getDisplayMetrics());
		tileHeight=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 185, getResources().getDisplayMetrics());
		thumbSize=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
		
		
		pivotControl = (WPPivotControl)findViewById(R.id.mPivot);
		
		final TextView headerText=(TextView) findViewById(R.id.TextView_small_header);
		headerText.setTypeface(FontManager.boldTypeface);
		headerText.setText(getString(R.string.charts).toUpperCase());
		
		pivotControl.setHeader(0,getString(R.string.artists))
					.setHeader(1,getString(R.string.tracks))
					.setHeader(2,getString(R.string.most_loved))
					.setHeader(3,getString(R.string.videos));
		
		loadingBar = (ProgL)findViewById(R.id.loadingbar);
		loadingBar.setTint(ThemeColors.accentColor);
		loadingBar.show();
		
		
		
		artLoader=new ScaledImageLoader(this,wideTileWidth,tileHeight);
		thumbLoader=new PlainImageLoader(this,thumbSize);
		firstList=(ListView) findViewById(R.id.list1);
		firstList.setDividerHeight(0);
		firstList.setSelector(R.drawable.nothumb);
		
		secondList=(ListView) findViewById(R.id.list2);
		secondList.setDividerHeight(0);
		secondList.setSelector(R.drawable.nothumb);
		
		thirdList=(ListView) findViewById(R.id.list3);
		thirdList.setDividerHeight(0);
		thirdList.setSelector(R.drawable.nothumb);
		
		fourthList=(ListView) findViewById(R.id.list4);
		fourthList.setDividerHeight(0);
		fourthList.setSelector(R.drawable.nothumb);
		
		// From API 14 the lists get no overscroll effect and a low fling friction, so a fling
		// travels farther than with the default.
		if (Build.VERSION.SDK_INT>=14) {
			thirdList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			thirdList.setFriction(0.0025f);
			secondList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			secondList.setFriction(0.0025f);
			firstList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			firstList.setFriction(0.0025f);
			fourthList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			fourthList.setFriction(0.0025f);
		}
		fourthList.setOnItemClickListener(new VideoItemClickListener(this));
		
		// Must follow setContentView, since both calls find views in this layout.
		super.initTopBar();
		super.initControlsAndAds();
		
		
		
		
		// All four tasks run in parallel; their finish order is not fixed, which is why
		// hideLoadingBar checks all four flags.
		new TopArtistsTask(this).execute();
		new TopTracksTask(this).execute();
		new LovedTracksTask(this).execute();
		new YouTubeFeedTask(this).execute();
		
		firstClickListener=new ArtistClickListener2(this);
		secondClickListener=new ChartTrackClickListener(this);
	}
	
	
	
	/**
	 * Boxed, but each starts as false, so the unboxing in hideLoadingBar never meets null.
	 */
	Boolean artistsLoaded=false;
	Boolean tracksLoaded=false;
	Boolean videosLoaded=false;
	Boolean chartsLoaded=false;
	
	final void hideLoadingBar() {
		// Hides the bar only once all four lists have loaded; a failure while hiding is ignored.
		if (artistsLoaded && tracksLoaded && videosLoaded && chartsLoaded) {
			try {
				loadingBar.setVisibility(View.GONE);
			}
			catch (Exception e) {
			}
		}
	}
	
	
	
	
	
	


	@Override
	protected void onNewIntent(Intent intent) {
		// Keeps getIntent in step with the latest intent when the activity is brought back rather
		// than recreated.
		setIntent(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// startService keeps the service running apart from this binding; bindService with flags 0
		// then only connects. A new connection object is made on each resume.
		Intent open_bind=new Intent(getApplicationContext(),PlaybackService.class);
		playbackConnection=new PlayerServiceConnection2(this);
		startService(open_bind);
		bindService(open_bind, playbackConnection, 0);
		
		
		if (prefs.getBoolean("fullscreen_check", true)) {
			findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        else {
        	findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
        	
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
		
		// Refreshes the volume text if the theme accent changed while the activity was away.
		if (accentColor!=ThemeColors.accentColor) {
			accentColor=ThemeColors.accentColor;
			volumeText.setTextColor(accentColor);
		}
	}
	
	private int accentColor=ThemeColors.accentColor;
	/**
	 * Groups thousands with commas: 1234567 becomes "1,234,567".
	 */
	DecimalFormat countFormat=new DecimalFormat("#,###");

	
	/**
	 * Truncates by integer division to one unit: 999 stays "999", 1500 gives "1k", 2345678 gives
	 * "2M". Negative counts are below 1000, so they print unchanged.
	 */
	final static String getScaledCount(final int count) {
		String finalString="";
		
		if (count<1000) {
			finalString=count+"";
		}
		else {
			final int thousands=count/1000;
			if (thousands<1000) {
				finalString=thousands+"k";
			}
			else {
				final int millions=thousands/1000;
				if (millions<1000) {
					finalString=millions+"M";
				}
				else {
					final int billions=millions/1000;
					if (billions<1000) {
						finalString=billions+"B";
					}
					else {
						final int trillions=billions/1000;
						if (trillions<1000) {
							finalString=trillions+"T";
						}
						else {
							final int quadrillions=trillions/1000;
							if (quadrillions<1000) {
								finalString=quadrillions+"Q";
							}
						}
					}
				}
			}
		}
		
		
		return finalString;
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Frees cached art while paused and ends the binding made in onResume; failures are
		// ignored.
		try {
			artLoader.clearMemory();
			unbindService(playbackConnection);
		}
		catch (Exception e) {
		}
		try {
			thumbLoader.clearMemory();
		}
		catch (Exception e) {
		}
		
	}
	
	@Override
	public void onDestroy() {
		if (artLoader!=null) {
			artLoader.destroy();
		}
		if (thumbLoader!=null) {
			thumbLoader.destroy();
		}
		
		// Runs before super.onDestroy, while the content view tree is still attached.
		MusicInfoUtils.recycleView(findViewById(android.R.id.content));
		
		super.onDestroy();
	}
}
