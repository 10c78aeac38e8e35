package app.obdevan.and.wpmusicfree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Provider for the widget44ext layout: the current track with its controls above a list of the
 * queue, whose rows Widget44extService fills. A tapped row plays that queue position. The track
 * part works as Widget4b1's, on this layout's views. The system creates its own instance for each
 * broadcast, while PlaybackService reaches the widget through getInstance.
 */
public class Widget44ext extends Widget4b1 {

    private static final String ROW_ACTION = "app.obdevan.and.wpmusicfree.widget44ext.row";
    private static Widget44ext instance;

    public Widget44ext() {
        // A tap on the track opens the player or the library; the name is the one
        // PlaybackActionReceiver knows this provider by.
        super(R.layout.widget44ext, R.id.widget_track_large44, R.id.widget_artist_large44, R.id.ImageButton_widget_play44,
                R.id.ImageButton_widget_skip_forw44, R.id.ImageButton_widget_skip_back44,
                R.id.widget_track_large44, R.drawable.play, "Widget4b4ext");
    }

    static synchronized Widget44ext getInstance() {
        if (instance == null) {
            instance = new Widget44ext();
        }
        return instance;
    }

    /**
     * A tapped queue row arrives here with its position in the "ROW" extra, filled in by
     * Widget44RemoteViewsFactory, and is passed on to the service as a playposition command.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ROW_ACTION.equals(intent.getAction())) {
            Intent play = new Intent("app.obdevan.and.wpmusicfree.playposition");
            play.putExtra("pos", intent.getIntExtra("ROW", -1));
            context.sendBroadcast(play);
            return;
        }
        super.onReceive(context, intent);
    }

    /**
     * A queue change also refreshes, since the list shows the queue.
     */
    @Override
    void onPlaybackEvent(PlaybackService service, String what) {
        super.onPlaybackEvent(service, "app.obdevan.and.wpmusicfree.queuechanged".equals(what)
                ? "app.obdevan.and.wpmusicfree.metachanged" : what);
    }

    /**
     * Rebuilds the widget, then tells the list that its rows changed.
     */
    @Override
    void refreshViews(PlaybackService service, int[] appWidgetIds) {
        super.refreshViews(service, appWidgetIds);
        AppWidgetManager gm = AppWidgetManager.getInstance(service.getApplicationContext());
        int[] ids = appWidgetIds != null ? appWidgetIds
                : gm.getAppWidgetIds(new ComponentName(service.getApplicationContext(), getClass()));
        gm.notifyAppWidgetViewDataChanged(ids, R.id.widget_list44ext);
    }

    /**
     * Hands the current queue to the list. Only local music (source 0) has a queue; podcasts and
     * streams show an empty list.
     */
    @Override
    void fillList(PlaybackService service, RemoteViews updateViews) {
        // Before the first queue is loaded the service holds no queue array.
        long[] queue = PlaybackService.getSourceType() == 0 && service.getQueuePosition() >= 0
                ? service.getQueueIds() : new long[0];
        // The factory reads the ids from the intent when it is made, and from the static field on
        // each later data change, so both carry the current queue.
        Widget44extService.playlist = queue;
        Intent adapter = new Intent(service, Widget44extService.class);
        adapter.putExtra("playlist", queue);
        updateViews.setRemoteAdapter(R.id.widget_list44ext, adapter);
        updateViews.setPendingIntentTemplate(R.id.widget_list44ext, PendingIntent.getBroadcast(service, 0,
                new Intent(service, Widget44ext.class).setAction(ROW_ACTION), PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
