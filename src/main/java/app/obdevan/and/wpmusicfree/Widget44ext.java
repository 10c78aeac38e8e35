package app.obdevan.and.wpmusicfree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

/**
 * Provider for the widget44ext layout: the current track with its controls above a list of the
 * queue, whose rows Widget44extService fills. A tapped row plays that queue position. The system
 * creates its own instance for each broadcast, while PlaybackService reaches the widget through
 * getInstance.
 */
public class Widget44ext extends AppWidgetProvider {

    private static final String ROW_ACTION = "app.obdevan.and.wpmusicfree.widget44ext.row";
    private static Widget44ext instance;

    static synchronized Widget44ext getInstance() {
        if (instance == null) {
            instance = new Widget44ext();
        }
        return instance;
    }

    /**
     * Shows the empty state at once, then asks the running service to push the track and the
     * queue to exactly these ids.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        context.startService(new Intent(context, PlaybackService.class));
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget44ext);
        updateViews.setTextViewText(R.id.widget_track_large44, context.getString(R.string.empty_playlist));
        updateViews.setViewVisibility(R.id.widget_artist_large44, View.GONE);
        bindClickIntents(context, updateViews, false);
        pushUpdate(context, appWidgetIds, updateViews);
        Intent intent = new Intent("app.obdevan.and.wpmusicfree.servcmd");
        // The name PlaybackActionReceiver knows this provider by.
        intent.putExtra("widgetsays", "Widget4b4ext");
        intent.putExtra("appWidgetIds", appWidgetIds);
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(intent);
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
     * A null id array updates every placed instance of this provider.
     */
    private void pushUpdate(Context context, int[] appWidgetIds, RemoteViews updateViews) {
        AppWidgetManager gm = AppWidgetManager.getInstance(context.getApplicationContext());
        if (appWidgetIds != null) {
            gm.updateAppWidget(appWidgetIds, updateViews);
        } else {
            gm.updateAppWidget(new ComponentName(context.getApplicationContext(), getClass()), updateViews);
        }
    }

    /**
     * Called by the service for each of its broadcasts. Does nothing when no instance of this
     * widget is placed; a queue change also refreshes, since the list shows the queue.
     */
    final void onPlaybackEvent(PlaybackService service, String what) {
        if (AppWidgetManager.getInstance(service).getAppWidgetIds(new ComponentName(service, getClass())).length <= 0) {
            return;
        }
        if ("app.obdevan.and.wpmusicfree.metachanged".equals(what)
                || "app.obdevan.and.wpmusicfree.playstatechanged".equals(what)
                || "app.obdevan.and.wpmusicfree.queuechanged".equals(what)) {
            refreshViews(service, null);
        } else if ("app.obdevan.and.wpmusicfree.playerclosed".equals(what)) {
            RemoteViews updateViews = new RemoteViews(service.getPackageName(), R.layout.widget44ext);
            updateViews.setTextViewText(R.id.widget_track_large44, service.getString(R.string.empty_playlist));
            updateViews.setViewVisibility(R.id.widget_artist_large44, View.GONE);
            updateViews.setImageViewResource(R.id.ImageButton_widget_play44, R.drawable.play);
            bindClickIntents(service.getApplicationContext(), updateViews, false);
            pushUpdate(service.getApplicationContext(), null, updateViews);
        }
    }

