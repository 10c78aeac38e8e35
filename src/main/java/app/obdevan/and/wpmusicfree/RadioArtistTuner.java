/*
 * Artist search screen built on MediaActivity. onCreate sets up a pivot with blank headers, a
 * search box and a button whose listeners run the search, a result list that starts with a
 * SearchPromptAdapter, and a hidden loading bar. It calls MediaActivity's initTopBar and
 * initControlsAndAds for the shared top bar, controls and ads. onResume starts PlaybackService,
 * binds it through an ArtistTunerServiceConnection and applies the fullscreen preference. onPause
 * unbinds, and onDestroy cancels a running searchTask before recycling the views.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

import radio.api.StationClient;

public class RadioArtistTuner extends MediaActivity{
	
	ArtistStationsTask searchTask;
	ArtistNamesTask resultAdapter;
	StationUrlTask mRadioTask;
	private final String callsignKey = "callsign";
	private final String sloganKey = "slogan";
	private final String encodingKey = "encoding";
	private final String artistKey = "artist";
	private final String titleKey = "title";
    private WPPivotControl pivot;
	ListView resultList;
	LayoutInflater inflater;
	 AutoCompleteTextView search;
	Button searchert;
	LinearLayout loadingbar;
	ProgL p_anim;
    StationClient tunerKey = new StationClient("YOUR_STATION_API_KEY");
    private int textColor = ThemeColors.accentColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        
	super.onCreate(savedInstanceState);
		inflater = this.getLayoutInflater();

		setContentView(R.layout.podcastsearch_pivot);
		this.pivot = (WPPivotControl) findViewById(R.id.mPivot);
		// Both pivot headers are set to empty text before the pivot is locked.
		this.pivot.setHeader(0, "").setHeader(1,"");
		this.pivot.currentList();
		this.pivot.lock();
		p_anim = (ProgL)findViewById(R.id.frameLayout1);
		p_anim.setTint(ThemeColors.accentColor);
		super.initTopBar();
		
        search = (AutoCompleteTextView)findViewById(R.id.search);                
        search.setTypeface(FontManager.regularTypeface);
        search.setHint(R.string.search_by_artist_name);
        search.setBackgroundColor(Color.parseColor("#22ffffff"));
        search.setTextColor(Color.WHITE);
        // The keyboard offers a search action, handled by SearchEditorActionListener, as well as
        // the search button.
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener(new SearchEditorActionListener(this));
            
        search.setDropDownBackgroundDrawable(new ColorDrawable(Color.parseColor("#222222")));
        search.addTextChangedListener(new SearchTextWatcher(this));
          
        searchert = (Button)findViewById(R.id.searchbut);
        searchert.setTypeface(FontManager.regularTypeface);
        searchert.setBackgroundColor(Color.parseColor("#22ffffff"));
        searchert.setTextColor(ThemeColors.mutedTextColor);
        searchert.setOnTouchListener(new ButtonTouchListener(this));
        searchert.setOnClickListener(new SearchClickListener(this));

        loadingbar = (LinearLayout)findViewById(R.id.loadingbar);
        ((TextView)findViewById(R.id.loadtext)).setTypeface(FontManager.regularTypeface);

        resultList = (ListView)findViewById(R.id.lay0);
        this.resultList.setDividerHeight(0);
        this.resultList.setFadingEdgeLength(0);
        this.resultList.setSelector(R.drawable.nothumb);
        // The list starts with SearchPromptAdapter, with no dividers, no fading edges and a
        // selector from R.drawable.nothumb.
        resultList.setAdapter(new SearchPromptAdapter(this));
        // From API 14 on, the overscroll glow is turned off and the friction is lowered so that
        // flings travel farther.
        if (Build.VERSION.SDK_INT >= 14) {
        	resultList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        	resultList.setFriction(0.0025f);
        }
        
        final TextView txtHead = (TextView) findViewById(R.id.TextView_small_header);
        txtHead.setTypeface(FontManager.boldTypeface);
        txtHead.setText(getString(R.string.artist_tuner).toUpperCase());
        // The loading bar starts hidden.
        loadingbar.setVisibility(View.GONE);
        
        super.initControlsAndAds();
	}
        
	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
	}
	
	 @Override
     public void onResume() {
		super.onResume();
		Intent mieIntent = new Intent(getApplicationContext(),PlaybackService.class);
		playbackConnection = new ArtistTunerServiceConnection(this);
		startService(mieIntent);
		// Flags 0 do not create the service, so startService runs first.
		bindService(mieIntent, playbackConnection,  0);

    	// prefs comes from MediaActivity; the fullscreen preference is on by default and toggles
    	// LinearLayout02 and the opposite window flags.
    	if (prefs.getBoolean("fullscreen_check", true)) {
    		
    		findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    	}
		else{
			findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
    	
    	// The volume text is repainted only when the accent color has changed since it was last
    	// applied.
    	if(textColor != ThemeColors.accentColor){
    		textColor = ThemeColors.accentColor;
        	volumeText.setTextColor(textColor);
       	
    	}
    	
    }
        
    @Override
	public void onPause(){
		super.onPause();
		try{
			// Pairs with the bind in onResume; an exception from a connection that is not bound is
			// swallowed.
			unbindService(playbackConnection);
		}catch(Exception ex){
			// service was not bound
		}
	}
    
    @Override
	public void onDestroy() {
		// cancel(true) may interrupt a search that is still running, so it does not outlive the
		// screen.
		if(searchTask != null){
			searchTask.cancel(true);
		}
		MusicInfoUtils.recycleView(findViewById(android.R.id.content));

		super.onDestroy();
	}
    
}
