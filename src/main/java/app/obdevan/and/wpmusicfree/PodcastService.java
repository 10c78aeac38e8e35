/*
 * Background service that keeps the subscribed podcast feeds in the local database current.
 * onCreate opens the database, keeps two cursors for the run (settings rows with AUTO = '1' and
 * the SUBPODCAST list) and starts the startup thread, on which cleanUp does the rest. cleanUp
 * waits for syncThread, refreshes each feed through refreshPodcast and notifies on new episodes,
 * then calls processAutoDownloads. That method gathers the episodes to fetch into
 * pendingDownloads, deletes files of older ones, and passes the list to queueDownloads, which
 * enqueues them with the system DownloadManager. Names, links and text are stored URL-encoded and
 * decoded when read back.
 */
package app.obdevan.and.wpmusicfree;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class PodcastService extends Service {
	SharedPreferences preferences;
	NotificationManager notificationManager;
	private DownloadManager downloadManager;
	/**
	 * dateStamp is the day of the year plus the year number, e.g. day 45 gives the year plus 45;
	 * refreshPodcast computes the same sum into each row's QD column.
	 */
	int largeIconSize, dateStamp;
	boolean active=true;
	/**
	 * Opened in onCreate, read on the startup thread and closed in onDestroy; either stays null if
	 * its query throws.
	 */
	Cursor autoDownloadCursor;
	Cursor subscriptionCursor;
	/**
	 * Column and table names shared by the queries and inserts below.
	 */
	private final  String ownerKey="OWNER";
	private final  String linkKey="LINK";
	private final  String nameKey="NAME";
	private final  String genreKey = "GENRE";
	private final  String descKey="DESC";
	private final  String imageKey="IMAGE";
	private final  String groupTableKey="PODCASTGRP";
	private final  String episodeTitleKey="EP_TITLE";
	private final  String episodeAuthorKey="EP_AUTHOR";
	private final  String episodeSummaryKey="EP_SUMMARY";
	private final  String episodeInfoKey="EP_INFO";
	private final  String episodeUrlKey="EP_URL";
	private final  String episodePubDateKey="EP_PUBDATE";
	private final  String episodeFancyTextKey="EP_FANCYTEXT";
	private final  String episodeDurationKey="EP_DURATION";
	private final  String episodeIsAudioKey="EP_ISAUDIO";
	private final  String keepKey="KEEP";
	private final  String episodeTableKey="PODCASTEP";
	private final  String logTag = "PodcastService";
	private long startTime=0;
	
	/**
	 * Built with the service as its target when the service object is constructed, so it exists
	 * before onCreate starts it.
	 */
	private Thread startupThread = new Thread(new CleanupRunnable(PodcastService.this));

	/**
	 * Locale.US lets English day and month names in feed pubDate values parse whatever the device
	 * locale; the short format uses the device locale for display.
	 */
	final SimpleDateFormat fullDateFormat =new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US);
	final SimpleDateFormat shortDateFormat =new SimpleDateFormat("EEE, d MMM yyyy");
	/**
	 * Episodes queued for download, one row each of {title, URL, podcast name}; starts empty and
	 * grows by one row per kept episode.
	 */
	String[][] pendingDownloads=new String[0][3];
	/**
	 * Created only on API 16 and up, matching the only branch of showNewEpisodeNotification that
	 * reads it.
	 */
	CacheManager imageLoader;
	@Override
	public void onCreate() {
		startTime=System.currentTimeMillis();
		Calendar cal = Calendar.getInstance();
		dateStamp=cal.get(Calendar.DAY_OF_YEAR)+cal.get(Calendar.YEAR);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// DownloadManager exists from API 9; below that the field stays null.
		if(Build.VERSION.SDK_INT>=9)
			downloadManager= (DownloadManager) getSystemService(DOWNLOAD_SERVICE); 
		if(Build.VERSION.SDK_INT >=16 ){
			this.largeIconSize = getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);							
			imageLoader=new CacheManager(this.getApplicationContext(),true);
		}
		Database.open(getApplicationContext());
		try{
			// Rows whose AUTO column is '1' are the subscriptions with auto-download on;
			// processAutoDownloads reads their KEEP, NAME and LINK columns.
			StringBuilder template = new StringBuilder()
			.append("SELECT * FROM PODCASTSUBSETTINGS")
			.append(" WHERE ")			
			.append("AUTO")
			.append(" = '1'");		
			autoDownloadCursor = Database.query(template.toString(),null);

			template = new StringBuilder()
			.append("SELECT ")
			.append(nameKey+", ")
			.append(linkKey+", ")
			.append("IMGURL")			
			.append(" FROM SUBPODCAST");
			
			subscriptionCursor = Database.query(template.toString(), null);
			// With no subscriptions, or if either query throws, stopSelf is requested; onCreate
			// still goes on to start the startup thread.
			if(subscriptionCursor.getCount()<=0){
				stopSelf();
			}
		}catch(Exception e){
			e.printStackTrace();
			stopSelf();
		}
		// Priority 4 is one below Thread.NORM_PRIORITY, so the feed work yields to normal threads.
		startupThread.setPriority(4);
		startupThread.start();
	}
	
	/**
	 * Posts a notification that opens PodcastLinkSelected with the podcast's name, link and image
	 * link as extras, but only when the PodcastNotify preference is on (default off). The
	 * notification id is the name's hash code, so a newer notice for the same podcast replaces the
	 * older one. The request code comes from the clock truncated to int, so each PendingIntent is
	 * distinct from earlier ones.
	 */
	void showNewEpisodeNotification(String podcastName, String podcastLink, String imageLink, String message){
		if(preferences.getBoolean("PodcastNotify", false)){
			// API 16 and up use Notification.Builder with the artwork scaled to the large-icon
			// height. Older versions fill a Notification directly and blink the LED blue, 2 s on
			// and 1 s off.
			if(Build.VERSION.SDK_INT >= 16){
				int requestCode = (int)System.currentTimeMillis();
				Intent intent = new Intent(this, PodcastLinkSelected.class);
				intent.setAction(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("name", podcastName);
				intent.putExtra("link", podcastLink);
				intent.putExtra("imglink", imageLink);
				PendingIntent contentIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);
				Notification.Builder builder = new Notification.Builder(getApplicationContext());
				builder.setAutoCancel(true);
				builder.setContentTitle(podcastName);
				builder.setContentText(message);
				builder.setContentIntent(contentIntent);
				builder.setLargeIcon(MusicInfoUtils.scaleBitmap(imageLoader.getBitmap(imageLink), largeIconSize, 1));
				builder.setOngoing(false);
				builder.setSmallIcon(R.drawable.zpp);
				builder.setSubText("");
				builder.setTicker(podcastName);
				builder.setWhen(System.currentTimeMillis());
				notificationManager.notify(podcastName.hashCode(), builder.build());
			}else{
				int requestCode = (int)System.currentTimeMillis();
				Notification notification = new Notification();
				notification.when = System.currentTimeMillis();
				notification.icon = R.drawable.zpp;
				notification.ledOnMS = 2000;
				notification.ledOffMS = 1000;
				notification.ledARGB = Color.argb(255, 0, 0, 255);
				notification.flags = Notification.FLAG_SHOW_LIGHTS;
				Intent intent = new Intent(this, PodcastLinkSelected.class);
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("name", podcastName);
				intent.putExtra("link", podcastLink);
				intent.putExtra("imglink", imageLink);
				notification.setLatestEventInfo(this, podcastName, message,
						PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT));
				notificationManager.notify(podcastName.hashCode(), notification);
			}
		}
	}
	
	/**
	 * Binding is not supported; the service is only started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	@Override
	public void onDestroy(){		
		// Closes the cursors opened in onCreate, then logs how long the service ran, counted from
		// startTime.
		if(autoDownloadCursor!=null)autoDownloadCursor.close();
		if(subscriptionCursor!=null)subscriptionCursor.close();
		autoDownloadCursor=null;
		subscriptionCursor=null;
		Log.i(logTag,"Going to sleep, was awake for: "+(System.currentTimeMillis()-startTime)+"ms.");
	}
	
	// For each auto-download subscription, the first KEEP episodes are queued for download
	// and the downloaded files of the remaining episodes are deleted.
	void processAutoDownloads() throws UnsupportedEncodingException{
		if(autoDownloadCursor!=null){
			int count = autoDownloadCursor.getCount();
			int keepIndex = autoDownloadCursor.getColumnIndex(keepKey);
			int nameIndex = autoDownloadCursor.getColumnIndex(nameKey);
			int linkIndex = autoDownloadCursor.getColumnIndex(linkKey);
			for(int i=0;i<count;i++){
				autoDownloadCursor.moveToPosition(i);
				// KEEP is how many episodes to hold, taken in the order the query returns them.
				// For example, KEEP 3 with 10 rows queues rows 0 to 2 and deletes the files of
				// rows 3 to 9.
				int keepCount = autoDownloadCursor.getInt(keepIndex);
				// The subscription's NAME is used as stored, while its LINK is URL-encoded to
				// match the encoded LINK that refreshPodcast writes.
				Cursor episodeCursor = Database.query("SELECT EP_URL, EP_TITLE, NAME FROM PODCASTEP WHERE NAME = '"
						+autoDownloadCursor.getString(nameIndex)+"' AND LINK = '"
						+URLEncoder.encode(autoDownloadCursor.getString(linkIndex),"UTF-8")+"'", null);
				int episodeCount = episodeCursor.getCount();
				if(episodeCount>0){
					for(int j=0;j<episodeCount;j++){
						episodeCursor.moveToPosition(j);
						if(j<keepCount){
							String podName = URLDecoder.decode(episodeCursor.getString(2),"UTF-8");
							String episodeTitle = URLDecoder.decode(episodeCursor.getString(1),"UTF-8");
							String episodeUrl = URLDecoder.decode(episodeCursor.getString(0),"UTF-8");
							// The array grows by copying into a new one a row longer, e.g. 2
							// pending rows become 3 with this episode last.
							String[][] previous = pendingDownloads;
							pendingDownloads = new String[previous.length+1][3];
							System.arraycopy(previous, 0, pendingDownloads, 0, previous.length);
							pendingDownloads[pendingDownloads.length-1][0]=episodeTitle;
							pendingDownloads[pendingDownloads.length-1][1]=episodeUrl;
							pendingDownloads[pendingDownloads.length-1][2]=podName;
						}else{
							String podName = URLDecoder.decode(episodeCursor.getString(2),"UTF-8");
							String episodeTitle = URLDecoder.decode(episodeCursor.getString(1),"UTF-8");
							String episodeUrl = URLDecoder.decode(episodeCursor.getString(0),"UTF-8");
							try{
								String lastSegmentFromUrl = Uri.parse(episodeUrl).getLastPathSegment();
								// The file name is the decoded title plus the URL's extension,
								// e.g. title Intro and segment ep12.mp3 give Intro.mp3. A segment
								// without a dot makes substring throw, so the catch skips that
								// episode.
								String fileName = episodeTitle+lastSegmentFromUrl.substring(lastSegmentFromUrl.lastIndexOf("."),lastSegmentFromUrl.length());
								File downloadRoot = new File(Environment.getExternalStorageDirectory()+File.separator
										+MusicInfoUtils.downloadDirs[preferences.getInt("pod_down_loc", 0)]);
								File podcastFolder = new File(Environment.getExternalStorageDirectory()+File.separator
										+MusicInfoUtils.downloadDirs[preferences.getInt("pod_down_loc", 0)]+File.separator
										+podName);
								File episodeFile = new File(podcastFolder, fileName);
								// A file is deleted only when the podcast folder resolves inside
								// the download root and the file inside the podcast folder, so
								// names with '..' cannot reach other paths. The parent folder is
								// then rescanned so the media library drops the file.
								if(isWithinFolder(downloadRoot, podcastFolder)
										&& isWithinFolder(podcastFolder, episodeFile)
										&& episodeFile.exists()){
									String[] scanPaths = {episodeFile.getParentFile().getAbsolutePath()};
									episodeFile.delete();
									MediaScannerConnection.scanFile(this, scanPaths, null, null);
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
				episodeCursor.close();
			}
			// Called once after all subscriptions, with pendingDownloads holding every kept
			// episode gathered above.
			queueDownloads(pendingDownloads);
		}
	}
	
	/**
	 * Enqueues each {title, URL, podcast name} row under the chosen download folder and records
	 * each id through MusicInfoUtils.addDownloadedId. A row is skipped when its target escapes the
	 * folder checks, its file already exists, its name cannot be built or its URL lacks 'http'.
	 */
	private void queueDownloads(String[][] urls){		
			for(int i=0;i<urls.length;i++){
				Boolean exists=false;	
				String outPath;
				try{
				String lastSegmentFromUrl = Uri.parse(urls[i][1]).getLastPathSegment();
				// The target name follows the same title-plus-extension rule as the delete branch
				// of processAutoDownloads. An episode already downloaded on an earlier run is
				// found by the exists check and not fetched again.
				String extPath = lastSegmentFromUrl.substring(lastSegmentFromUrl.lastIndexOf("."),lastSegmentFromUrl.length());
				outPath = urls[i][0]+extPath;
				File downloadRoot = new File(Environment.getExternalStorageDirectory()+File.separator+MusicInfoUtils.downloadDirs[preferences.getInt("pod_down_loc", 0)]);
				File podcastFolder = new File(Environment.getExternalStorageDirectory()+File.separator+MusicInfoUtils.downloadDirs[preferences.getInt("pod_down_loc", 0)]+File.separator+urls[i][2]);
				File subPodFolder =new File( Environment.getExternalStorageDirectory()+File.separator+MusicInfoUtils.downloadDirs[preferences.getInt("pod_down_loc", 0)]+File.separator+urls[i][2] , outPath);
				if(!isWithinFolder(downloadRoot, podcastFolder) || !isWithinFolder(podcastFolder, subPodFolder)){
					continue;
				}
				exists=subPodFolder.exists();
				}catch(Exception e){
					e.printStackTrace();
					Uri.parse(urls[i][1]).getLastPathSegment();
					continue;
				}
				if(exists){
					continue;
				}
				// DownloadManager only accepts http and https URIs, so other links get a short
				// error toast and are skipped.
				if(!urls[i][1].contains("http")){
					WPToast.makeText(getApplicationContext(), R.string.error_loading_url, Toast.LENGTH_SHORT).show();			
					continue;
				}
				
				Uri downloadUri = Uri.parse(urls[i][1]);
				Request dmr = new Request(downloadUri);
				dmr.setTitle(urls[i][0]);
				dmr.setDescription(urls[i][2]);
				dmr.setAllowedOverRoaming(false);
				dmr.setVisibleInDownloadsUi(true);
				
				// allowScanningByMediaScanner exists from API 11 and lets the finished file show
				// up in the media library.
				if(Build.VERSION.SDK_INT >=11){
					dmr.allowScanningByMediaScanner();
				}
				// On API 14 and up the file goes to the chosen folder, then the podcast name, then
				// the title with its extension, in public external storage. If that destination is
				// refused, the download falls back to the public Downloads folder under the URL's
				// last segment, as on older versions.
				if (Build.VERSION.SDK_INT >= 14) {
					try{
						dmr.setDestinationInExternalPublicDir(
								MusicInfoUtils.downloadDirs[preferences.getInt("pod_down_loc", 0)]
										+File.separator+urls[i][2], 
								outPath);
					}catch(Exception e){
						dmr.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadUri.getLastPathSegment());
					}
				} else {
					dmr.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadUri.getLastPathSegment());
				}
				
				// The download_wifi preference defaults to true, which limits downloads to Wi-Fi.
				boolean wifi = preferences.getBoolean("download_wifi", true);
				if(wifi)
					dmr.setAllowedNetworkTypes(Request.NETWORK_WIFI);

				long did = downloadManager.enqueue(dmr);
				MusicInfoUtils.addDownloadedId(getApplicationContext(), did);
			 	
			}
	}
	
	Thread syncThread = new Thread(new SyncRunnable(PodcastService.this));
	
	
	Thread cleanupThread = new Thread(new CleanupRunnable(PodcastService.this));
	
	/**
	 * The service's whole run, on the startup thread: rows of podcasts no longer subscribed are
	 * pruned, every subscribed feed is refreshed, a feed whose latest episode is new posts a
	 * notification with that episode's title, and the auto-download subscriptions are processed.
	 * A feed that fails is skipped.
	 */
	final void cleanUp() throws Exception{
		// join blocks the startup thread until the sync run ends, so feeds are refreshed only
		// after it.
		syncThread.start();
		syncThread.join();
		if(subscriptionCursor!=null && subscriptionCursor.moveToFirst()){
			do{
				// NAME is stored encoded and decoded here, while LINK and IMGURL are used as
				// stored.
				String podcastName = URLDecoder.decode(subscriptionCursor.getString(0),"UTF-8");
				String podcastLink = subscriptionCursor.getString(1);
				String imageLink = subscriptionCursor.getString(2);
				try{
					if(refreshPodcast(podcastName, podcastLink)){
						// The first stored title, just rewritten by refreshPodcast, becomes the
						// notification text; with no rows the message is empty.
						Cursor latest = Database.query("SELECT "+episodeTitleKey+" FROM "+episodeTableKey+" WHERE "+nameKey+" = ? AND "+linkKey+" = ?",
								new String[]{URLEncoder.encode(podcastName,"UTF-8"), URLEncoder.encode(podcastLink,"UTF-8")});
						String message = latest.moveToFirst() ? URLDecoder.decode(latest.getString(0),"UTF-8") : "";
						latest.close();
						showNewEpisodeNotification(podcastName, podcastLink, imageLink, message);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}while(subscriptionCursor.moveToNext());
		}
		processAutoDownloads();
	}
	
		
	/**
	 * Downloads the feed at uLink, reports whether its first item's title is new, and replaces all
	 * stored episode rows and the group row for the podcast. A fetch failure or a feed with no
	 * items throws before anything is deleted, so the stored rows stay as they were.
	 */
	final boolean refreshPodcast(String pName,String uLink) throws Exception{
		// Starts true, so a podcast with no stored episodes counts as new.
		boolean isNewContent=true;
			String podOwner ="";
			String summaryString="";
			String podCastAuthor="";
			String imageUrl="";
			// ignoreContentType lets Jsoup accept feeds served as XML or other non-HTML types; the
			// fetch waits up to 10 s.
			Document podDoc = Jsoup.connect(uLink).timeout(10000).followRedirects(true).ignoreContentType(true).get(); 
			Elements itemElements = podDoc.select("item");
			//CHECK FOR NEW CONTENT
			String latestTitle = itemElements.get(0).select("title").text();			
			
			StringBuilder checkTemplate = new StringBuilder()
			.append("SELECT ")
			.append(episodeTitleKey)			
			.append(" FROM ")
			.append(episodeTableKey)
			.append(" WHERE ")
			.append(nameKey+" = '"+URLEncoder.encode(pName,"UTF-8")+"'")
			.append(" AND ")
			.append(linkKey+" = '"+URLEncoder.encode(uLink,"UTF-8")+"'");
			
			Cursor cursor = Database.query(checkTemplate.toString(), null);
			// Only the first stored title is compared, and by containment. For example, stored 'Ep
			// 5: Finale' contains a latest title of 'Ep 5', which counts as not new.
			if(cursor.moveToFirst()){
				String t = URLDecoder.decode(cursor.getString(0), "UTF-8");
				if(t.contains(latestTitle)){
					isNewContent=false;				
				}
			}
			if(cursor!=null)cursor.close();
			//CHECK FOR NEW CONTENT END
			try{
				// first() returns null when there is no itunes:author element, and the null
				// dereference falls back to the text of all matches, which is then empty.
				podCastAuthor = podDoc.select("itunes|author").first().text();
			}catch(Exception e){
				podCastAuthor = podDoc.select("itunes|author").text();
			}					
			cursor=null;
			Calendar cal = Calendar.getInstance();
			// The same day sum as dateStamp, recomputed for this refresh and stored as QD in every
			// row written below.
			int dateStampX=cal.get(Calendar.DAY_OF_YEAR)+cal.get(Calendar.YEAR);
			//Delete ALL episodes,update as we go along
			Database.beginTransaction();				
			try{
			Database.delete(episodeTableKey, 
					 nameKey+" = '"+URLEncoder.encode(pName,"UTF-8")+"'"+" AND "+linkKey+" = '"+URLEncoder.encode(uLink,"UTF-8")+"'");
			//delete previous entry for group
			Database.delete(groupTableKey, 
					 nameKey+" = '"+URLEncoder.encode(pName,"UTF-8")+"'");
			for(int i = 0;i<itemElements.size();i++){
				ContentValues contentValues = new ContentValues();				
				try{
					// The full stripped summary goes to EP_INFO and at most its first 180
					// characters to EP_SUMMARY, e.g. 250 characters give 250 and 180. A summary of
					// 10 characters or fewer throws to fall back to the item description, which
					// overwrites EP_INFO; a description that short leaves EP_SUMMARY unset.
					summaryString = itemElements.get(i).select("itunes|summary").text();
					summaryString= MusicInfoUtils.stripHtml(summaryString);
					contentValues.put(episodeInfoKey, URLEncoder.encode(summaryString,"UTF-8"));
					if(summaryString.length()>180){
						summaryString = summaryString.substring(0,180);
						contentValues.put(episodeSummaryKey, URLEncoder.encode(summaryString,"UTF-8"));							
					}else if(summaryString.length()>10)
						contentValues.put(episodeSummaryKey, URLEncoder.encode(summaryString,"UTF-8"));	
						else
						throw new Exception("bleh");
				}catch(Exception z){
					try{
					summaryString = itemElements.get(i).select("description").text();
					summaryString= MusicInfoUtils.stripHtml(summaryString);
					contentValues.put(episodeInfoKey, URLEncoder.encode(summaryString,"UTF-8"));
					if(summaryString.length()>180){
						summaryString = summaryString.substring(0,180);
						contentValues.put(episodeSummaryKey, URLEncoder.encode(summaryString,"UTF-8"));							
						}else if(summaryString.length()>10)
						contentValues.put(episodeSummaryKey, URLEncoder.encode(summaryString,"UTF-8"));
					}catch(Exception w){
						
					}
				}						
				// Title, author, owner, name, link and enclosure URL are stored URL-encoded, the
				// form that cleanUp and processAutoDownloads decode.
				contentValues.put(episodeTitleKey, URLEncoder.encode(MusicInfoUtils.stripHtml(itemElements.get(i).select("title").text()),"UTF-8"));
				contentValues.put(episodeAuthorKey, URLEncoder.encode(itemElements.get(i).select("itunes|author").text(),"UTF-8"));				
				contentValues.put(ownerKey, URLEncoder.encode(podCastAuthor ,"UTF-8"));							
				contentValues.put(linkKey, URLEncoder.encode(uLink,"UTF-8"));
				contentValues.put(nameKey,URLEncoder.encode(pName,"UTF-8"));	
				contentValues.put("QD", dateStampX);		
				contentValues.put(episodeUrlKey, URLEncoder.encode(itemElements.get(i).select("enclosure").attr("url"),"UTF-8"));		
				String ep_date=null;
				try{					
					// pubDate is parsed in the full form and stored in the short form; text that
					// does not parse is stored unchanged.
					Date date = fullDateFormat.parse(itemElements.get(i).select("pubDate").text());
					ep_date=shortDateFormat.format(date);				
					contentValues.put(episodePubDateKey, ep_date);				
				}catch(Exception e){				
					try{
					ep_date=itemElements.get(i).select("pubDate").text();
					contentValues.put(episodePubDateKey, ep_date);
					}catch(Exception f){				
					}
				}
				try{
					String duration="";
					// A duration containing ':' is kept as written; otherwise it is read as
					// seconds, e.g. 1800 becomes 1,800,000 ms before formatting. Empty or
					// non-numeric text throws and leaves EP_DURATION unset.
					duration+=itemElements.get(i).select("itunes|duration").text();
					if(duration.contains(":"))
					contentValues.put("EP_DURATION", duration);
					else{
					contentValues.put("EP_DURATION", MusicInfoUtils.formatDuration(Integer.parseInt(duration)*1000));
					}
					
				}catch(Exception ep){
				}
			String explicitString="";
				try{
					
					// Items whose itunes:explicit text contains 'yes' get an [E] mark in the
					// display text.
					if(itemElements.get(i).select("itunes|explicit").text().contains("yes"))
						explicitString="\u2022 [E]";
				}catch(Exception e){
					
				}
			// The display text joins the date, the media kind and the explicit mark, e.g. '<date>
			// • Audio • [E]'; EP_ISAUDIO records the same choice.
			if(isAudioMimeType(itemElements.get(i).select("enclosure").attr("type")))	{
				contentValues.put(episodeFancyTextKey, ep_date+" \u2022 Audio "+explicitString);
				contentValues.put(episodeIsAudioKey, true);
			}else{
				contentValues.put(episodeFancyTextKey, ep_date+" \u2022 Video "+explicitString);
				contentValues.put(episodeIsAudioKey, false);
			}
				Database.insert(episodeTableKey, contentValues);
			}
			summaryString = "";
			try{
			 // Channel artwork, channel summary and the first category's text attribute fill the
			 // group row; with no category the author is used as the genre.
			 imageUrl = podDoc.select("itunes|image").first().attr("href");
			}catch(Exception e){				
			}
			try{
			 summaryString = MusicInfoUtils.stripHtml(podDoc.select("itunes|summary").first().text());
			}catch(Exception e){				
			}			
			try{
			 podOwner = podDoc.select("itunes|category").first().attr("text");
			}catch(Exception e){
				podOwner = podCastAuthor;
			}
			ContentValues groupContentVals = new ContentValues();
			groupContentVals.put("QD", dateStampX);
			groupContentVals.put(ownerKey, URLEncoder.encode(podCastAuthor ,"UTF-8"));
			groupContentVals.put(genreKey, URLEncoder.encode(podOwner ,"UTF-8"));			
			groupContentVals.put(descKey, URLEncoder.encode(summaryString ,"UTF-8"));
			groupContentVals.put(imageKey, URLEncoder.encode(imageUrl ,"UTF-8"));
			groupContentVals.put(nameKey,URLEncoder.encode(pName,"UTF-8"));
			groupContentVals.put(linkKey,URLEncoder.encode(uLink,"UTF-8"));
			Database.insert(groupTableKey, groupContentVals);
		Database.setTransactionSuccessful();
		}finally{
		Database.endTransaction();
		}
		return isNewContent;
	}
	
	
	/**
	 * Compares canonical paths, which resolve '..' segments and symbolic links, and requires the
	 * folder path plus a separator as prefix. So /music/pod is not inside /music/po, and a folder
	 * is not inside itself. A path that cannot be resolved counts as outside.
	 */
	private static boolean isWithinFolder(File folder, File file){
		try{
			String folderPath = folder.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator);
		}catch(IOException e){
			return false;
		}
	}
	
	/**
	 * Anything naming audio, or not naming video, counts as audio, e.g. 'audio/mpeg' and an empty
	 * type give true and 'video/mp4' gives false. A null type throws inside the try and also
	 * counts as audio.
	 */
	private static boolean isAudioMimeType(final String mimeType){
		final boolean audio;
		try{
			final String mimeString = mimeType.toLowerCase();
			audio=mimeString.contains("audio")||!mimeString.contains("video");
		}catch(Exception e){
			return true;
		}
		return audio;
	}
}