    /**
     * Rebuilds the widget from the service and hands the current queue to the list. Only local
     * music (source 0) has a queue; podcasts and streams show their title and an empty list.
     */
    final void refreshViews(PlaybackService service, int[] appWidgetIds) {
        RemoteViews updateViews = new RemoteViews(service.getPackageName(), R.layout.widget44ext);
        CharSequence title;
        CharSequence artist;
        long[] queue;
        switch (PlaybackService.getSourceType()) {
            case 1:
                title = service.podcastTitle;
                artist = service.podcastArtist;
                queue = new long[0];
                break;
            case 2:
                title = service.radioSubtitle;
                artist = service.radioTitle;
                if (title == null || title.length() <= 0) {
                    title = service.radioTitle;
                    artist = "ZPlayer";
                }
                queue = new long[0];
                break;
            default:
                title = service.getCurrentTitle();
                artist = service.getCurrentArtist();
                // Before the first queue is loaded the service holds no queue array.
                queue = service.getQueuePosition() >= 0 ? service.getQueueIds() : new long[0];
                break;
        }
        final int skipVisibility = PlaybackService.getSourceType() == 0 ? View.VISIBLE : View.INVISIBLE;
        updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw44, skipVisibility);
        updateViews.setViewVisibility(R.id.ImageButton_widget_skip_back44, skipVisibility);
        if (title == null || title.length() <= 0) {
            updateViews.setTextViewText(R.id.widget_track_large44, service.getString(R.string.empty_playlist));
            updateViews.setViewVisibility(R.id.widget_artist_large44, View.GONE);
        } else {
            updateViews.setTextViewText(R.id.widget_track_large44, title);
            updateViews.setViewVisibility(R.id.widget_artist_large44, View.VISIBLE);
            updateViews.setTextViewText(R.id.widget_artist_large44, artist != null ? artist.toString().toUpperCase() : "");
            updateViews.setTextColor(R.id.widget_artist_large44, ThemeColors.mutedTextColor);
        }
        final boolean playing = service.isPlaying();
        updateViews.setImageViewResource(R.id.ImageButton_widget_play44, playing ? R.drawable.ic_media_pause : R.drawable.ic_media_play);

        // The factory reads the ids from the intent when it is made, and from the static field on
        // each later data change, so both carry the current queue.
        Widget44extService.playlist = queue;
        Intent adapter = new Intent(service, Widget44extService.class);
        adapter.putExtra("playlist", queue);
        updateViews.setRemoteAdapter(R.id.widget_list44ext, adapter);
        updateViews.setPendingIntentTemplate(R.id.widget_list44ext, PendingIntent.getBroadcast(service, 0,
                new Intent(service, Widget44ext.class).setAction(ROW_ACTION), PendingIntent.FLAG_UPDATE_CURRENT));
        bindClickIntents(service.getApplicationContext(), updateViews, playing);
        pushUpdate(service.getApplicationContext(), appWidgetIds, updateViews);

        AppWidgetManager gm = AppWidgetManager.getInstance(service.getApplicationContext());
        int[] ids = appWidgetIds != null ? appWidgetIds
                : gm.getAppWidgetIds(new ComponentName(service.getApplicationContext(), getClass()));
        gm.notifyAppWidgetViewDataChanged(ids, R.id.widget_list44ext);
    }

    /**
     * A tap on the track opens the player while something plays and the library otherwise; the
     * buttons send the service's control broadcasts.
     */
    private void bindClickIntents(Context ctx, RemoteViews updateViews, boolean playing) {
        Intent open;
        if (playing) {
            switch (PlaybackService.getSourceType()) {
                case 1:
                    open = new Intent(ctx, PodcastActivity.class);
                    break;
                case 2:
                    open = new Intent(ctx, RadioActivity.class);
                    break;
                default:
                    open = new Intent(ctx, PlayerActivity.class);
                    break;
            }
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            open = new Intent(ctx, Main.class);
        }
        updateViews.setOnClickPendingIntent(R.id.widget_track_large44, PendingIntent.getActivity(ctx, 0, open, 0));
        updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_play44,
                PendingIntent.getBroadcast(ctx, 0, new Intent("app.obdevan.and.wpmusicfree.togglepause"), 0));
        updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_skip_forw44,
                PendingIntent.getBroadcast(ctx, 0, new Intent("app.obdevan.and.wpmusicfree.next"), 0));
        updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_skip_back44,
                PendingIntent.getBroadcast(ctx, 0, new Intent("app.obdevan.and.wpmusicfree.previous"), 0));
    }
}
