/*
 * Podcast browser with three pivot pages. Subscribed podcasts and listening history are read from
 * the local database on every resume, and featured podcasts are downloaded in the background when
 * the screen is created. onCreate builds the lists, adapters and image loaders, then starts one
 * FeaturedLoadTask2 for each entry in featuredUrls, paired with its display name. fetchJsonResults
 * is a static helper that downloads a URL and returns the "results" array of its JSON. onDestroy
 * cancels any unfinished downloads and closes the cursors and image loaders.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Podcast browser with pivots for subscribed podcasts, listening history
 * and featured podcasts.
 */


@SuppressWarnings("unused")
public class PodastsList extends MediaActivity implements AdapterView.OnItemClickListener{
	/**
	 * Re-queried on every onResume, and the previous cursor is closed before it is replaced.
	 */
	Cursor subscribedCursor;
    Cursor historyCursor;
	PodcastListAdapter subscribedAdapter;
    PodcastListAdapter2 featuredAdapter;
    FeaturedAdapter historyAdapter;
    private ListView featuredList;
    private ListView historyList;
    ListView subscribedList;
	ImageLoader2 imageCache;
    ImageLoader4 artworkLoader;
    private WPPivotControl pivotControl;
    /**
     * Set from the row count of the subscription query. onItemClick uses it to decide whether a
     * tap opens a podcast or the search picker.
     */
    Boolean hasSubscriptions = false;
	Boolean hasFeatured = false;
    Boolean hasHistory = false;
    String loadingMessage;
    int thumbnailSize;
    int rowHeight;
    LayoutInflater inflater = null;
    /**
     * Most entries are search queries that return JSON with a "results" array; the last is a
     * different file URL. Each index pairs with the same index in featuredNames, so the two arrays
     * must stay the same length.
     */
    private String[] featuredUrls = {"https://itunes.apple.com/search?parameterkeyvalue&term=npr&entity=podcast&media=podcast&limit=6",
            "https://itunes.apple.com/search?parameterkeyvalue&term=bbc+news&entity=podcast&media=podcast&limit=6",
            "https://itunes.apple.com/search?parameterkeyvalue&term=NYT&entity=podcast&media=podcast&limit=6",
            "https://itunes.apple.com/search?parameterkeyvalue&term=KEXP%20music&entity=podcast&media=podcast&limit=6",
            "http://featured.example/podcasts/featuredother.txt"};
    private String[] featuredNames = {"National Public Radio",
            "BBC",
            "The New York Times",
            "KEXP",
            "Noteworthy"};
    /**
     * Holds one task per URL so that onDestroy can cancel downloads that have not finished.
     */
    private FeaturedLoadTask2[] featuredTasks = new FeaturedLoadTask2[featuredUrls.length];
    View.OnClickListener clickListener = new PodcastClickListener(this);
    View.OnLongClickListener longClickListener = new PodcastLongClickListener(this);
    private final String artworkKey ="artworkUrl600";
    private final String collectionNameKey ="collectionName";
    private final String artistNameKey ="artistName";
    private final String feedUrlKey ="feedUrl";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merge_tri_pivot);
        Database.open(getApplicationContext());
        super.initTopBar();
        // Converts 100 dp and 70 dp to pixels for the current screen density. At density 2.0, for
        // example, thumbnails are 200 px and rows 140 px.
        thumbnailSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        rowHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        loadingMessage = getString(R.string.loading_featured_podcasts);

        TextView smallHeader = (TextView)findViewById(R.id.TextView_small_header);
        smallHeader.setTypeface(FontManager.boldTypeface);
        smallHeader.setText(getString(R.string.podcasts).toUpperCase());

        // Pages 0, 1 and 2 are subscribed, history and featured. The list views bind as lay0 for
        // subscribed, lay2 for history and lay1 for featured, which is not their numeric order.
        pivotControl = (WPPivotControl)findViewById(R.id.mPivot);
        pivotControl.setHeader(0, R.string.subscribed)
                .setHeader(1, R.string.history)
                .setHeader(2, R.string.featured);

        imageCache = new ImageLoader2(this);
        artworkLoader = new ImageLoader4(this, thumbnailSize);
		subscribedList = (ListView)findViewById(R.id.lay0);
        subscribedList.setSelector(R.drawable.nothumb);
        subscribedList.setDividerHeight(0);
        // Long clicks on subscribed rows go to their own listener. Plain clicks are handled by
        // this activity's onItemClick, which is set further down.
        subscribedList.setOnItemLongClickListener(new SubscribedPodcastLongClickListener(this));

        historyList = (ListView)findViewById(R.id.lay2);
        historyList.setSelector(R.drawable.nothumb);
        historyList.setDividerHeight(0);

        featuredList = (ListView)findViewById(R.id.lay1);
        featuredList.setSelector(R.drawable.nothumb);
        featuredList.setDividerHeight(0);
        featuredList.setOnItemClickListener(new HistoryItemClickListener(this));
        featuredList.setOnItemLongClickListener(new HistoryItemLongClickListener(this));


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            subscribedList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            subscribedList.setFriction(0.0025F);

            historyList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            historyList.setFriction(0.0025F);

            featuredList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            featuredList.setFriction(0.0025F);
        }

        inflater = this.getLayoutInflater();
		subscribedList.setOnItemClickListener(this);
        subscribedAdapter = new PodcastListAdapter(this);
		subscribedList.setAdapter(subscribedAdapter);

        historyAdapter = new FeaturedAdapter(this);
        historyList.setAdapter(historyAdapter);

        featuredAdapter = new PodcastListAdapter2(this);
        featuredList.setAdapter(featuredAdapter);

        // From Honeycomb on, plain execute() runs AsyncTasks one after another. The thread pool
        // executor lets the five downloads run at the same time. Each task receives its URL and
        // its display name.
        for(int i = 0; i < featuredUrls.length; i++){
            featuredTasks[i] = new FeaturedLoadTask2(this);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                featuredTasks[i].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, featuredUrls[i], featuredNames[i]);
            else
                featuredTasks[i].execute(featuredUrls[i], featuredNames[i]);
        }

        super.initControlsAndAds();
    }

    /**
     * Reads the response line by line, trims each line and joins the lines with no separator. Any
     * network or read error is swallowed and leaves the buffer empty. Parsing that empty text then
     * throws JSONException, so callers see every failure as that exception.
     */
    static JSONArray fetchJsonResults(String feedUrl) throws JSONException{
        InputStream feedStream = null;
        StringBuilder itunesData = new StringBuilder();
        try{
            URL iTunesSearch = new URL(feedUrl);
            feedStream = iTunesSearch.openStream();
            BufferedReader bw = new BufferedReader(new InputStreamReader(feedStream, "UTF-8"));
            String r = null;
            while((r = bw.readLine()) != null)
                itunesData.append(r.trim());
        }catch(Exception e){
        }
        finally{
            // closeQuietly ignores a null stream, which covers the case where openStream failed.
            IOUtils.closeQuietly(feedStream);
        }

        // Also throws when the body parses but has no "results" array.
        return new JSONObject(itunesData.toString()).getJSONArray("results");

    }

    @Override
    protected void onNewIntent(Intent intent){
        // Replaces the stored intent so that later getIntent() calls return the newest one.
        setIntent(intent);
    }

     @Override
     public void onResume(){
         super.onResume();

         Intent serviceIntent = new Intent(this, PlaybackService.class);
         // A fresh connection is made on each resume. startService comes first because binding
         // with flags 0 does not create the service.
         playbackConnection = new PlaybackServiceConnection7(this);
         startService(serviceIntent);
         bindService(serviceIntent, playbackConnection, 0);

         if(prefs.getBoolean("fullscreen_check", true)){
             findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
             getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
             getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
         }
         else{
             findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
             getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
             getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
         }

		// Both queries run on every resume, so changes made while the screen was away appear when
		// the user returns.
		try{
            if(subscribedCursor != null)
                subscribedCursor.close();
			subscribedCursor = Database.query("SELECT NAME, OWNER, LINK, IMGURL FROM SUBPODCAST", null);
            if(subscribedCursor != null)
                hasSubscriptions = subscribedCursor.getCount() > 0;
            if(subscribedAdapter != null)
                subscribedAdapter.notifyDataSetChanged();

            // The isClosed check prevents closing a cursor a second time.
            if(historyCursor != null && !historyCursor.isClosed())
                historyCursor.close();
            // The inner join matches each history row to its episode by history link and episode
            // URL, so history entries with no stored episode are left out.
            historyCursor = Database.query("SELECT HISTPODCAST.POD_TITLE, HISTPODCAST.POD_LINK, HISTPODCAST.POD_IMGURL, HISTPODCAST.POD_DURATION," +
                    " HISTPODCAST.POD_LOCATION, PODCASTEP.EP_SUMMARY FROM HISTPODCAST INNER JOIN PODCASTEP WHERE HISTPODCAST.POD_LINK = PODCASTEP.EP_URL", null);
            if(historyCursor != null)
                hasHistory = historyCursor.getCount() > 0;
            if(featuredAdapter != null)
                featuredAdapter.notifyDataSetChanged();

		}catch(Exception e){e.printStackTrace();}
    }

    @Override
    public void onPause(){
        super.onPause();
        // Cursors are closed only when the activity is finishing. When it is merely paused they
        // stay open, and the next onResume closes and replaces them.
        if(isFinishing()){
            if(subscribedCursor != null)
                subscribedCursor.close();
            if(historyCursor != null)
                historyCursor.close();
        }

		try{
			unbindService(playbackConnection);
		} catch (Exception e) { }

        // Frees image memory while the screen is in the background; the loaders themselves live
        // until onDestroy.
        if(imageCache != null){
            imageCache.clearMemory();
        }
        if(artworkLoader != null)
            artworkLoader.trimMemory();
    }



    @Override
    public void onDestroy() {

        // cancel(true) may interrupt a download that is running. Each slot is cleared either way,
        // and the try keeps one failure from stopping the loop.
        for(int i = 0; i < featuredUrls.length; i++)
        try{
            if(featuredTasks[i] != null)
                featuredTasks[i].cancel(true);
            featuredTasks[i] = null;
        }catch(Exception e){}

        inflater = null;
        subscribedList.setAdapter(null);
        historyList.setAdapter(null);
        featuredList.setAdapter(null);
        subscribedAdapter = null;
        historyAdapter = null;
        featuredAdapter = null;
        // The isClosed checks skip cursors that onPause already closed while finishing.
        if(subscribedCursor != null && !subscribedCursor.isClosed())
            subscribedCursor.close();
        if(historyCursor != null && !historyCursor.isClosed())
            historyCursor.close();
        if(imageCache != null){
            imageCache.destroy();
            imageCache = null;
        }
        if(artworkLoader != null){
            artworkLoader.shutdown();
            artworkLoader = null;
        }
        MusicInfoUtils.recycleView(findViewById(android.R.id.content));
        super.onDestroy();
    }

    @Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// When there are no subscriptions, or when row 0 is tapped, the search picker opens
		// instead of a podcast.
		if(hasSubscriptions && position != 0){
			try{
				// The title view's tag carries the feed link and the album image view's tag
				// carries the artwork link. If a row lacks these views, or a tag is not a String,
				// the exception is swallowed and nothing opens.
				String href = (String)view.findViewById(R.id.TextView_rowsong).getTag();
				Intent podcastPref = new Intent(this, PodcastLinkSelected.class);
				podcastPref.putExtra("name", ((TextView)view.findViewById(R.id.TextView_rowsong)).getText());
				String albumHref = (String)view.findViewById(R.id.TextView_rowsong).getTag();
				podcastPref.putExtra("link", albumHref);
				String imgHref = (String)view.findViewById(R.id.ImageView_album).getTag();
				podcastPref.putExtra("imglink", imgHref);
				startActivity(podcastPref);
			}catch(Exception e){}
		}
        else{
            Intent searchResults = new Intent(getApplicationContext(), PodcastSearchResultsPicker.class);
            startActivity(searchResults);
        }

	}

}
