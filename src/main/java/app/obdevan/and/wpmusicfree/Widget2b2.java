/*
 * Drives a larger home-screen widget that shows title, artist and album art, with play, skip,
 * repeat, shuffle and love buttons for a playback service. onUpdate starts the service, draws an
 * empty-playlist placeholder and broadcasts a refresh request, and onPlaybackEvent then rebuilds
 * everything through updateViews. updateViews picks text and art by the service's source type and
 * stores that type in currentSourceType, which bindClickIntents reads afterwards, so it must be
 * set before binding. Music art is cached in albumArt under lastAlbumId, and onDeleted releases it
 * once the last instance is removed.
 */
package app.obdevan.and.wpmusicfree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;

public class Widget2b2 extends AppWidgetProvider {
	
		/**
		 * Last decoded music cover or error mosaic, kept between updates so that the same album is
		 * not decoded again.
		 */
		private Bitmap albumArt;
		/**
		 * Album id of albumArt; -1 forces the next music update to load art again.
		 */
		int lastAlbumId = -1;
		/**
		 * Source type from the last updateViews call; it is 0 before the first call, so onUpdate
		 * binds the art tap as for music.
		 */
		private int currentSourceType = 0;
		
		private static Widget2b2 instance;
		
		/**
		 * Creates the one shared instance that holds the cached art on first use; synchronized so
		 * that two threads cannot each create one.
		 */
		static synchronized Widget2b2 getInstance() {
	        if (instance == null) {
	                instance = new Widget2b2();
	        }
	        return instance;
	    }

	    
		@Override
	    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	        super.onUpdate(context, appWidgetManager, appWidgetIds);
	        context.startService(new Intent(context, PlaybackService.class));
	        RemoteViews appWidgetViews = new RemoteViews(context.getPackageName(), R.layout.widget22);
	        // Placeholder until the service answers the broadcast below: empty-playlist text, no
	        // artist line, and controls bound as not playing.
	        appWidgetViews.setTextViewText(R.id.widget_track_large22, (CharSequence)context.getString(R.string.empty_playlist));
	        appWidgetViews.setViewVisibility(R.id.widget_artist_large22, View.GONE);
	        bindClickIntents(context, appWidgetViews, false);
	        updateAppWidgets(context, appWidgetIds, appWidgetViews);
	        Intent intent = new Intent("app.obdevan.and.wpmusicfree.servcmd");
	        intent.putExtra("widgetsays", "Widget2b2");
	        intent.putExtra("appWidgetIds", appWidgetIds);
	        // Only receivers registered at runtime get this command; it names this widget and
	        // passes its ids.
	        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
	        context.sendBroadcast(intent);
	    }
	    
		@Override
	    public void onDeleted(Context context, int[] appWidgetIds) {
	        // Check how many AppWidgets belong to this Provider
	        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	        ComponentName thisAppWidgetComponentName = new ComponentName(context, getClass());
	        int[] appWidgetIdsd = appWidgetManager.getAppWidgetIds(thisAppWidgetComponentName);
	        if (appWidgetIdsd.length == 0) {
	            // Last in slot
	        	Widget2b2 shared = getInstance();
	        	// Works on the shared instance from getInstance, whose bitmap is recycled and then
	        	// cleared so that a recycled bitmap is never drawn again.
	        	if (shared.albumArt != null) {
	                shared.albumArt.recycle();
	            }
	            shared.albumArt = null;
	        }
	    }
	    
	    private void updateAppWidgets(Context context, int[] appWidgetIds, RemoteViews updateViews) {
	        AppWidgetManager gm = AppWidgetManager.getInstance(context.getApplicationContext());

	        // A null id array updates every instance of this provider.
	        if (appWidgetIds != null) {
	                gm.updateAppWidget(appWidgetIds, updateViews);
	        } else {
	                ComponentName thisWidget = new ComponentName(context.getApplicationContext(), getClass());
	                gm.updateAppWidget(thisWidget, updateViews);
	        }
	    }

	    
	    final void onPlaybackEvent(PlaybackService service, String what) {
	        // Returns early when no instance is placed, so no views or art are built.
	        boolean anyViews = !(AppWidgetManager.getInstance(service).getAppWidgetIds(new ComponentName(service, getClass())).length <= 0);

	        if (!anyViews) { return; }

	        if ("app.obdevan.and.wpmusicfree.metachanged".equals(what) ||
	            "app.obdevan.and.wpmusicfree.playstatechanged".equals(what)) {
	        	updateViews(service, null);
	        } else if ("app.obdevan.and.wpmusicfree.playerclosed".equals(what)) {
	        	// Closing the player resets the widget to the onUpdate placeholder, adding the
	        	// default cover and a play icon.
	        	RemoteViews updateViews = new RemoteViews(service.getPackageName(), R.layout.widget22);
	        	updateViews.setTextViewText(R.id.widget_track_large22, (CharSequence)service.getString(R.string.empty_playlist));
	        	updateViews.setViewVisibility(R.id.widget_artist_large22, View.GONE);
	        	updateViews.setImageViewResource(R.id.widget_image_large22, R.drawable.nothumb);
	        	updateViews.setImageViewResource(R.id.ImageButton_widget_play22, R.drawable.ic_media_play);
	        	bindClickIntents(service, updateViews, false);
	            updateAppWidgets(service, null, updateViews);
	        }
	    }

	    
	    final void updateViews(PlaybackService service, int[] appWidgetIds) {
	        	RemoteViews updateViews = new RemoteViews(service.getPackageName(), R.layout.widget22);
	        	CharSequence title, artist;
	            CharSequence errorState = null;
	            service.getCurrentTitle();
	    		service.getCurrentArtist();
	    		int albumId = service.getCurrentAlbumId();
	    		// Stored in the field so that bindClickIntents, called at the end, binds the art
	    		// tap for the same source.
	    		currentSourceType = PlaybackService.getSourceType();
	            // Music (0) takes title and artist from the current track and shows all five extra
	            // buttons; podcast (1) and radio (2) read the service's fields and hide them; any
	            // other value reads the current track and leaves visibility as laid out.
	            switch(currentSourceType){
	            case 0:
	                title = service.getCurrentTitle();
		    		artist = service.getCurrentArtist();
	                updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw22, View.VISIBLE);
	                updateViews.setViewVisibility(R.id.ImageButton_widget_skip_back22, View.VISIBLE);
	                updateViews.setViewVisibility(R.id.ImageButton_widget_repeat22, View.VISIBLE);
	                updateViews.setViewVisibility(R.id.ImageButton_widget_shuffle22, View.VISIBLE);
	                updateViews.setViewVisibility(R.id.ImageButton_widget_love22, View.VISIBLE);
	                break;
	            case 1:
	                title = service.podcastTitle;
	                artist = service.podcastArtist;
	                updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw22, View.INVISIBLE);
	                updateViews.setViewVisibility(R.id.ImageButton_widget_skip_back22, View.INVISIBLE);
	                updateViews.setViewVisibility(R.id.ImageButton_widget_repeat22, View.INVISIBLE);
	                updateViews.setViewVisibility(R.id.ImageButton_widget_shuffle22, View.INVISIBLE);
	                updateViews.setViewVisibility(R.id.ImageButton_widget_love22, View.INVISIBLE);
	                break;
	            case 2:
	                title = service.radioTitle;
	                artist = service.radioSubtitle;
	                // without a title, show the station as title and the app name below it
	                if (title == null || title.length() <= 0) {
	                    title = artist;
	                    artist = "ZPlayer";
	                }
	                updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw22, View.INVISIBLE);
	                updateViews.setViewVisibility(R.id.ImageButton_widget_skip_back22, View.INVISIBLE);
	                updateViews.setViewVisibility(R.id.ImageButton_widget_repeat22, View.INVISIBLE);
	                updateViews.setViewVisibility(R.id.ImageButton_widget_shuffle22, View.INVISIBLE);
	                updateViews.setViewVisibility(R.id.ImageButton_widget_love22, View.INVISIBLE);
	                break;
	            default:
	                title = service.getCurrentTitle();
		    		artist = service.getCurrentArtist();
	                break;
	            }

	            // The empty-playlist state is chosen only when storage is not shared, unmounted or
	            // removed and the title is null or empty; otherwise an empty title falls through
	            // to the normal branch and is shown as it is.
	            String status = Environment.getExternalStorageState();
	            if (!status.equals(Environment.MEDIA_SHARED)
	                && !status.equals(Environment.MEDIA_UNMOUNTED)
	                && !status.equals(Environment.MEDIA_REMOVED)
	                && (title == null || title.length() <= 0)) {
	                errorState = service.getString(R.string.empty_playlist);
	            }

	            if (errorState != null) {
	                // Album art not available because of an error
	                updateViews.setTextViewText(R.id.widget_track_large22, errorState);
	                updateViews.setViewVisibility(R.id.widget_artist_large22, View.GONE);
	                // 148 dp is converted to pixels by screen density, e.g. 296 px at density 2.0;
	                // lastAlbumId is reset so that the next real track reloads its cover instead
	                // of keeping the mosaic.
	                final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 148, service.getResources().getDisplayMetrics());
	                albumArt = new CoverArtGenerator().createRandomMosaic(service, size, 4);
	                lastAlbumId = -1;
	                if (albumArt != null) updateViews.setImageViewBitmap(R.id.widget_image_large22, albumArt);
	                else updateViews.setImageViewResource(R.id.widget_image_large22, R.drawable.nothumb);
	            } else {
	            	switch(currentSourceType){
	                case 0:
	                	// The cover is loaded only when the album changed or nothing is cached;
	                	// otherwise the cached bitmap is reused.
	                	if (lastAlbumId != albumId || albumArt == null) {
	        	        	lastAlbumId = albumId;
	        	        	final int dimX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 148, service.getResources().getDisplayMetrics());
	        	        	try {
	        	        		// Any exception from the first lookup counts as no art, so the
	        	        		// fallback below runs.
	        	        		albumArt = PlaylistHelper.getAlbumBitmap(service.getApplicationContext(), albumId, dimX, dimX);
	        	        	}catch(Exception ex){
	        	        		albumArt = null;
	        	        	}
	        	        	if (albumArt == null){
	        	        		Cursor albumCursor = null;
	        	        		try {
		                        	// Fallback: look up the album title and artist for this album
		                        	// id in the media store.
		                        	albumCursor =
		                            service.getContentResolver().query(
		                            		MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
		                                    new String[] { MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST },
		                                    MediaStore.Audio.Media.ALBUM_ID + "=?",
		                                    new String[] { String.valueOf(albumId) },
		                                    null);
		                        	if (albumCursor != null && albumCursor.moveToFirst()) {
		                        		String artistName = albumCursor.getString(1);
		            		            String albumTitle = albumCursor.getString(0);
		            		            albumCursor.close();
		            		            CacheManager artCache = new CacheManager(service.getApplicationContext(), true);
		            		            // The cache key is the album title followed by the artist
		            		            // with no separator, e.g. Blue and Band give BlueBand; art
		            		            // is decoded only if that file exists.
		            		            File jpeg = artCache.getFile(albumTitle+artistName);
		            		            if (jpeg.exists()) albumArt = MusicInfoUtils.decodeScaledBitmap(jpeg, dimX, 1);
		                        	}
	        	        		}catch(Exception ex){
	        	        			// Any failure here leaves no art, and the finally block closes
	        	        			// the cursor in every case.
	        	        			albumArt = null;
	        	        		}finally{
	        	        			if (albumCursor != null) albumCursor.close();
	        	        		}
	        	        	}
	        	        }
	        	        if (albumArt != null) updateViews.setImageViewBitmap(R.id.widget_image_large22, albumArt);
	        	        else updateViews.setImageViewResource(R.id.widget_image_large22, R.drawable.nothumb);
	        	        break;
	                case 1:
	            		try {
		                    // Podcast art is decoded from the cache file named by podcastImage on
		                    // every update and is not kept in albumArt; an exception or an
		                    // out-of-memory error shows the default cover.
		                    final int artSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 148, service.getResources().getDisplayMetrics());
		                    CacheManager artCache = new CacheManager(service.getApplicationContext(), true);
		    		        Bitmap image = MusicInfoUtils.decodeScaledBitmap(artCache.getFile(service.podcastImage), artSize, 1);
		    		        if (image != null) updateViews.setImageViewBitmap(R.id.widget_image_large22, image);
		    		        else updateViews.setImageViewResource(R.id.widget_image_large22, R.drawable.nothumb);
		    		    }catch(Exception | OutOfMemoryError ex){
		    		    	updateViews.setImageViewResource(R.id.widget_image_large22, R.drawable.nothumb);
		    		    }
	            		break;
	                // Radio sets no image here, so the layout's default image shows.
	                case 2:
	                    break;
	                default:
	                    break;
	            	}

	                updateViews.setTextViewText(R.id.widget_track_large22, title);
	                // The artist is shown upper-cased in the muted theme colour; a null artist
	                // shows as empty.
	                updateViews.setTextViewText(R.id.widget_artist_large22, (artist == null ? "" : artist.toString().toUpperCase()));
	                updateViews.setTextColor(R.id.widget_artist_large22, ThemeColors.mutedTextColor);
	                updateViews.setViewVisibility(R.id.widget_artist_large22, View.VISIBLE);
	            }
	            
	            // The same playing flag later picks the art-tap target in bindClickIntents.
	            final boolean playing = service.isPlaying();
	            if(playing) {
    	              updateViews.setImageViewResource(R.id.ImageButton_widget_play22, R.drawable.ic_media_pause);
    	        }
    	        else {
    	              updateViews.setImageViewResource(R.id.ImageButton_widget_play22, R.drawable.ic_media_play);
    	        }
	            // Repeat modes 0, 1 and 2 get the repeat_off, repeatone and repeat icons; any
	            // other value keeps the layout's icon.
	            switch(service.getRepeatMode()) {
    	              case 0:
    	            	  updateViews.setImageViewResource(R.id.ImageButton_widget_repeat22, R.drawable.repeat_off);
    	                  break;
    	
    	              case 1:
    	                  updateViews.setImageViewResource(R.id.ImageButton_widget_repeat22, R.drawable.repeatone);
    	                  break;
    	
    	              case 2:
    	                  updateViews.setImageViewResource(R.id.ImageButton_widget_repeat22, R.drawable.repeat);
    	                  break;
    	              }
    	             
    	             // Shuffle mode 0 shows the off icon, and any other value shows the on icon.
    	             switch(service.getShuffleMode()) {
    	              case 0:
    	            	  updateViews.setImageViewResource(R.id.ImageButton_widget_shuffle22, R.drawable.shuffle_off);
    	                  break;
    	              default:
    	                  updateViews.setImageViewResource(R.id.ImageButton_widget_shuffle22, R.drawable.shuffle);
    	                  break;
    	              }
    	             
    	             if (service.isCurrentTrackLoved()) updateViews.setImageViewResource(R.id.ImageButton_widget_love22, R.drawable.dolove);
    	             else updateViews.setImageViewResource(R.id.ImageButton_widget_love22, R.drawable.dontlove_);
    	             // Binding comes last, after currentSourceType was set above; the finished
    	             // views go to the given ids or, when the ids are null, to all instances.
    	             bindClickIntents(service.getApplicationContext(), updateViews, playing);
    	             updateAppWidgets(service.getApplicationContext(), appWidgetIds, updateViews);
	        
	    }

	    private void bindClickIntents(Context ctx, RemoteViews updateViews, boolean playing) {
	    	// When playing, a tap on the art opens the activity for the current source with
	    	// NEW_TASK and CLEAR_TOP, which brings its task forward and closes any screens above
	    	// it; when not playing, or for an unknown source, it opens Main.
	    	switch(currentSourceType){
            case 0:
            	if (playing) {
                	Intent i = new Intent(ctx, PlayerActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent activityflow = PendingIntent.getActivity(ctx, 0, i, 0);
                    updateViews.setOnClickPendingIntent(R.id.widget_image_large22, activityflow);
                    updateViews.setOnClickPendingIntent(R.id.widget_image_large22, activityflow);
                }else{
                	Intent startPlayer = new Intent(ctx, Main.class);
                    PendingIntent clickTrigger = PendingIntent.getActivity(ctx, 0, startPlayer, 0);
                    updateViews.setOnClickPendingIntent(R.id.widget_image_large22, clickTrigger);
                }
            	break;
            case 1:
            	if (playing) {
                	Intent i = new Intent(ctx, PodcastActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent activityflow = PendingIntent.getActivity(ctx, 0, i, 0);
                    updateViews.setOnClickPendingIntent(R.id.widget_image_large22, activityflow);
                    updateViews.setOnClickPendingIntent(R.id.widget_image_large22, activityflow);
                }else{
                	Intent startPlayer = new Intent(ctx, Main.class);
                    PendingIntent clickTrigger = PendingIntent.getActivity(ctx, 0, startPlayer, 0);
                    updateViews.setOnClickPendingIntent(R.id.widget_image_large22, clickTrigger);
                }
            	break;
            case 2:
            	if (playing) {
            		Intent i = new Intent(ctx, RadioActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent activityflow = PendingIntent.getActivity(ctx, 0, i, 0);
                    updateViews.setOnClickPendingIntent(R.id.widget_image_large22, activityflow);
                    updateViews.setOnClickPendingIntent(R.id.widget_image_large22, activityflow);
                }else{
                	Intent startPlayer = new Intent(ctx, Main.class);
                    PendingIntent clickTrigger = PendingIntent.getActivity(ctx, 0, startPlayer, 0);
                    updateViews.setOnClickPendingIntent(R.id.widget_image_large22, clickTrigger);
                }
            	break;
            default:
                Intent startPlayer = new Intent(ctx, Main.class);
                PendingIntent clickTrigger = PendingIntent.getActivity(ctx, 0, startPlayer, 0);
                updateViews.setOnClickPendingIntent(R.id.widget_image_large22, clickTrigger);
                break;
            }

	        // toggle playback
	       Intent toggle = new Intent("app.obdevan.and.wpmusicfree.togglepause");
	       // Every PendingIntent here uses request code 0 and flags 0; they do not collide because
	       // each has a different target class or action.
	       PendingIntent clickTrigger = PendingIntent.getBroadcast(ctx, 0, toggle, 0);
	       updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_play22, clickTrigger);

	        // general controls
	       Intent next = new Intent("app.obdevan.and.wpmusicfree.next");
	       Intent previous = new Intent("app.obdevan.and.wpmusicfree.previous");


	            // skip to next queue
	       clickTrigger = PendingIntent.getBroadcast(ctx, 0, next, 0);
	       updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_skip_forw22, clickTrigger);

	            // skip to previous queue
	       clickTrigger = PendingIntent.getBroadcast(ctx, 0, previous, 0);
	       updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_skip_back22, clickTrigger);

	       // The repeat, shuffle and love buttons are bound for every source type, even when
	       // updateViews has hidden them.
	       Intent toggleRepeat = new Intent("app.obdevan.and.wpmusicfree.cyclerepeat");
	       clickTrigger = PendingIntent.getBroadcast(ctx, 0, toggleRepeat, 0);
	       updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_repeat22, clickTrigger);

	       Intent toggleShuffle = new Intent("app.obdevan.and.wpmusicfree.toggleshuffle");
	       clickTrigger = PendingIntent.getBroadcast(ctx, 0, toggleShuffle, 0);
	       updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_shuffle22, clickTrigger);

	       Intent toggleLove = new Intent("app.obdevan.and.wpmusicfree.togglelove");
	       clickTrigger = PendingIntent.getBroadcast(ctx, 0, toggleLove, 0);
	       updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_love22, clickTrigger);
	        
	    }
	}
