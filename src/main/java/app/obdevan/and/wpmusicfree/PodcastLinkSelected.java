/*
 * Shows one podcast's episodes, taken from the local database when they were stored under the
 * current day stamp and otherwise downloaded from the feed, with subscribe and options buttons
 * below. onCreate reads the name, link and image link extras, opens the cached episode cursor and
 * the subscription state, and through updateNeeded decides whether EpisodeLoadTask refetches the
 * feed with fetchEpisodes or only fills the group metadata with loadPodcastInfo. The task's
 * onPostExecute then binds the cursor jin to the pivot panels and wires the buttons, so jin,
 * hasVideo, imageUrl, owner, genre and description are shared between the UI thread and the
 * background work. Names, links and most text columns are stored URL-encoded in UTF-8 and decoded
 * on read.
 */
package app.obdevan.and.wpmusicfree;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPButtonView;
import com.taltelio.android.wp7ui.widget.WPPivotControl;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class PodcastLinkSelected extends MediaActivity{
	String podcastName;
	String podcastLink;
	String imageLink;
	/**
	 * Cleared in onCreate when the cached rows carry today's day stamp; the background task then
	 * skips the download and only loads group metadata.
	 */
	boolean updateNeeded = true;
	boolean subscribed = false;
	/**
	 * Cursor over this podcast's episode rows: kept open in onCreate when the cache is current,
	 * otherwise re-queried in onPostExecute after a refetch, and closed in onDestroy.
	 */
	Cursor jin;
	
	// Column tokens for the podcast group table
	private final String ownerColumn = "OWNER";
	private final String linkColumn = "LINK";
	private final String nameColumn = "NAME";
	private final String genreColumn = "GENRE";
	private final String descColumn = "DESC";
	private final String imageColumn = "IMAGE";
	private final String groupTable = "PODCASTGRP";
	
	// The column tokens for episodes table
    private final String episodeTitleColumn = "EP_TITLE";
    private final String episodeAuthorColumn = "EP_AUTHOR";
    private final String episodeSummaryColumn = "EP_SUMMARY";
    private final String episodeInfoColumn = "EP_INFO";
    private final String episodeUrlColumn = "EP_URL";
    private final String episodePubDateColumn = "EP_PUBDATE";
    private final String episodeFancyTextColumn = "EP_FANCYTEXT";
    private final String episodeDurationColumn = "EP_DURATION";
    private final String episodeIsAudioColumn = "EP_ISAUDIO";
    private final String keepColumn = "KEEP";
    private final String episodeTable = "PODCASTEP";
    
    // Subscription settings table
    private final String subscriptionTable = "PODCASTSUBSETTINGS";
    
    private EpisodeLoadTask jina;
    ImageLoader2 lifecycleHelper;
    ProgL lod;
	OnClickListener episodeClickListener;
	OnLongClickListener episodeLongClickListener;
	OnClickListener leftClickListener;
	OnClickListener rightClickListener;
	WPButtonView optionsButton;
	LinearLayout bottomScrollbar;
	WPPivotControl pivotControl;
	ListView firstList;
	ListView secondList;
	private TextView headerView;
    private View contentView;
    int thumbWidth;
    int thumbHeight;
    Boolean enabled = false;
    /**
     * Set when any episode is not audio, either from the cached EP_ISAUDIO column or while
     * fetchEpisodes inserts rows; together with APP_MODE 3 it enables the second panel.
     */
    boolean hasVideo = false;
    WPButtonView subscribeButton;
    /**
     * Podcast metadata filled on the background thread by loadPodcastInfo or fetchEpisodes and
     * written back to the group table.
     */
    String imageUrl = "";
    String description = "";
    String owner = "";
    String genre = "";
    app.obdevan.and.wpmusicfree.PodcastLoadTask lo;
    private int themeColor = ThemeColors.accentColor;
    
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.merge_dual_pivot);
		final Intent q = getIntent();
		final Bundle getAttribs = q.getExtras();
		podcastName = getAttribs.getString("name");
		podcastLink = getAttribs.getString("link");
		imageLink = getAttribs.getString("imglink");
		final NotificationManager mm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Removes the notification whose id is the hash of the podcast name, if one is showing.
		mm.cancel(podcastName.hashCode());
		lod = (ProgL) findViewById(R.id.loadingbar);
		lod.setTint(ThemeColors.accentColor);
		lod.show();
		// Converts 160 by 100 dp to pixels; at a density of 2 this gives 320 by 200.
		thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
		thumbHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
		lifecycleHelper = new ImageLoader2(this);
		contentView = findViewById(android.R.id.content);
		bottomScrollbar = (LinearLayout) findViewById(R.id.bottom_scrollbar);
		super.initTopBar();
		headerView = (TextView) findViewById(R.id.TextView_small_header);
		headerView.setTypeface(FontManager.boldTypeface);
		headerView.setText(podcastName.toUpperCase());
        
        
        
		firstList = (ListView) findViewById(R.id.lay1);
		firstList.setSelector(R.drawable.nothumb);
		secondList = (ListView) findViewById(R.id.lay2);
		secondList.setSelector(R.drawable.nothumb);
		if(Build.VERSION.SDK_INT>=14){
			firstList.setOverScrollMode(FrameLayout.OVER_SCROLL_NEVER);
			firstList.setFriction(0.0025f);
			secondList.setOverScrollMode(FrameLayout.OVER_SCROLL_NEVER);
			secondList.setFriction(0.0025f);
		}
		pivotControl = (WPPivotControl) findViewById(R.id.mPivot);
		pivotControl.setHeader(0, R.string.episodes).setHeader(1, "");
		pivotControl.currentList();
		// Day stamp compared with the stored one to decide whether the episodes must be reloaded
		Calendar tempo = Calendar.getInstance();
		// The stamp is a sum, so day 40 of year Y gives Y + 40; fetchEpisodes and loadPodcastInfo
		// write the same sum into QD.
		int dor = tempo.get(Calendar.DAY_OF_YEAR) + tempo.get(Calendar.YEAR);
        int dorb = 0;
		Database.open(getApplicationContext());
        try{
			// Name and link are stored URL-encoded, so they are encoded here to match. Only the
			// first row's QD is read, since fetchEpisodes writes the same stamp into every row of
			// a batch.
			jin = Database.query("SELECT * FROM " + episodeTable + " WHERE " + nameColumn + " = " + "'" + URLEncoder.encode(podcastName, "UTF-8") + "' AND " + linkColumn + " = " + "'" + URLEncoder.encode(podcastLink, "UTF-8") + "'", null);
			
			if(jin.getCount()>0){
				jin.moveToFirst();
				dorb = jin.getInt(jin.getColumnIndex("QD"));
				
				
			}
			// Any row in SUBPODCAST means subscribed; here the link is matched raw with single
			// quotes doubled, not URL-encoded as in the episode table.
			Cursor balls = Database.query("SELECT * FROM SUBPODCAST WHERE " + nameColumn + " = " + "'" + URLEncoder.encode(podcastName, "UTF-8") + "' AND " + linkColumn + " = " +"'"+podcastLink.replace("'", "''")+"'",null);
			subscribed = balls.moveToFirst();
			balls.close();
        }
        catch(Exception yu){
        	
        }
        
        // A matching stamp keeps the cached cursor for the panels and scans it only until the
        // first video row (EP_ISAUDIO 0). No cached rows, or a failed query, leave dorb at 0,
        // which never equals a stamp, so the task refetches; a stale cursor is closed here and
        // re-queried after the download.
        if(dorb==dor){
        	updateNeeded=false;
        	for(boolean more = jin.moveToFirst(); more && !hasVideo; more = jin.moveToNext()) hasVideo = jin.getInt(jin.getColumnIndex(episodeIsAudioColumn))==0;
        }
        else if(jin!=null){
        	jin.close();
        }
		
		
		episodeClickListener = new LinkItemClickListener(this);
		episodeLongClickListener = new LinkItemLongClickListener(this);
		
		super.initControlsAndAds();
		// Both buttons share these params with weight 50, so they split the bar evenly.
		LinearLayout.LayoutParams teep = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		teep.weight = 50f;
		teep.leftMargin = 12;
		teep.rightMargin = 12;
		
		subscribeButton = new WPButtonView(this);
		subscribeButton.setAccentFill(false);
		subscribeButton.setLayoutParams(teep);
		
		// onPostExecute attaches one of these to the subscribe button according to the subscribed
		// flag: unsubscribe when subscribed, subscribe otherwise.
		leftClickListener = new UnsubscribeClickListener(this);
		rightClickListener = new SubscribeClickListener(this);

		optionsButton = new WPButtonView(this);
		optionsButton.setAccentFill(false);
		optionsButton.setLayoutParams(teep);
		optionsButton.setText(R.string.options);
		optionsButton.setOnClickListener(new SubscriptionOptionsClickListener(this));
		int dominformation = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
		bottomScrollbar.setPadding(0, dominformation, dominformation, dominformation);
		if(Build.VERSION.SDK_INT>=9) bottomScrollbar.addView(optionsButton);
		bottomScrollbar.addView(subscribeButton);
		// On SDK 11 and later plain execute() is serial, so the thread pool is named to let this
		// load run alongside other tasks.
		jina = new EpisodeLoadTask();
		if(Build.VERSION.SDK_INT>=11) jina.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else jina.execute();
		
	}
	

	/**
	 * Builds an HTML snippet of author, posted date, duration and info for the row at pos. A value
	 * that is null or fails to decode becomes "N/A", which has exactly 3 characters and so fails
	 * the length > 3 test and is left out, as is any value of 3 characters or fewer. Any other
	 * failure returns what was built so far, possibly empty.
	 */
	static String buildEpisodeHtml(Cursor cursor, int pos) {
		StringBuilder builder = new StringBuilder();
		String string = null;
		try{
		cursor.moveToPosition(pos);
		try{
		string = cursor.getString(cursor.getColumnIndex("EP_AUTHOR"));
		string = URLDecoder.decode(string, "UTF-8");
		}
		catch(Exception ex){
			string = "N/A";
		}
		if(string.length()>3) builder.append("<br /><font color=\"grey\">").append("AUTHOR: ").append("</font>").append(string);
		string = null;
		try{
			string = cursor.getString(cursor.getColumnIndex("EP_PUBDATE"));
			string = URLDecoder.decode(string, "UTF-8");
		}
		catch(Exception ex){
			string = "N/A";
		}
		if(string.length()>3) builder.append("<br /><font color=\"grey\">").append("POSTED: ").append("</font>").append(string);
		string = null;
		try{
			string = cursor.getString(cursor.getColumnIndex("EP_DURATION"));
			string = URLDecoder.decode(string, "UTF-8");
		}
		catch(Exception ex){
			string = "N/A";
		}
		if(string.length()>3) builder.append("<br /><font color=\"grey\">").append("DURATION: ").append("</font>").append(string);
		string = null;
		try{
			string = cursor.getString(cursor.getColumnIndex("EP_INFO"));
			string = URLDecoder.decode(string, "UTF-8");
		}
		catch(Exception ex){
			string = "N/A";
		}
		if(string.length()>3) builder.append("<br />").append("<br />").append(string);
		
		}
		catch(Exception ex){
		}
		
		return builder.toString();
	}
	
	/**
	 * A type counts as video only when it mentions video and not audio; null or a type naming
	 * neither counts as audio, so "video/mp4" gives false and "application/octet-stream" gives
	 * true.
	 */
	private static boolean isAudioType(String type){
		boolean returnVal = true;
		try{
			type = type.toLowerCase();
			if(type.contains("audio")) returnVal=true;
			else if(type.contains("video")) returnVal=false;
		}
		catch(Exception ex){
			returnVal = true;
		}
		return returnVal;
	};
	
	/**
	 * Runs loadPodcastInfo in the background; results land in the activity fields and the returned
	 * document is always null.
	 */
	private class PodcastLoadTask extends AsyncTask<Void, Void, Document>{

		
		@Override
		protected Document doInBackground(Void... infoe) {
			org.jsoup.nodes.Document bazoom = null;
			try {

				loadPodcastInfo(podcastLink);
				
			} 
			
			catch (IOException e) {
				e.printStackTrace();
			}
			
			return bazoom;
		}
		
		
	};
	
	/**
	 * Fills owner, genre, image URL and description from the group row for this name and link;
	 * only when no row exists does it download the feed at link and cache a new group row stamped
	 * with today's QD. A failed download throws IOException before any field changes.
	 */
	final void loadPodcastInfo(String link) throws IOException{
		Cursor ret = Database.query("SELECT " + ownerColumn + ", " + genreColumn + ", " + imageColumn + ", " + descColumn + " FROM " + groupTable + " WHERE " + nameColumn + " = " + "'" + URLEncoder.encode(podcastName, "UTF-8") +"' AND " + linkColumn + " = " + "'" + URLEncoder.encode(podcastLink, "UTF-8")+"'", null);
		if(ret!=null && ret.getCount()>0 && ret.moveToFirst()){
			owner = URLDecoder.decode(ret.getString(0), "UTF-8");
			genre = URLDecoder.decode(ret.getString(1), "UTF-8");
			imageUrl = URLDecoder.decode(ret.getString(2), "UTF-8");
			description = URLDecoder.decode(ret.getString(3), "UTF-8");
			ret.close();
		}
		else{
			if(ret!=null) ret.close();
			Document d = Jsoup.connect(link)
			.timeout(10000).followRedirects(true).ignoreContentType(true).get();
			try{
				// Jsoup's ns|tag syntax matches itunes:author; with no match first() is null and
				// the catch falls back to the text of all matches, which is then empty.
				owner = d.select("itunes|author").first().text();
			}
			catch(Exception ae){
				owner = d.select("itunes|author").text();
			}

			try{
				genre = d.select("itunes|category").first().attr("text");
			}
			catch(Exception me){
				// With no category, the genre falls back to the owner text.
				genre = owner;
			}
			try{
				description = MusicInfoUtils.stripHtml(d.select("itunes|summary").first().text());
			}
			catch(Exception pp){
				try{
					description = MusicInfoUtils.stripHtml(d.select("itunes|summary").text());
				}
				catch(Exception k){
					
				}
				
			}
			
			// An image link from the intent wins; otherwise the feed's itunes:image href is used
			// and kept in imageLink. A feed without itunes:image makes first() null and throws out
			// of this method.
			if(imageLink==null) {
				imageUrl = d.select("itunes|image").first().attr("href");
				imageLink = imageUrl;
			}
			else{
				imageUrl = imageLink;
			}
			// The group row is cached only while the database is open; the transaction wraps the
			// single insert.
			if(Database.isOpen()){
				Database.beginTransaction();
				ContentValues newEpisodeGroup = new ContentValues();
				Calendar calendar = Calendar.getInstance();
				int dayStamp = calendar.get(Calendar.DAY_OF_YEAR) + calendar.get(Calendar.YEAR);
				newEpisodeGroup.put("QD", dayStamp);
				newEpisodeGroup.put(ownerColumn, URLEncoder.encode(owner, "UTF-8"));
				newEpisodeGroup.put(genreColumn, URLEncoder.encode(genre, "UTF-8"));
				newEpisodeGroup.put(descColumn, URLEncoder.encode(description, "UTF-8"));
				newEpisodeGroup.put(imageColumn, URLEncoder.encode(imageUrl, "UTF-8"));
				newEpisodeGroup.put(nameColumn, URLEncoder.encode(podcastName, "UTF-8"));
				newEpisodeGroup.put(linkColumn, URLEncoder.encode(podcastLink, "UTF-8"));
				Database.insert(groupTable, newEpisodeGroup);
				Database.setTransactionSuccessful();
				Database.endTransaction();
			}
		}
		
	}
	
	/**
	 * Downloads the feed and, inside one transaction, replaces this podcast's cached episodes and
	 * group row, giving every row the same QD stamp fq that onCreate later compares. Any failure
	 * ends the transaction without marking it successful and is rethrown to EpisodeLoadTask.
	 */
	final void fetchEpisodes(String downloadLink){
		boolean inTransaction = false;
		try {
			org.jsoup.nodes.Document pocoLoco = Jsoup.connect(downloadLink)
					.timeout(10000).followRedirects(true).ignoreContentType(true).get();
			Elements itemCradle = pocoLoco.select("item");
			try{
				owner = pocoLoco.select("itunes|author").first().text();
			}
			catch(Exception ae){
				owner = pocoLoco.select("itunes|author").text();
			}

			try{
				genre = pocoLoco.select("itunes|category").first().attr("text");
			}
			catch(Exception me){
				genre = owner;
			}
			try{
				description = MusicInfoUtils.stripHtml(pocoLoco.select("itunes|summary").first().text());
			}
			catch(Exception pp){
				try{
					description = MusicInfoUtils.stripHtml(pocoLoco.select("itunes|summary").text());
				}
				catch(Exception k){
					
				}
				
			}
			
			String pubDate2;
			SimpleDateFormat date2 = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US);
			// date2 parses the feed's pubDate with English day and month names in the US locale;
			// date3 reformats it without time or zone in the device locale.
			SimpleDateFormat date3 = new SimpleDateFormat("EEE, d MMM yyyy");
			Calendar calendar = Calendar.getInstance();
			int fq = calendar.get(Calendar.DAY_OF_YEAR) + calendar.get(Calendar.YEAR);
			Database.beginTransaction();
			inTransaction = true;
			Database.delete(episodeTable, nameColumn + " = " + "'" + URLEncoder.encode(podcastName, "UTF-8") +"' AND " + linkColumn + " = " + "'" + URLEncoder.encode(podcastLink, "UTF-8")+"'");
			// Group rows are deleted by name alone, so a row with the same name under another link
			// is removed too.
			Database.delete(groupTable, nameColumn + " = " + "'" + URLEncoder.encode(podcastName, "UTF-8")+"'");
			
			int itemNum = itemCradle.size();

			for (int i = 0; i < itemNum; i++) {
				ContentValues r = new ContentValues();
				
				
				// The itunes:summary text goes whole into EP_INFO and at most its first 180
				// characters into EP_SUMMARY; a 500-character summary gives a 180-character
				// EP_SUMMARY. A summary of 10 characters or fewer counts as missing, and the
				// item's description element is used instead, its put calls replacing the earlier
				// EP_INFO.
				try{
					String info = MusicInfoUtils.stripHtml(itemCradle.get(i).select("itunes|summary").text());
					r.put(episodeInfoColumn, URLEncoder.encode(info, "UTF-8"));
					if(info.length()>180){
						info = info.substring(0, 180);
						r.put(episodeSummaryColumn, URLEncoder.encode(info, "UTF-8"));
					}
					else if(info.length()>10){
						r.put(episodeSummaryColumn, URLEncoder.encode(info, "UTF-8"));
					}
					else throw new Exception("bleh");
				}
				catch(Exception pm){
					try{

						String info = MusicInfoUtils.stripHtml(itemCradle.get(i).select("description").text());
						r.put(episodeInfoColumn, URLEncoder.encode(info, "UTF-8"));
						if(info.length()>180){
							info = info.substring(0, 180);
							r.put(episodeSummaryColumn, URLEncoder.encode(info, "UTF-8"));
						}
						else if(info.length()>10){
							r.put(episodeSummaryColumn, URLEncoder.encode(info, "UTF-8"));
						}
					}
					catch(Exception ex){
						
					}
				}
				
				r.put(episodeTitleColumn, URLEncoder.encode(MusicInfoUtils.stripHtml(itemCradle.get(i).select("title").text()), "UTF-8"));
				r.put(episodeAuthorColumn,
						URLEncoder.encode(itemCradle.get(i).select("itunes|author").text(),
								"UTF-8"));
				r.put(ownerColumn, URLEncoder.encode(owner, "UTF-8"));
				r.put(linkColumn, URLEncoder.encode(podcastLink, "UTF-8"));
				r.put(nameColumn, URLEncoder.encode(podcastName, "UTF-8"));
				r.put("QD", fq);
				r.put(episodeUrlColumn,	URLEncoder.encode(itemCradle.get(i).select("enclosure").attr("url"), "UTF-8"));

				
				try {
					String pubDate = itemCradle.get(i).select("pubDate").text();

					// A full pubDate with weekday, day, month, year, time and zone is cut to
					// weekday, day, month and year; a value that does not parse is stored as its
					// raw text.
					pubDate2 = date3.format(date2.parse(pubDate));

					r.put(episodePubDateColumn, pubDate2);
				} 
				catch (Exception e) {
					try{
						pubDate2 = itemCradle.get(i).select("pubDate").text();
						
						r.put(episodePubDateColumn, pubDate2);
						
					}
					catch(Exception re){
						pubDate2=null;
					}
				}
				try{
					// A value with a colon is stored as given; a plain number is taken as seconds,
					// so 3600 becomes 3600000 ms for formatDuration. An empty or non-numeric value
					// makes parseInt throw and no duration is stored.
					String duration = "" + itemCradle.get(i).select("itunes|duration").text();
					if(duration.contains(":")) r.put(episodeDurationColumn, duration);
					else{
						int duration2 = Integer.parseInt(duration);
						duration = MusicInfoUtils.formatDuration(duration2*1000);
						r.put(episodeDurationColumn, duration);
					}
				}
				catch(Exception ly){
					
				}
				String extra = "";
				try{
					// An itunes:explicit value containing "yes" appends a bullet and an [E] marker
					// to the fancy text.
					boolean vayne = itemCradle.get(i).select("itunes|explicit").text().contains("yes");
					if(vayne) extra = "\u2022 [E]";
				}
				catch(Exception ar){
					
				}
				// The fancy text joins the posted date, the media kind and the explicit marker; a
				// non-audio enclosure also sets hasVideo for the second panel.
				if(isAudioType(itemCradle.get(i).select("enclosure").attr("type"))){
					r.put(episodeFancyTextColumn, pubDate2+" \u2022 Audio "+extra);
					r.put(episodeIsAudioColumn, true);
				}
				else{
					r.put(episodeFancyTextColumn, pubDate2+" \u2022 Video "+extra);
					r.put(episodeIsAudioColumn, false);
					hasVideo = true;
				}
				
				Database.insert(episodeTable, r);
				
			}
			
			// Same image choice as in loadPodcastInfo; it runs after the episode inserts, so a
			// missing itunes:image aborts the whole batch before the commit.
			if(imageLink==null) {
				imageUrl = pocoLoco.select("itunes|image").first().attr("href");
				imageLink = imageUrl;
			}
			else{
				imageUrl = imageLink;
			}
			ContentValues newEpisodeGroup = new ContentValues();
			newEpisodeGroup.put("QD", fq);
			newEpisodeGroup.put(ownerColumn, URLEncoder.encode(owner, "UTF-8"));
			newEpisodeGroup.put(genreColumn, URLEncoder.encode(genre, "UTF-8"));
			newEpisodeGroup.put(descColumn, URLEncoder.encode(description, "UTF-8"));
			newEpisodeGroup.put(imageColumn, URLEncoder.encode(imageUrl, "UTF-8"));
			newEpisodeGroup.put(nameColumn, URLEncoder.encode(podcastName, "UTF-8"));
			newEpisodeGroup.put(linkColumn, URLEncoder.encode(podcastLink, "UTF-8"));
			Database.insert(groupTable, newEpisodeGroup);
			Database.setTransactionSuccessful();
			// Cleared before endTransaction so that a failure inside endTransaction does not lead
			// the catch to end the transaction a second time.
			inTransaction = false;
			Database.endTransaction();
		}
		catch(Throwable pa){
			if(inTransaction) Database.endTransaction();
			// sneakyThrow lets a checked exception such as IOException leave this method unchanged
			// although none is declared; any Exception then reaches EpisodeLoadTask's catch.
			throw PodcastLinkSelected.<RuntimeException>sneakyThrow(pa);
		}
	};
	
	// Rethrows any exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site and the cast is erased, so the
		// original throwable is thrown as is and no value is ever returned.
		throw (T) thrown;
	}
	
	
	/**
	 * Performs the load chosen in onCreate in the background, then binds results on the UI thread;
	 * failures are only printed, so onPostExecute still runs with whatever jin holds.
	 */
	private class EpisodeLoadTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... inzażńz) {
			
			try{
				if(updateNeeded) fetchEpisodes(podcastLink);
				else loadPodcastInfo(podcastLink);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
			
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void e){
			

			// After a refetch onCreate has already closed the stale cursor, so the rows are read
			// again; the one-argument URLEncoder.encode uses the platform default charset.
			if(updateNeeded) jin = Database.query("SELECT * FROM " + episodeTable + " WHERE " + nameColumn + " = ? AND " + linkColumn + " = ?", new String[] { URLEncoder.encode(podcastName), URLEncoder.encode(podcastLink) });
			
			// The options button, the bar's first child on SDK 9 and later, shows only while subscribed.
			optionsButton.setVisibility(subscribed ? View.VISIBLE : View.INVISIBLE);
			
			pivotControl.setOnPanelLoaded(new PodcastLinkOnPanelLoaded(PodcastLinkSelected.this, lifecycleHelper, PodcastLinkSelected.this.getResources()));
			// With audio_only on, its default, panel 0 gets the cursor with the full or free
			// adapter depending on APP_MODE, titled with the episode count or a no-episodes text;
			// with it off no adapter is set in this method.
			if(prefs.getBoolean("audio_only", true)){
				if(app.obdevan.and.wpmusicfree.Build.APP_MODE==3){
					pivotControl.setNumberOfPanels(1).setHeader(0, R.string.episodes).setPanelAdapter(0, jin, new PodcastLinkSelListAdapter(PodcastLinkSelected.this, (jin.getCount()>0 ? PodcastLinkSelected.this.getResources().getQuantityString(R.plurals.episode_inc, jin.getCount(), jin.getCount()) : PodcastLinkSelected.this.getString(R.string.no_episodes_found)), jin, lifecycleHelper), new String[] { "" });
					
				}
				else{
					pivotControl.setNumberOfPanels(1).setHeader(0, R.string.episodes).setPanelAdapter(0, jin, new PodcastLinkSelListAdapterFree(PodcastLinkSelected.this, (jin.getCount()>0 ? PodcastLinkSelected.this.getResources().getQuantityString(R.plurals.episode_inc, jin.getCount(), jin.getCount()) : PodcastLinkSelected.this.getString(R.string.no_episodes_found)), jin, lifecycleHelper), new String[] { "" });
				}
			}
			firstList.setOnItemLongClickListener((android.widget.AdapterView.OnItemLongClickListener) episodeLongClickListener);
			subscribeButton.setText((subscribed) ? R.string.unsubscribe : R.string.subscribe);
			subscribeButton.setOnClickListener((subscribed) ? leftClickListener : rightClickListener);

			// In APP_MODE 3 with any video episode, the panels are relabelled audio and video and
			// item clicks go to PodcastLinkOnPivotItemClick; otherwise this method sets no item
			// click listener.
			if(hasVideo && app.obdevan.and.wpmusicfree.Build.APP_MODE==3) pivotControl.setHeader(0, R.string.audio).setHeader(1, R.string.video).currentList().setOnItemClickListener(new PodcastLinkOnPivotItemClick(PodcastLinkSelected.this, lifecycleHelper, PodcastLinkSelected.this.getResources())); 
			pivotControl.currentList();
			// The podcast image is requested at thumbWidth square for panel 0, and for panel 1
			// when video is shown.
			if(app.obdevan.and.wpmusicfree.Build.APP_MODE==3 && hasVideo) lifecycleHelper.fetchImageAsync(imageUrl, 1, thumbWidth, thumbWidth, null);
			lifecycleHelper.fetchImageAsync(imageUrl, 0, thumbWidth, thumbWidth, null);
			lod.hide();
			

		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume starts PlaybackService and binds with flags 0, so the bind attaches to the
		// service started just before; onPause unbinds it.
		final Intent q = new Intent(getApplicationContext(), PlaybackService.class);
		playbackConnection = new PlayerServiceConnection5(this);
		startService(q);
		bindService(q, playbackConnection, 0);
		// fullscreen_check, default on, shows LinearLayout02 and sets the window fullscreen; off
		// hides it and forces the window out of fullscreen.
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
		// Picks up an accent colour changed while paused and recolours the volume text.
		if(themeColor!=ThemeColors.accentColor){
			themeColor = ThemeColors.accentColor;
			volumeText.setTextColor(themeColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// unbindService throws when nothing is bound, which is ignored here.
		if(lifecycleHelper!=null) lifecycleHelper.clearMemory();
		try{
			unbindService(playbackConnection);
		}
		catch(Exception pp){
			
		}

	}

	@Override
	public void onDestroy() {
		// Closes the cursor and cancels a running load, so onPostExecute cannot touch the views
		// released below, then detaches adapters and images before the views are recycled.
		if(jin!=null&&!jin.isClosed()) jin.close(); jin=null;
		if(jina!=null){jina.cancel(true);jina=null;}
		firstList.setAdapter(null);
		firstList=null;
		secondList.setAdapter(null);
		secondList=null;
		episodeClickListener = null;
		episodeLongClickListener = null;
		pivotControl.removeAllViews();
		pivotControl = null;
		if(lifecycleHelper!=null){lifecycleHelper.destroy();lifecycleHelper=null;};
		MusicInfoUtils.recycleView(contentView);
		super.onDestroy();
	}
	
	


}
