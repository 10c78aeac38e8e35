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
 * Provider for the one-row widget41 layout: title, artist, play and skip buttons. The system
 * creates its own instance for each broadcast, while PlaybackService reaches the widget through
 * getInstance.
 */
public class Widget4b1 extends AppWidgetProvider {

    private static Widget4b1 instance;
    // The layout, its views, the play icon shown once the player closes and the name
    // PlaybackActionReceiver knows the provider by; Widget44ext passes its own.
    private final int layout, trackView, artistView, playButton, forwardButton, backButton, openView, closedIcon;
    private final String name;

    public Widget4b1() {
        this(R.layout.widget41, R.id.widget_track_large41, R.id.widget_artist_large41, R.id.ImageButton_widget_play41,
                R.id.ImageButton_widget_skip_forw41, R.id.ImageButton_widget_skip_back41,
                R.id.LinearLayout_widget_base, R.drawable.ic_media_play, "Widget4b1");
    }

    Widget4b1(int layout, int trackView, int artistView, int playButton, int forwardButton, int backButton,
            int openView, int closedIcon, String name) {
        this.layout = layout;
        this.trackView = trackView;
        this.artistView = artistView;
        this.playButton = playButton;
        this.forwardButton = forwardButton;
        this.backButton = backButton;
        this.openView = openView;
        this.closedIcon = closedIcon;
        this.name = name;
    }

    static synchronized Widget4b1 getInstance() {
        if (instance == null) {
            instance = new Widget4b1();
        }
        return instance;
    }

    /**
     * Shows the empty state at once, then asks the running service to push real content to
     * exactly these ids.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        context.startService(new Intent(context, PlaybackService.class));
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), layout);
        updateViews.setTextViewText(trackView, context.getString(R.string.empty_playlist));
        updateViews.setViewVisibility(artistView, View.GONE);
        bindClickIntents(context, updateViews, false);
        pushUpdate(context, appWidgetIds, updateViews);
        Intent intent = new Intent("app.obdevan.and.wpmusicfree.servcmd");
        intent.putExtra("widgetsays", name);
        intent.putExtra("appWidgetIds", appWidgetIds);
        // Only receivers registered at run time get this, so it reaches the service only while
        // it runs.
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(intent);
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
     * widget is placed.
     */
    void onPlaybackEvent(PlaybackService service, String what) {
        if (AppWidgetManager.getInstance(service).getAppWidgetIds(new ComponentName(service, getClass())).length <= 0) {
            return;
        }
        if ("app.obdevan.and.wpmusicfree.metachanged".equals(what)
                || "app.obdevan.and.wpmusicfree.playstatechanged".equals(what)) {
            refreshViews(service, null);
        } else if ("app.obdevan.and.wpmusicfree.playerclosed".equals(what)) {
            RemoteViews updateViews = new RemoteViews(service.getPackageName(), layout);
            updateViews.setTextViewText(trackView, service.getString(R.string.empty_playlist));
            updateViews.setViewVisibility(artistView, View.GONE);
            updateViews.setImageViewResource(playButton, closedIcon);
            bindClickIntents(service.getApplicationContext(), updateViews, false);
            pushUpdate(service.getApplicationContext(), null, updateViews);
        }
    }

    /**
     * Rebuilds the widget from the service: source 0 is local music, 1 podcast, 2 stream. Podcasts
     * and streams hide the skip buttons.
     */
    void refreshViews(PlaybackService service, int[] appWidgetIds) {
        RemoteViews updateViews = new RemoteViews(service.getPackageName(), layout);
        CharSequence title;
        CharSequence artist;
        switch (PlaybackService.getSourceType()) {
            case 1:
                title = service.podcastTitle;
                artist = service.podcastArtist;
                break;
            case 2:
                title = service.radioSubtitle;
                artist = service.radioTitle;
                // Without a current song the station is the title.
                if (title == null || title.length() <= 0) {
                    title = service.radioTitle;
                    artist = "ZPlayer";
                }
                break;
            default:
                title = service.getCurrentTitle();
                artist = service.getCurrentArtist();
                break;
        }
        final int skipVisibility = PlaybackService.getSourceType() == 0 ? View.VISIBLE : View.INVISIBLE;
        updateViews.setViewVisibility(forwardButton, skipVisibility);
        updateViews.setViewVisibility(backButton, skipVisibility);
        if (title == null || title.length() <= 0) {
            updateViews.setTextViewText(trackView, service.getString(R.string.empty_playlist));
            updateViews.setViewVisibility(artistView, View.GONE);
        } else {
            updateViews.setTextViewText(trackView, title);
            updateViews.setViewVisibility(artistView, View.VISIBLE);
            updateViews.setTextViewText(artistView, artist != null ? artist.toString().toUpperCase() : "");
            updateViews.setTextColor(artistView, ThemeColors.mutedTextColor);
        }
        final boolean playing = service.isPlaying();
        updateViews.setImageViewResource(playButton, playing ? R.drawable.ic_media_pause : R.drawable.ic_media_play);
        fillList(service, updateViews);
        bindClickIntents(service.getApplicationContext(), updateViews, playing);
        pushUpdate(service.getApplicationContext(), appWidgetIds, updateViews);
    }

    /**
     * Adds what a subclass shows besides the track; this widget shows nothing more.
     */
    void fillList(PlaybackService service, RemoteViews updateViews) {
    }

    /**
     * A tap on the row opens the player while something plays and the library otherwise; the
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
        updateViews.setOnClickPendingIntent(openView, PendingIntent.getActivity(ctx, 0, open, 0));
        updateViews.setOnClickPendingIntent(playButton,
                PendingIntent.getBroadcast(ctx, 0, new Intent("app.obdevan.and.wpmusicfree.togglepause"), 0));
        updateViews.setOnClickPendingIntent(forwardButton,
                PendingIntent.getBroadcast(ctx, 0, new Intent("app.obdevan.and.wpmusicfree.next"), 0));
        updateViews.setOnClickPendingIntent(backButton,
                PendingIntent.getBroadcast(ctx, 0, new Intent("app.obdevan.and.wpmusicfree.previous"), 0));
    }
}
