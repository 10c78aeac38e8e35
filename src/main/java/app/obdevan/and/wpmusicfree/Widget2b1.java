/*
 * Drives a home-screen widget with play/pause and skip buttons for a playback service. onUpdate
 * starts the service, draws a default layout and broadcasts a runtime-only command asking for a
 * refresh. The service then calls onPlaybackEvent on the shared instance from getInstance, which
 * rebuilds the views through updateViews. Every refresh builds a fresh RemoteViews, rebinds all
 * click intents and pushes the views either to the given widget ids or to every instance of this
 * provider.
 */
package app.obdevan.and.wpmusicfree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

public class Widget2b1 extends AppWidgetProvider{
		
		private static Widget2b1 instance;
		
		/**
		 * Creates the one shared instance on first use; synchronized so that two threads cannot
		 * each create one.
		 */
		static synchronized Widget2b1 getInstance() {
	        if (instance == null) {
	                instance = new Widget2b1();
	        }
	        return instance;
	    }

	    
		@Override
	    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	        super.onUpdate(context, appWidgetManager, appWidgetIds);
	        context.startService(new Intent(context, PlaybackService.class));
	    	RemoteViews appWidgetViews = new RemoteViews(context.getPackageName(), R.layout.widget21);
	        bindClickIntents(context, appWidgetViews, false);
	        updateAppWidgets(context, appWidgetIds, appWidgetViews);
	        // FLAG_RECEIVER_REGISTERED_ONLY limits delivery to receivers registered at runtime, so
	        // manifest receivers never see this command; the extras name this widget and pass its
	        // ids.
	        Intent intent = new Intent("app.obdevan.and.wpmusicfree.servcmd");
	        intent.putExtra("widgetsays", "Widget2b1");
	        intent.putExtra("appWidgetIds", appWidgetIds);
	        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
	        context.sendBroadcast(intent);
	    }
	    
	    private void updateAppWidgets(Context context, int[] appWidgetIds, RemoteViews updateViews) {
	        AppWidgetManager gm = AppWidgetManager.getInstance(context.getApplicationContext());

	        // A null id array means every instance of this provider is updated, found through its
	        // ComponentName.
	        if (appWidgetIds != null) {
	                gm.updateAppWidget(appWidgetIds, updateViews);
	        } else {
	                ComponentName thisWidget = new ComponentName(context.getApplicationContext(), getClass());
	                gm.updateAppWidget(thisWidget, updateViews);
	        }
	    }

	    
	    final void onPlaybackEvent(PlaybackService service, String what) {
	        // Returns early when no instance of this widget is placed, so no views are built.
	        boolean anyViews = !(AppWidgetManager.getInstance(service).getAppWidgetIds(new ComponentName(service, getClass())).length <= 0);

	        if (!anyViews) { return; }

	        if ("app.obdevan.and.wpmusicfree.metachanged".equals(what) ||
	            "app.obdevan.and.wpmusicfree.playstatechanged".equals(what)) {
	        	// Meta and play-state changes rebuild the full view for all instances; closing the
	        	// player only resets the play icon and click intents.
	        	updateViews(service, null);
	        } else if ("app.obdevan.and.wpmusicfree.playerclosed".equals(what)) {
	        	RemoteViews updateViews = new RemoteViews(service.getPackageName(), R.layout.widget21);
	        	updateViews.setImageViewResource(R.id.ImageButton_widget_play21, R.drawable.play);
	            bindClickIntents(service.getApplicationContext(), updateViews, false);
	            updateAppWidgets(service.getApplicationContext(), null, updateViews);
	        }
	    }

	    
	    final void updateViews(PlaybackService service, int[] appWidgetIds) {
	            RemoteViews updateViews = new RemoteViews(service.getPackageName(), R.layout.widget21);
             // Source type 0 shows both skip buttons and types 1 and 2 hide them; any other value
             // keeps the layout's default visibility.
             switch(PlaybackService.getSourceType()){
            
             case 0:
                 
                 updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw21, View.VISIBLE);
                 updateViews.setViewVisibility(R.id.ImageButton_widget_skip_back21, View.VISIBLE);
                
                 break;
             case 1:
                 
                 updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw21, View.INVISIBLE);
                 updateViews.setViewVisibility(R.id.ImageButton_widget_skip_back21, View.INVISIBLE);
                 break;
             case 2:
                 
                 updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw21, View.INVISIBLE);
                 updateViews.setViewVisibility(R.id.ImageButton_widget_skip_back21, View.INVISIBLE);
                 break;
             }
	        	// The play button shows a pause icon while playing and a play icon otherwise, and
	        	// the same flag goes to bindClickIntents.
	        	final boolean playing = service.isPlaying();
	            if(playing) {
    	              updateViews.setImageViewResource(R.id.ImageButton_widget_play21, R.drawable.ic_media_pause);
    	        }
    	        else {
    	              updateViews.setImageViewResource(R.id.ImageButton_widget_play21, R.drawable.ic_media_play);
    	        }
	            bindClickIntents(service.getApplicationContext(), updateViews, playing);
	            updateAppWidgets(service.getApplicationContext(), appWidgetIds, updateViews);
	    }

	    private static void bindClickIntents(Context ctx, RemoteViews updateViews, boolean playing) {
	        if (playing) {
	                // toggle playback
	                Intent toggle = new Intent("app.obdevan.and.wpmusicfree.togglepause");
	                // Every PendingIntent here uses request code 0 and flags 0; they stay separate
	                // because their actions differ, so the shared request code does not make them
	                // collide.
	                PendingIntent clickTrigger = PendingIntent.getBroadcast(ctx, 0, toggle, 0);
	                updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_play21, clickTrigger);
	        } else {
	                // the activity intent is replaced by the toggle broadcast right after
	                Intent startPlayer = new Intent(ctx, Main.class);
	                PendingIntent clickTrigger = PendingIntent.getActivity(ctx, 0, startPlayer, 0);
	                updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_play21, clickTrigger);
	                
	                Intent toggle = new Intent("app.obdevan.and.wpmusicfree.togglepause");
	                clickTrigger = PendingIntent.getBroadcast(ctx, 0, toggle, 0);
	                updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_play21, clickTrigger);
	         }

	        // general controls
	        Intent next = new Intent("app.obdevan.and.wpmusicfree.next");
	        // The skip buttons get their broadcasts even when updateViews has hidden them.
	        Intent previous = new Intent("app.obdevan.and.wpmusicfree.previous");
	        
	            // skip to next queue
	            PendingIntent clickTrigger = PendingIntent.getBroadcast(ctx, 0, next, 0);
	            updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_skip_forw21, clickTrigger);
	   
	            
	            // skip to previous queue
	            clickTrigger = PendingIntent.getBroadcast(ctx, 0, previous, 0);
	            updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_skip_back21, clickTrigger);
	        

	        
	    }
	}
