/*
 * Drives a home-screen app widget that shows the current track, podcast or radio stream with
 * transport buttons, built as one RemoteViews per refresh. onUpdate paints a placeholder, starts
 * PlaybackService and broadcasts a request that carries the widget ids. onPlaybackBroadcast and
 * refreshViews take the PlaybackService and read its state. refreshViews picks text, art and
 * button visibility by source type and stores that type in mode. bindClickIntents then reads mode,
 * so it must run after mode is set. lastAlbumId and cachedArt let album art be decoded only when
 * the album changes, and onDeleted frees that art once no widget is left.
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
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;

public class Widget4b2 extends AppWidgetProvider {

    /**
     * Lazily created shared instance. The system builds its own provider objects to deliver widget
     * broadcasts, so fields on the object running onUpdate or onDeleted are not the fields held
     * here.
     */
    private static Widget4b2 instance;
    /**
     * Starts at -1 so the first mode-0 refresh sees a different album id and loads art. A null
     * cachedArt forces the load as well.
     */
    int lastAlbumId = -1;
    /**
     * Source type from PlaybackService.getSourceType(): 0 local track, 1 podcast, 2 radio, as the
     * branches below treat them. Set in refreshViews and read by bindClickIntents. A fresh
     * instance keeps 0.
     */
    private int mode = 0;
    /**
     * Bitmap reused across refreshes while lastAlbumId matches the current album. It is recycled
     * and cleared in onDeleted when the last widget goes away.
     */
    private Bitmap cachedArt;

    /**
     * Synchronized so that two threads calling this first at the same time still end up sharing
     * one instance.
     */
    static synchronized Widget4b2 getInstance() {
        if (instance == null) {
            instance = new Widget4b2();
        }
        return instance;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager,
                         int[] widgetIds) {
        super.onUpdate(context, manager, widgetIds);
        // Starts the service so that it is running to answer the broadcast sent at the end of this
        // method.
        context.startService(new Intent(context, PlaybackService.class));

        // Placeholder shown until the service replies: empty-playlist text, no artist line, and
        // click targets bound as if nothing were playing.
        final RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.widget42);
        v.setTextViewText(R.id.widget_track_large42, context.getString(R.string.empty_playlist));
        v.setViewVisibility(R.id.widget_artist_large42, View.GONE);
        bindClickIntents(context, v, false);
        updateWidget(context, widgetIds, v);

        // The extras name this provider and carry only the ids being updated, so a reply can
        // target them. FLAG_RECEIVER_REGISTERED_ONLY limits delivery to receivers registered at
        // runtime, so if none is registered yet the placeholder stays.
        final Intent update = new Intent(
                "app.obdevan.and.wpmusicfree.servcmd");
        update.putExtra("widgetsays", "Widget4b2");
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        update.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(update);
    }

    @Override
    public void onDeleted(Context context, int[] widgetIds) {
        // The system has already removed the deleted ids, so the lookup returns only the widgets
        // still placed.
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] remainingIds = manager.getAppWidgetIds(new ComponentName(
                context, getClass()));
        // Art is freed only when no widget of this provider remains. Setting it to null makes the
        // next mode-0 refresh load it again, since cachedArt == null forces a reload.
        if (remainingIds.length == 0) {
            Widget4b2 shared = getInstance();
            if (shared.cachedArt != null) shared.cachedArt.recycle();
            shared.cachedArt = null;
        }
    }

    /**
     * Push a widget update. If widgetIds is null, updates all instances
     * via AppWidgetManager. Otherwise updates only the specified instances.
     */
    private void updateWidget(Context context, int[] widgetIds, RemoteViews views) {
        // Uses the application context so the manager lookup does not depend on the caller's
        // context.
        AppWidgetManager manager = AppWidgetManager
                .getInstance(context.getApplicationContext());
        if (widgetIds != null) {
            manager.updateAppWidget(widgetIds, views);
        } else {
            // The ComponentName is built from the runtime class, so a null widgetIds reaches every
            // instance of this provider and no other provider.
            ComponentName widgetName = new ComponentName(
                    context.getApplicationContext(), this.getClass());
            manager.updateAppWidget(widgetName, views);
        }
    }

    /**
     * Handle a playback broadcast directly from PlaybackService.
     */
    final void onPlaybackBroadcast(PlaybackService service, String action) {
        final AppWidgetManager manager = AppWidgetManager.getInstance(service);
        ComponentName widgetName = new ComponentName(service, getClass());
        // Returns early when no widget is placed, so no views or bitmaps are built for nothing.
        boolean hasWidgets = manager.getAppWidgetIds(widgetName).length > 0;
        if (!hasWidgets) return;

        // Metadata and play-state changes both rebuild the whole view. Any action other than these
        // and playerclosed is ignored.
        boolean isMeta = "app.obdevan.and.wpmusicfree.metachanged".equals(action)
                || "app.obdevan.and.wpmusicfree.playstatechanged".equals(action);
        boolean isClosed = "app.obdevan.and.wpmusicfree.playerclosed".equals(action);

        if (isMeta) {
            refreshViews(service, null);
        } else if (isClosed) {
            // Resets every instance to the placeholder from onUpdate, plus the default art and the
            // play icon. Because playing is false, every branch of bindClickIntents points the art
            // and the Lineee row at Main.
            RemoteViews v = new RemoteViews(service.getPackageName(), R.layout.widget42);
            v.setTextViewText(R.id.widget_track_large42, service.getString(R.string.empty_playlist));
            v.setViewVisibility(R.id.widget_artist_large42, View.GONE);
            v.setImageViewResource(R.id.widget_image_large42, R.drawable.nothumb);
            v.setImageViewResource(R.id.ImageButton_widget_play42, R.drawable.play);
            bindClickIntents(service, v, false);
            updateWidget(service, null, v);
        }
    }

    /**
     * widgetIds null updates all instances, otherwise only the given ids. Builds every part of the
     * view each time, since the pushed RemoteViews replaces the widget's previous one.
     */
    final void refreshViews(PlaybackService s, int[] widgetIds) {
        final RemoteViews views2 = new RemoteViews(s.getPackageName(),
                R.layout.widget42);

        // These first values are kept only when mode matches no case below. Cases 0 to 2 each
        // overwrite them.
        CharSequence title = s.getCurrentTitle();
        CharSequence artist = s.getCurrentArtist();

        // Stored in the field before bindClickIntents runs at the end, which chooses the activity
        // to open from it.
        mode = PlaybackService.getSourceType();

        switch (mode) {
            // Local track: every transport control and the art with its overlay are shown.
            case 0:
                title = s.getCurrentTitle();
                artist = s.getCurrentArtist();

                views2.setViewVisibility(R.id.ImageButton_widget_skip_forw42,
                        View.VISIBLE);
                views2.setViewVisibility(R.id.ImageButton_widget_skip_back42,
                        View.VISIBLE);
                views2.setViewVisibility(R.id.ImageButton_widget_repeat42,
                        View.VISIBLE);
                views2.setViewVisibility(R.id.ImageButton_widget_shuffle42,
                        View.VISIBLE);
                views2.setViewVisibility(R.id.ImageButton_widget_love42,
                        View.VISIBLE);
                views2.setViewVisibility(R.id.widget_image_large42,
                        View.VISIBLE);
                views2.setViewVisibility(R.id.imageoverlay,
                        View.VISIBLE);
                break;
            // Podcast: skip, repeat, shuffle and love are INVISIBLE, so they keep their space but
            // take no clicks. The art and overlay are GONE.
            case 1:
                title = s.podcastTitle;
                artist = s.podcastArtist;

                views2.setViewVisibility(R.id.ImageButton_widget_skip_forw42,
                        View.INVISIBLE);
                views2.setViewVisibility(R.id.ImageButton_widget_skip_back42,
                        View.INVISIBLE);
                views2.setViewVisibility(R.id.ImageButton_widget_repeat42,
                        View.INVISIBLE);
                views2.setViewVisibility(R.id.ImageButton_widget_shuffle42,
                        View.INVISIBLE);
                views2.setViewVisibility(R.id.ImageButton_widget_love42,
                        View.INVISIBLE);
                views2.setViewVisibility(R.id.widget_image_large42,
                        View.GONE);
                views2.setViewVisibility(R.id.imageoverlay,
                        View.GONE);

                break;
            // Radio swaps the fields: the stream subtitle goes on the title line and the station
            // title on the artist line.
            case 2:
                title = s.radioSubtitle;
                artist = s.radioTitle;

                // With an empty or null subtitle, the station title moves up to the title line and
                // the artist line shows a fixed label. Example: subtitle "" and radioTitle "X"
                // give title "X" and artist "ZPlayer", shown later as "ZPLAYER".
                if (title == null || (title != null && title.length() <= 0)) {
                    title = artist;
                    artist = "ZPlayer";
                }
                views2.setViewVisibility(R.id.ImageButton_widget_skip_forw42,
                    View.INVISIBLE);
                views2.setViewVisibility(R.id.ImageButton_widget_skip_back42,
                    View.INVISIBLE);
                views2.setViewVisibility(R.id.ImageButton_widget_repeat42,
                    View.INVISIBLE);
                views2.setViewVisibility(R.id.ImageButton_widget_shuffle42,
                    View.INVISIBLE);
                views2.setViewVisibility(R.id.ImageButton_widget_love42,
                    View.INVISIBLE);

                views2.setViewVisibility(R.id.widget_image_large42,
                    View.GONE);
                views2.setViewVisibility(R.id.imageoverlay,
                    View.GONE);
            break;
            default:
                break;
        }

        // Translucent black background for widget container
        if (Build.VERSION.SDK_INT >= 14) {
            Bitmap bg = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bg);
            canvas.drawColor(Color.argb(ThemeColors.accentAlpha, 0, 0, 0));
            views2.setImageViewBitmap(R.id.widgetback, bg);
        }

        // Read once, then used both to compare with lastAlbumId and to query the media store.
        final int n = s.getCurrentAlbumId();

        final String ext = Environment.getExternalStorageState();

        String error = null;

        // The error text is set only when storage is not shared, unmounted or removed and the
        // title is empty. With storage unavailable and an empty title, error stays null and the
        // normal path runs with that empty title.
        if (!ext.equals(Environment.MEDIA_SHARED)
                && !ext.equals(Environment.MEDIA_UNMOUNTED)
                && !ext.equals(Environment.MEDIA_REMOVED)
                && (title == null || title.length() <= 0)) {
            error = s.getString(R.string.empty_playlist);
        }

        if (error == null) {

            // Art is set here only for modes 0 and 1. Radio and unknown modes keep the layout's
            // image.
            switch (mode) {
                case 0:
                    // lastAlbumId is updated before the load is tried, but a failed load leaves
                    // cachedArt null. The null check then makes the next refresh try again even
                    // for the same album.
                    if (lastAlbumId != n || cachedArt == null) {
                        lastAlbumId = n;
                        // 163 dp in pixels, truncated to int. At density 2.0 this gives 326 px,
                        // and at 1.5 about 244 px.
                        int size = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 163,
                                s.getResources().getDisplayMetrics());

                        try {
                            // Any exception drops to the fallback below with cachedArt null.
                            cachedArt = PlaylistHelper.loadAlbumArt(s.getApplicationContext(), n, size, size);
                        } catch (Exception e) {
                            cachedArt = null;
                        }

                        // Fallback to cached images
                        if (cachedArt == null) {
                            try {
                                // Looks up the album name and artist for any track with this album
                                // id. Only the first row is used.
                                Cursor cursor = s.getContentResolver().query(
                                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                        new String[]{
                                                MediaStore.Audio.AudioColumns.ALBUM, "artist"},
                                        "album_id=?",
                                        new String[]{
                                                String.valueOf(n)}, null);
                                try {
                                    if (cursor != null && cursor.moveToFirst()) {
                                        String artistName = cursor.getString(1);
                                        String albumName = cursor.getString(0);

                                        CacheManager manager_artwork =
                                                new CacheManager(s.getApplicationContext(), true);
                                        // The cache key is the album name followed directly by the
                                        // artist name, with no separator.
                                        File imageFile = manager_artwork.getFile(albumName + artistName);

                                        if (imageFile.exists()) {
                                            cachedArt = MusicInfoUtils.decodeScaledBitmap(
                                                    imageFile, size, 1);
                                        }
                                    }
                                } finally {
                                    // Closes the cursor even when reading the row or decoding the
                                    // file throws.
                                    if (cursor != null) cursor.close();
                                }
                            } catch (Exception e) {
                                cachedArt = null;
                            }
                        }

                        // Falls back to the nothumb image when both the album-art load and the
                        // cached-file lookup gave nothing.
                        if (cachedArt != null) {
                            views2.setImageViewBitmap(R.id.widget_image_large42, cachedArt);
                        } else {
                            views2.setImageViewResource(R.id.widget_image_large42, R.drawable.nothumb);
                        }
                    } else {
                        // Same album with art already held: the bitmap is reused with no decode.
                        if (cachedArt != null) {
                            views2.setImageViewBitmap(R.id.widget_image_large42, cachedArt);
                        }
                    }
                    break;

                case 1:

                    // Podcast art is looked up in the cache by s.podcastImage and decoded on every
                    // refresh, not kept in cachedArt. OutOfMemoryError is caught as well, so a
                    // bitmap too large to decode falls back to nothumb.
                    try {
                        int size = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 163,
                                s.getResources().getDisplayMetrics());
                        CacheManager manager_artwork = new CacheManager(s.getApplicationContext(), true);
                        String utr = s.podcastImage;

                        File n2 = manager_artwork.getFile(utr);
                        Bitmap fx = MusicInfoUtils.decodeScaledBitmap(n2, size, 1);
                        if (fx != null)
                            views2.setImageViewBitmap(R.id.widget_image_large42, fx);
                        else
                            views2.setImageViewResource(R.id.widget_image_large42, R.drawable.nothumb);
                    } catch (Exception | OutOfMemoryError exception) {
                        views2.setImageViewResource(R.id.widget_image_large42, R.drawable.nothumb);
                    }
                    break;
                default:
                    break;
            }
            // The title may be null here. The artist is never null, since it becomes "" or an
            // upper-cased copy made with the default locale.
            views2.setTextViewText(R.id.widget_track_large42, title);
            views2.setViewVisibility(R.id.widget_artist_large42, View.VISIBLE);
            views2.setTextViewText(R.id.widget_artist_large42,
                    artist == null ? "" : artist.toString().toUpperCase());
            views2.setTextColor(R.id.widget_artist_large42, ThemeColors.mutedTextColor);
        } else {
            // Empty state: only the error text shows and the artist line is removed.
            views2.setTextViewText(R.id.widget_track_large42, error);
            views2.setViewVisibility(R.id.widget_artist_large42, View.GONE);
            // Empty state: generated cover as fallback
            int size = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 163,
                    s.getResources().getDisplayMetrics());
            new CoverArtGenerator();
            // A new bitmap is requested on every refresh in this state and is not stored in
            // cachedArt.
            Bitmap mosaic = CoverArtGenerator.createRandomMosaic(s, size, 3);
            if (mosaic != null) {
                views2.setImageViewBitmap(R.id.widget_image_large42, mosaic);
            } else {
                views2.setImageViewResource(R.id.widget_image_large42, R.drawable.nothumb);
            }
        }

        // Sets the play/pause icon and also decides whether the art and Lineee row open the
        // source's activity or Main.
        final boolean playing = s.isPlaying();

        if (playing)
            views2.setImageViewResource(R.id.ImageButton_widget_play42,
                    R.drawable.ic_media_pause);
        else
            views2.setImageViewResource(R.id.ImageButton_widget_play42, R.drawable.ic_media_play);

        // Repeat modes 0, 1 and 2 map to off, repeat one and repeat all. Any other value leaves
        // the layout's default icon.
        switch (s.getRepeatMode()) {
            case 0:
                views2.setImageViewResource(R.id.ImageButton_widget_repeat42,
                        R.drawable.repeat_off);
                break;
            case 1:
                views2.setImageViewResource(R.id.ImageButton_widget_repeat42,
                        R.drawable.repeatone);
                break;
            case 2:
                views2.setImageViewResource(R.id.ImageButton_widget_repeat42,
                        R.drawable.repeat);
                break;
            default:
                break;
        }

        // Shuffle is off only for 0. Any other value shows the active icon.
        switch (s.getShuffleMode()) {
            case 0:
                views2.setImageViewResource(R.id.ImageButton_widget_shuffle42,
                        R.drawable.shuffle_off);
                break;
            default:
                views2.setImageViewResource(R.id.ImageButton_widget_shuffle42,
                        R.drawable.shuffle);
                break;
        }

        if (s.isCurrentTrackLoved()) {
            views2.setImageViewResource(R.id.ImageButton_widget_love42,
                    R.drawable.dolove);
        } else {
            views2.setImageViewResource(R.id.ImageButton_widget_love42,
                    R.drawable.dontlove_);
        }

        // Must follow the mode assignment above. Click intents are rebuilt on every refresh
        // because each RemoteViews replaces the last one.
        bindClickIntents(s, views2, playing);
        updateWidget(s, widgetIds, views2);
    }

    /**
     * In modes 0 to 2, while playing, the art and the Lineee row open that source's activity
     * (player, podcast or radio) with NEW_TASK and CLEAR_TOP. When not playing, and for any other
     * mode, both open Main. All activity PendingIntents use request code 0. They stay distinct
     * from each other because their target components differ.
     */
    private void bindClickIntents(Context ctx, RemoteViews views, boolean playing) {
        switch (mode) {
            case 0:
                if (playing)
                    views.setOnClickPendingIntent(
                            R.id.widget_image_large42,
                            PendingIntent
                                    .getActivity(
                                            ctx,
                                            0,
                                            new Intent(ctx,
                                                    PlayerActivity.class)
                                                    .addFlags(
                                                            Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    .addFlags(
                                                            Intent.FLAG_ACTIVITY_CLEAR_TOP),
                                            0));
                else
                    views.setOnClickPendingIntent(R.id.widget_image_large42,
                            PendingIntent.getActivity(ctx, 0, new Intent(ctx,
                                    Main.class), 0));

                if (playing)
                    views.setOnClickPendingIntent(
                            R.id.Lineee,
                            PendingIntent
                                    .getActivity(
                                            ctx,
                                            0,
                                            new Intent(ctx,
                                                    PlayerActivity.class)
                                                    .addFlags(
                                                            Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    .addFlags(
                                                            Intent.FLAG_ACTIVITY_CLEAR_TOP),
                                            0));
                else
                    views.setOnClickPendingIntent(R.id.Lineee, PendingIntent
                            .getActivity(ctx, 0, new Intent(ctx, Main.class),
                                    0));
                break;

            case 1:
                if (playing)
                    views.setOnClickPendingIntent(
                            R.id.widget_image_large42,
                            PendingIntent
                                    .getActivity(
                                            ctx,
                                            0,
                                            new Intent(ctx,
                                                    PodcastActivity.class)
                                                    .addFlags(
                                                            Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    .addFlags(
                                                            Intent.FLAG_ACTIVITY_CLEAR_TOP),
                                            0));
                else
                    views.setOnClickPendingIntent(R.id.widget_image_large42,
                            PendingIntent.getActivity(ctx, 0, new Intent(ctx,
                                    Main.class), 0));
                if (playing)
                    views.setOnClickPendingIntent(
                            R.id.Lineee,
                            PendingIntent
                                    .getActivity(
                                            ctx,
                                            0,
                                            new Intent(ctx,
                                                    PodcastActivity.class)
                                                    .addFlags(
                                                            Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    .addFlags(
                                                            Intent.FLAG_ACTIVITY_CLEAR_TOP),
                                            0));
                else
                    views.setOnClickPendingIntent(R.id.Lineee, PendingIntent
                            .getActivity(ctx, 0, new Intent(ctx, Main.class),
                                    0));
                break;
            case 2:
                if (playing)
                    views.setOnClickPendingIntent(
                            R.id.widget_image_large42,
                            PendingIntent
                                    .getActivity(
                                            ctx,
                                            0,
                                            new Intent(ctx,
                                                    RadioActivity.class)
                                                    .addFlags(
                                                            Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    .addFlags(
                                                            Intent.FLAG_ACTIVITY_CLEAR_TOP),
                                            0));
                else
                    views.setOnClickPendingIntent(R.id.widget_image_large42,
                            PendingIntent.getActivity(ctx, 0, new Intent(ctx,
                                    Main.class), 0));
                if (playing)
                    views.setOnClickPendingIntent(
                            R.id.Lineee,
                            PendingIntent
                                    .getActivity(
                                            ctx,
                                            0,
                                            new Intent(ctx,
                                                    RadioActivity.class)
                                                    .addFlags(
                                                            Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    .addFlags(
                                                            Intent.FLAG_ACTIVITY_CLEAR_TOP),
                                            0));
                else
                    views.setOnClickPendingIntent(R.id.Lineee, PendingIntent
                            .getActivity(ctx, 0, new Intent(ctx, Main.class),
                                    0));
                break;
            default:
                views.setOnClickPendingIntent(R.id.widget_image_large42,
                        PendingIntent.getActivity(ctx, 0, new Intent(ctx,
                                Main.class), 0));
                views.setOnClickPendingIntent(R.id.Lineee, PendingIntent
                        .getActivity(ctx, 0, new Intent(ctx, Main.class), 0));
                break;
        }
        // The six control buttons are bound in every mode. In modes 1 and 2, refreshViews makes
        // all but play INVISIBLE, so only play can be clicked there. Each button sends a different
        // action, so each gets its own PendingIntent even though every request code is 0.
        views.setOnClickPendingIntent(
                R.id.ImageButton_widget_play42,
                PendingIntent.getBroadcast(ctx, 0, new Intent(
                        "app.obdevan.and.wpmusicfree.togglepause"), 0));

        views.setOnClickPendingIntent(
                R.id.ImageButton_widget_skip_forw42,
                PendingIntent.getBroadcast(ctx, 0, new Intent(
                        "app.obdevan.and.wpmusicfree.next"), 0));
        views.setOnClickPendingIntent(
                R.id.ImageButton_widget_skip_back42,
                PendingIntent.getBroadcast(ctx, 0, new Intent(
                        "app.obdevan.and.wpmusicfree.previous"), 0));
        views.setOnClickPendingIntent(
                R.id.ImageButton_widget_repeat42,
                PendingIntent.getBroadcast(ctx, 0, new Intent(
                        "app.obdevan.and.wpmusicfree.cyclerepeat"), 0));
        views.setOnClickPendingIntent(
                R.id.ImageButton_widget_shuffle42,
                PendingIntent.getBroadcast(ctx, 0, new Intent(
                        "app.obdevan.and.wpmusicfree.toggleshuffle"), 0));
        views.setOnClickPendingIntent(
                R.id.ImageButton_widget_love42,
                PendingIntent.getBroadcast(ctx, 0, new Intent(
                        "app.obdevan.and.wpmusicfree.togglelove"), 0));
    }

}
