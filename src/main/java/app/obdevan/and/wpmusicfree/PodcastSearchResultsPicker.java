/*
 * Podcast search screen. onCreate builds the pivot layout and styles the search box, button and
 * result list. Touch, click, editor-action and list-item events go to listener objects built with
 * this activity. searchITunes fetches up to 50 podcast matches from the iTunes Search API and
 * returns the parsed "results" array. onResume starts and binds the playback service and applies
 * the fullscreen preference, while onPause unbinds it and onDestroy releases the list adapter,
 * image loader and views.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;
import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PodcastSearchResultsPicker extends MediaActivity {
	ImageLoader2 cPlayBack;
	int itemWidth;
	AutoCompleteTextView pivotSearch;
	LayoutInflater inflater=null;
	ListView lv1;
	Button searchButton;
	LinearLayout loadingbar;	
	WPPivotControl mPivot;
	ProgL mainProgBar;
	String searchTerm;
	int selectedIndex=0;	
	JSONArray results=null;
	private TextView smallHeader;
	/**
	 * Accent colour last applied to volumeText; onResume compares it with the current theme accent
	 * so the text is recoloured only after the theme has changed.
	 */
	private int textColor = ThemeColors.accentColor;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.podcastsearch_pivot);	
		
		inflater=getLayoutInflater();
		mPivot = (WPPivotControl) findViewById(R.id.mPivot);
		mPivot.setHeader(0, "")
		.setHeader(1, "");
		mPivot.currentList();
		mPivot.lock();
		mainProgBar=(ProgL)findViewById(R.id.frameLayout1);
    	mainProgBar.setTint(ThemeColors.accentColor);
    	
		super.initTopBar();
		pivotSearch=(AutoCompleteTextView)findViewById(R.id.search);
		pivotSearch.setTypeface(FontManager.regularTypeface);
		searchButton=(Button)findViewById(R.id.searchbut);
		searchButton.setTypeface(FontManager.regularTypeface);
		searchButton.setBackgroundColor(Color.WHITE);		
		searchButton.setTextColor(ThemeColors.darkBackground);		
		
		searchButton.setOnTouchListener(new SearchButtonTouchListener2(this));
		searchButton.setOnClickListener(new SearchClickListener3(this));		

		// 140 dp converted to pixels for the current screen density, e.g. 280 px at density 2.0.
		itemWidth=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, this.getResources().getDisplayMetrics());
		loadingbar=(LinearLayout)findViewById(R.id.loadingbar);
		TextView loadText = ((TextView)findViewById(R.id.loadtext)); 
		loadText.setTypeface(FontManager.regularTypeface);
		
		lv1=(ListView)findViewById(R.id.lay0);
		lv1.setDividerHeight(0);
		lv1.setFadingEdgeLength(0);
		lv1.setSelector(R.drawable.nothumb);
		// Overscroll mode and fling friction are set only from API 14; a friction of 0.0025 is
		// below the platform default, so flings travel further.
		if(Build.VERSION.SDK_INT >=14){
			lv1.setOverScrollMode(lv1.OVER_SCROLL_NEVER);
			lv1.setFriction(0.0025f);
		}
	
		smallHeader = (TextView) findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldTypeface);		
		smallHeader.setText(getString(R.string.podcast_search).toUpperCase());			
		
		loadingbar.setVisibility(View.GONE);
		
		// The field starts null, so it is assigned here before the search box receives it.
		editorActionListener= new SearchEditorActionListener4(this);
		pivotSearch.setOnEditorActionListener(editorActionListener);
		lv1.setOnItemClickListener(new SearchItemClickListener(this));
		lv1.setOnItemLongClickListener(new SearchItemLongClickListener(this));
		
		super.initControlsAndAds();
	}

	/**
	 * Reads the whole response into one string, trimming each line, then parses it as a JSON
	 * object and returns its "results" array. On any network or encoding failure a
	 * connection-error toast is shown and the activity is finished; the parse still runs on
	 * whatever was read, so an empty read ends in a JSONException for the caller. The read blocks
	 * on the network, so callers must run it off the main thread.
	 */
	final JSONArray searchITunes(String termStr) throws JSONException{
		StringBuilder nullString = new StringBuilder();	

		try{
			// At most 50 results are requested per search.
			final int limit = 50;
			// The term is URL-encoded as UTF-8, so spaces and symbols typed by the user stay
			// inside the query value; entity and media limit the matches to podcasts.
			final String searchUrl = "https://itunes.apple.com/search?"+"parameter"
					+"key"+"value&"
					+"term"+"="+URLEncoder.encode(termStr,"UTF-8")+"&"
					+"entity"+"="+"podcast&"
					+"media"+"="+"podcast&"
					+"limit"+"="+limit;
			URL url2 = new URL(searchUrl);
			BufferedReader br2 = new BufferedReader (new InputStreamReader(url2.openStream(),"UTF-8"));
			String line2;
			
			while((line2=br2.readLine())!=null){
				nullString.append(line2.trim());				
			}				
		}catch(ClientProtocolException e){				
			WPToast.makeText(this.getApplicationContext(), this.getString(R.string.connection_error)).show();				
			this.finish();				
		}catch(Exception e){			
			WPToast.makeText(this.getApplicationContext(), this.getString(R.string.connection_error)).show();				
			this.finish();
		}
		final JSONObject jObj = new JSONObject(nullString.toString());
		return jObj.getJSONArray("results");

	}
	
	@Override
	protected void onNewIntent(Intent intent){
		// The stored intent is replaced, so later getIntent calls see the newest launch rather
		// than the one that created the activity.
		setIntent(intent);
	}

	@Override
	public void onResume(){
		super.onResume();

		// The service is started before binding with flags 0, so the binding does not create it
		// and it keeps running after onPause unbinds.
		Intent boundIntent = new Intent(getApplicationContext(), PlaybackService.class);
		playbackConnection = new SearchServiceConnection3(this);
		startService(boundIntent);
		bindService(boundIntent, playbackConnection, 0);
		// The fullscreen preference defaults to true. FLAG_FULLSCREEN and
		// FLAG_FORCE_NOT_FULLSCREEN are always set as opposites, and LinearLayout02 is shown only
		// in fullscreen.
		if(prefs.getBoolean("fullscreen_check", true)){
			findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}else{
			findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if(textColor!=ThemeColors.accentColor){
			textColor = ThemeColors.accentColor;
			volumeText.setTextColor(textColor);
		}
	}
	@Override
	public void onPause(){
		super.onPause();
		if(cPlayBack!=null){
			cPlayBack.clearMemory();
		}
		// unbindService throws IllegalArgumentException when the connection is not bound; that
		// case is ignored here.
		try{
			unbindService(playbackConnection);		
		}catch(Exception e){
			
		}		
	}
	@Override
	public void onDestroy(){
		// Detaching the adapter and destroying the image loader before the views are recycled
		// releases their bitmaps and references.
		if(lv1!=null){
			lv1.setAdapter(null);
		}
		if(cPlayBack!=null){
			cPlayBack.destroy();
			cPlayBack=null;
		}	
		// CALL SUPER LAST
		MusicInfoUtils.recycleView(this.findViewById(android.R.id.content));
		super.onDestroy();
	}
	private TextView.OnEditorActionListener editorActionListener;
}
