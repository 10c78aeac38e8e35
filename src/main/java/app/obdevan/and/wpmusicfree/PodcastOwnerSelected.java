/*
 * Lists the podcasts of one artist, named by the podcast_artist_name extra, found through the
 * iTunes Search API. onCreate sets up the list and its listeners and starts PodcastOwnerLoadTask,
 * whose background step runs searchPodcasts and whose onPostExecute installs
 * PodcastOwnerListAdapter. The adapter stores the result count in page and the results array in
 * results, both activity fields.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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

public class PodcastOwnerSelected extends MediaActivity{
	
	ProgL lod;
	WPPivotControl pivotControl;
	ListView podcastList;
	ImageLoader2 lifecycleHelper;
	int itemSize;
	String artistName;
	int page = 0;
    JSONArray results = null;
	private TextView headerView;
    private View contentView;
    private int themeColor = ThemeColors.accentColor;
    
	@Override
	public void onCreate(Bundle b){
		super.onCreate(b);
		setContentView(R.layout.merge_dual_pivot);
		contentView = findViewById(android.R.id.content);
		lod = (ProgL) findViewById(R.id.loadingbar);
		lod.setTint(ThemeColors.accentColor);
		lod.show();
		// 140 dp in pixels, passed to the image loader as the target size for the list.
		itemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, getResources().getDisplayMetrics());
		lifecycleHelper = new ImageLoader2(this);
		super.initTopBar();
		headerView = (TextView) findViewById(R.id.TextView_small_header);
		headerView.setTypeface(FontManager.boldTypeface);
		podcastList = (ListView) findViewById(R.id.lay1);
		podcastList.setSelector(R.drawable.nothumb);
		if(Build.VERSION.SDK_INT>=14){
			podcastList.setOverScrollMode(FrameLayout.OVER_SCROLL_NEVER);
			podcastList.setFriction(0.0025f);
		}
		podcastList.setOnItemClickListener(new PodcastOwnerItemClickListener(this));
		podcastList.setOnItemLongClickListener(new PodcastOwnerItemLongClickListener(this));
		pivotControl = (WPPivotControl) findViewById(R.id.mPivot);
		pivotControl.setHeader(0, R.string.podcasts).setHeader(1, "");
		pivotControl.currentList();
		artistName = getIntent().getExtras().getString("podcast_artist_name");
		headerView.setText(artistName.toUpperCase());
		super.initControlsAndAds();
		new PodcastOwnerLoadTask().execute();
		
		
	}
	
	private class PodcastOwnerLoadTask extends AsyncTask<Void, Void, JSONArray>{

		@Override
		protected JSONArray doInBackground(Void... args) {
			try {
				return searchPodcasts(artistName);
			} 
			catch (JSONException e) {
				return null;
			}

		}
		
		@Override
		protected void onPostExecute(JSONArray res){
			
			
			// A failed search yields null, giving a count of 0 and an empty list.
			int totalResults = res == null ? 0 : res.length();
			PodcastOwnerListAdapter g = new PodcastOwnerListAdapter(totalResults);
			pivotControl.setPanelAdapter(0, g, new String[]{""});
			
			// The adapter is attached before swapCursor sets results, so getCount reports 0 until
			// then and notifyDataSetChanged refreshes the list.
			g.swapCursor(res);	
			g = null;
			
			
			
			if(lod!=null) lod.hide();
			// The image loader is bound only once rows exist; it is null after onDestroy.
			if(lifecycleHelper!=null) lifecycleHelper.addViewAsTarget(podcastList, itemSize);
		}
		
	}
	
	/**
	 * Panel 0 adapter: one row per podcast of the results handed to swapCursor, bound by
	 * PodcastOwnerAdapter. The count given first is the result count the listeners check.
	 */
	private class PodcastOwnerListAdapter extends BaseAdapter{
		private final PodcastOwnerAdapter rows = new PodcastOwnerAdapter(PodcastOwnerSelected.this, (byte) 0);

		PodcastOwnerListAdapter(int count){
			// page takes the result count, not a page number: 12 results give page 12.
			page = count;
		}

		final void swapCursor(JSONArray res){
			results = res;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Empty until swapCursor hands over the results.
			return (results == null) ? 0 : rows.getCount();
		}

		@Override
		public Object getItem(int position) {
			return rows.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return rows.getItemId(position);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			return rows.getView(position, view, parent);
		}
	}
	
	/**
	 * Shows the connection error on the UI thread, as the search runs on the task's thread.
	 */
	private class ConnectionErrorToast implements Runnable{
		@Override
		public void run() {
			WPToast.makeText(getApplicationContext(), getString(R.string.connection_error)).show();
		}
	}
	
	final JSONArray searchPodcasts(String artist) throws JSONException{
		StringBuilder builder = new StringBuilder();
		try{
			// Asks for up to 50 podcasts whose artist matches the URL-encoded name.
			URL url3 = new URL("https://itunes.apple.com/search?parameterkeyvalue&term=" + URLEncoder.encode(artist, "UTF-8") + "&entity=podcast&media=podcast&limit=50&attribute=artistTerm");
			BufferedReader reader = new BufferedReader(new InputStreamReader(url3.openStream(),"UTF-8"));
			
			String n;
			
			while((n=reader.readLine())!=null){
				// Lines are trimmed and joined into one JSON text.
				builder.append(n.trim());
			}
		}
		catch(ClientProtocolException exw){
			// Any failure to reach or read the search posts the error toast to the UI thread and
			// finishes the activity, but this method continues.
			runOnUiThread(new ConnectionErrorToast());
			finish();
		}
		catch(Exception re){
			runOnUiThread(new ConnectionErrorToast());
			finish();
		}

		// After a failure builder is empty, so this throws JSONException and doInBackground
		// returns null; a reply without a results array throws the same way.
		JSONObject m = new JSONObject(builder.toString());
		
		JSONArray l = m.getJSONArray("results");
		
		return l;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		final Intent q = new Intent(getApplicationContext(), PlaybackService.class);
		playbackConnection = new PodcastOwnerServiceConnection(this);
		startService(q);
		// Binds with flags 0 to the service started just above; onPause unbinds it on each pause.
		bindService(q, playbackConnection, 0);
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
		// Recolours the volume text if the accent colour changed while paused.
		if(themeColor!=ThemeColors.accentColor){
			themeColor = ThemeColors.accentColor;
			volumeText.setTextColor(themeColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(this.lifecycleHelper!=null) lifecycleHelper.clearMemory();
		try{
			// unbindService throws when nothing is bound, which is ignored.
			unbindService(playbackConnection);
		}
		catch(Exception pp){
			
		}
		

	}

	@Override
	public void onDestroy() {
		// Detaches the adapter and frees cached images before the views are recycled.
		podcastList.setAdapter(null);
		if(lifecycleHelper!=null){lifecycleHelper.destroy();lifecycleHelper=null;};
		MusicInfoUtils.recycleView(contentView);
		super.onDestroy();
	}
	
	


}
