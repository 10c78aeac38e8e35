/*
 * Keeps a large home-screen player widget in step with PlaybackService: track title, artist,
 * album, cover art, and play, skip, repeat and shuffle buttons. onUpdate pushes an "empty
 * playlist" layout, starts the service and broadcasts a servcmd request with the widget ids.
 * handleBroadcast takes a command string: on metadata or play-state changes it calls refreshViews,
 * and on player close it pushes the empty layout again. refreshViews reads the service's source
 * type (0 local, 1 podcast, 2 radio) to choose texts, visible buttons, where the cover art comes
 * from, and what a click opens, and pushUpdate sends the finished views. thumbnail, lastAlbumId
 * and sourceType carry over between calls on one instance, and getInstance hands out a single
 * shared instance whose thumbnail onDeleted recycles.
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

public class Widget4b4 extends AppWidgetProvider {
    /**
     * Created lazily by getInstance; its thumbnail is the bitmap that onDeleted recycles when the
     * last widget goes.
     */
    private static Widget4b4 instance;
    /**
     * Cover last set on the widget: album art, a cached cover file, or a generated mosaic;
     * refreshViews keeps it so an unchanged album is not decoded again.
     */
    private Bitmap thumbnail;
    /**
     * Side of the square cover in pixels: 290 dip scaled by the screen density, so a density of
     * 2.0 gives 580.
     */
    int thumbSize;

    /**
     * synchronized so two threads asking at the same moment cannot each create their own instance.
     */
    static synchronized Widget4b4 getInstance() {
        if (instance == null) {
            instance = new Widget4b4();
        }
        return instance;
    }

    /**
     * Album id whose art thumbnail now holds; -1 means none, so the next local-music refresh
     * reloads the art.
     */
    int lastAlbumId = -1;
    /**
     * Set from PlaybackService.getSourceType in refreshViews and read by bindClickIntents, so
     * click targets follow the last refresh; an instance that has never refreshed uses 0.
     */
    private int sourceType = 0; // 0=local, 1=podcast, 2=radio


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // Density 1.5 gives 290 * 1.5 = 435 px; it is computed here as well as in refreshViews,
        // whichever runs first on an instance.
        thumbSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 290, context.getResources()
                        .getDisplayMetrics());

        // Started before the request below is broadcast, so the service can be running to answer
        // it.
        Intent i = new Intent(context, PlaybackService.class);
        context.startService(i);

        RemoteViews updateViews = new RemoteViews(context.getPackageName(),
                R.layout.widget44);

        updateViews.setTextViewText(R.id.widget_track_large44, context.getString(R.string.empty_playlist));

        updateViews.setViewVisibility(R.id.widget_artist_large44, View.GONE);
        updateViews.setViewVisibility(R.id.widget_album_large44, View.GONE);
        // false means not playing, so the cover click opens Main for every source type.
        bindClickIntents(context, updateViews, false);

        // Only the ids handed to onUpdate get this layout.
        pushUpdate(context, appWidgetIds, updateViews);

        // The extras name this widget class and its ids. FLAG_RECEIVER_REGISTERED_ONLY limits
        // delivery to receivers registered at run time, so manifest-declared receivers never get
        // it.
        Intent servIntent = new Intent("app.obdevan.and.wpmusicfree.servcmd");
        servIntent.putExtra("widgetsays", "Widget4b4");
        servIntent.putExtra("appWidgetIds", appWidgetIds);
        servIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(servIntent);

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        // True only when no instance of this provider is left; removing one of several widgets
        // keeps the bitmap.
        if (AppWidgetManager.getInstance(context).getAppWidgetIds(
                new ComponentName(context, this.getClass())).length == 0) {
            // Release the thumbnail once the last widget is gone. The system calls this on a new
            // instance, so the shared one that holds the thumbnail is released.
            Widget4b4 shared = getInstance();
            if (shared.thumbnail != null) {
                shared.thumbnail.recycle();
            }
            shared.thumbnail = null;
        }

    }

    /**
     * updateAppWidget replaces the whole previous RemoteViews, which is why every caller builds a
     * complete layout. A null id array updates every instance of this class through its
     * ComponentName.
     */
    private void pushUpdate(Context ctx, int[] appWidgetIds,
                            RemoteViews views) {
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(ctx.getApplicationContext());

        if (appWidgetIds != null) {
            appWidgetManager.updateAppWidget(appWidgetIds, views);
        } else {
            ComponentName thisWidget = new ComponentName(
                    ctx.getApplicationContext(), this.getClass());
            appWidgetManager.updateAppWidget(thisWidget, views);
        }

    }


    /**
     * Does nothing unless at least one widget of this class is placed; commands other than the
     * three listed are ignored.
     */
    final void handleBroadcast(final PlaybackService svc, String cmd) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(svc);
        final boolean hasInstances = appWidgetManager
                .getAppWidgetIds(
                        new ComponentName(svc, this.getClass())).length > 0;

        if (hasInstances) {

            if ("app.obdevan.and.wpmusicfree.metachanged".equals(cmd)
                    || "app.obdevan.and.wpmusicfree.playstatechanged".equals(cmd)) {
                // null ids make pushUpdate refresh every instance.
                refreshViews(svc, null);

            } else if ("app.obdevan.and.wpmusicfree.playerclosed".equals(cmd)) {
                // Reset so the next local-music refresh reloads art instead of reusing the old
                // bitmap.
                lastAlbumId = -1;
                lastAlbumId = -1;

                // A fresh layout with a play icon, the nothumb image and the empty-playlist text,
                // pushed to all instances.
                RemoteViews updateViews = new RemoteViews(
                        svc.getPackageName(), R.layout.widget44);

                updateViews.setTextViewText(R.id.widget_track_large44, svc.getString(R.string.empty_playlist));

                updateViews.setViewVisibility(R.id.widget_artist_large44, View.GONE);
                updateViews.setViewVisibility(R.id.widget_album_large44,
                        View.GONE);

                updateViews
                        .setImageViewResource(R.id.ImageButton_widget_play44,
                                R.drawable.play);
                updateViews.setImageViewResource(R.id.widget_image_large44,
                        R.drawable.nothumb);
                bindClickIntents(svc, updateViews, false);
                pushUpdate(svc, null, updateViews);

            }
        }

    }

    /**
     * Builds a complete layout from the service in a fixed order: texts and button visibility by
     * source type, translucent background, then either the empty-playlist state or cover art with
     * texts, then the play, repeat and shuffle icons, then click intents, then the push. Passing
     * null as appWidgetIds updates every instance.
     */
    final void refreshViews(PlaybackService svc, int[] appWidgetIds) {
        CharSequence track_artist = svc.getCurrentArtist();
        CharSequence track_title = svc.getCurrentTitle();

        RemoteViews updateViews = new RemoteViews(svc.getPackageName(),
                R.layout.widget44);

        // Recomputed because this instance may never have run onUpdate, and then thumbSize would
        // still be 0.
        thumbSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 290, svc.getResources()
                        .getDisplayMetrics());

        CharSequence albumName = svc.getCurrentAlbum();

        int albumId = svc.getCurrentAlbumId();
        sourceType = PlaybackService.getSourceType();

        // Determine display values and controls visibility based on source type
        CharSequence displayTitle;
        CharSequence displayArtist;
        // Podcast and radio make skip, repeat and shuffle INVISIBLE, so the buttons keep their
        // space; an unknown source type leaves the layout's own visibility.
        switch (sourceType) {
            case 0: // Local music shows all controls
                displayTitle = track_title;
                displayArtist = track_artist;
                updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw44, View.VISIBLE);
                updateViews.setViewVisibility(R.id.ImageButton_widget_skip_back44, View.VISIBLE);
                updateViews.setViewVisibility(R.id.ImageButton_widget_repeat44, View.VISIBLE);
                updateViews.setViewVisibility(R.id.ImageButton_widget_shuffle44, View.VISIBLE);
                break;
            case 1: // Podcast
                displayTitle = svc.podcastTitle;
                displayArtist = svc.podcastArtist;
                updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw44, View.INVISIBLE);
                updateViews.setViewVisibility(R.id.ImageButton_widget_skip_back44, View.INVISIBLE);
                updateViews.setViewVisibility(R.id.ImageButton_widget_repeat44, View.INVISIBLE);
                updateViews.setViewVisibility(R.id.ImageButton_widget_shuffle44, View.INVISIBLE);
                break;
            case 2: // Radio
                // For radio: subtitle as the title, feed title as the artist
                displayArtist = svc.radioTitle;  // Put feed title in artist field
                // For example, subtitle "Song A" gives title "Song A" with radioTitle as the
                // artist. A null or empty subtitle shows radioTitle as the title and the fixed
                // string as the artist.
                if (svc.radioSubtitle != null && svc.radioSubtitle.length() > 0) {
                    displayTitle = svc.radioSubtitle;  // Put subtitle in title field
                } else {
                    displayTitle = svc.radioTitle;  // Fallback to feed title
                    displayArtist = "ZPlayer";  // Use app name as artist if no subtitle exists
                }
                updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw44, View.INVISIBLE);
                updateViews.setViewVisibility(R.id.ImageButton_widget_skip_back44, View.INVISIBLE);
                updateViews.setViewVisibility(R.id.ImageButton_widget_repeat44, View.INVISIBLE);
                updateViews.setViewVisibility(R.id.ImageButton_widget_shuffle44, View.INVISIBLE);
                break;
            default:
                displayTitle = track_title;
                displayArtist = track_artist;
                break;
        }

        // 1x1 black background using the theme's alpha
        if (Build.VERSION.SDK_INT >= 14) {

            // Alpha comes from ThemeColors.accentAlpha, so 128 gives 0x80000000, half-transparent
            // black. Below API 14 the layout's own background stays.
            int transAccentColor = Color.argb(ThemeColors.accentAlpha, 0, 0, 0);
            Bitmap bm = Bitmap.createBitmap(1, 1,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            canvas.drawColor(transAccentColor);
            updateViews.setImageViewBitmap(R.id.widgetback, bm);
        }

        String mounted = Environment.getExternalStorageState();

        String msg = null;

        // The empty state is chosen only when storage is not shared, unmounted or removed and the
        // title is null or empty. With storage removed and no title, the else branch runs and
        // shows a blank title.
        if (!mounted.equals(Environment.MEDIA_SHARED)
                && !mounted.equals(Environment.MEDIA_UNMOUNTED)
                && !mounted.equals(Environment.MEDIA_REMOVED)
                && (displayTitle == null || displayTitle.length() <= 0)) {

            msg = svc.getString(R.string.empty_playlist);
        }

        if (msg != null) {
            updateViews.setTextViewText(R.id.widget_track_large44, msg);
            updateViews.setViewVisibility(R.id.widget_artist_large44, View.GONE);
            updateViews.setViewVisibility(R.id.widget_album_large44, View.GONE);
            CoverArtGenerator artGen = new CoverArtGenerator();
            // A 5-part mosaic at thumbSize replaces thumbnail; lastAlbumId is reset so the next
            // real track does not reuse the mosaic as album art.
            thumbnail = artGen.createRandomMosaic(svc, thumbSize, 5);
            lastAlbumId = -1;

            if (thumbnail != null) {
                updateViews.setImageViewBitmap(R.id.widget_image_large44,
                        thumbnail);
            } else {
                updateViews.setImageViewResource(R.id.widget_image_large44,
                        R.drawable.nothumb);
            }

        } else {
            switch (sourceType) {
                case 0: // Local music - MediaStore album art
                    // Reloads only when the album changed or nothing is held. Two tracks from
                    // album 42 in a row decode the art once, and the second reuses thumbnail.
                    if (lastAlbumId != albumId || thumbnail == null) {
                        lastAlbumId = albumId;

                        try {
                            // Any exception from PlaylistHelper.loadAlbumArt counts as no art, so
                            // the cache fallback below gets a try.
                            thumbnail = PlaylistHelper.loadAlbumArt(svc.getApplicationContext(),
                                    albumId, thumbSize, thumbSize);
                        } catch (Exception ex) {
                            thumbnail = null;
                        }

                        if (thumbnail == null) {
                            Cursor cur = null;
                            try {
                                String artistName = null;
                                String coverAlbumName = null;
                                // Fallback: reads the album and artist names from media rows with
                                // this album id, and only the first row is used.
                                cur = svc.getContentResolver().query(
                                        android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                        new String[] {
                                                MediaStore.Audio.AlbumColumns.ALBUM,
                                                MediaStore.Audio.AudioColumns.ARTIST },

                                        MediaStore.Audio.AudioColumns.ALBUM_ID
                                                + "=?",
                                        new String[] { String
                                                .valueOf(albumId) }, null);

                                if (cur != null && cur.moveToFirst()) {
                                    artistName = cur.getString(1);
                                    coverAlbumName = cur.getString(0);
                                    // Closed as soon as the names are read; the finally block
                                    // closes only a cursor still open, so it is never closed
                                    // twice.
                                    cur.close();
                                    CacheManager cacheManager = new CacheManager(svc.getApplicationContext(), true);
                                    // The cache key is the album name followed directly by the
                                    // artist name, so "AlbumA" and "ArtistB" give "AlbumAArtistB";
                                    // a null name appears as "null" in the key.
                                    File coverFile = cacheManager.getFile(coverAlbumName + artistName);
                                    if (coverFile.exists()) {
                                        thumbnail = MusicInfoUtils.decodeScaledBitmap(coverFile, thumbSize, 1);
                                    }
                                }
                            } catch (Exception ex) {
                                thumbnail = null;
                            } finally {
                                if (cur != null && !cur.isClosed()) {
                                    cur.close();
                                }
                            }

                        }

                        if (thumbnail != null) {
                            updateViews.setImageViewBitmap(R.id.widget_image_large44,
                                    thumbnail);
                        } else {
                            updateViews.setImageViewResource(R.id.widget_image_large44,
                                    R.drawable.nothumb);
                        }
                    } else if (thumbnail != null) {
                        updateViews.setImageViewBitmap(R.id.widget_image_large44,
                                thumbnail);
                    }
                    break;
                case 1: // Podcast - load from cache
                    // Podcast art is decoded from the cached podcastImage file on every refresh
                    // and is not kept in thumbnail. OutOfMemoryError is caught as well, so a
                    // bitmap too large to decode falls back to nothumb.
                    try {
                        CacheManager cacheManager = new CacheManager(svc.getApplicationContext(), true);
                        File coverFile = cacheManager.getFile(svc.podcastImage);
                        Bitmap bmp = MusicInfoUtils.decodeScaledBitmap(coverFile, thumbSize, 1);
                        if (bmp != null) {
                            updateViews.setImageViewBitmap(R.id.widget_image_large44, bmp);
                        } else {
                            updateViews.setImageViewResource(R.id.widget_image_large44,
                                    R.drawable.nothumb);
                        }
                    } catch (Exception | OutOfMemoryError ex) {
                        updateViews.setImageViewResource(R.id.widget_image_large44,
                                R.drawable.nothumb);
                    }
                    break;
                // Radio sets no image, so the layout's own image shows.
                default:
                    break;
            }

            updateViews.setTextViewText(R.id.widget_track_large44, displayTitle);
            // albumName must be non-null here, because toString() is called on it. A null
            // displayArtist shows as empty.
            updateViews.setTextViewText(R.id.widget_artist_large44, displayArtist == null ? "" : displayArtist
                    .toString().toUpperCase());
            updateViews.setTextColor(R.id.widget_artist_large44,
                    ThemeColors.mutedTextColor);
            updateViews.setTextViewText(R.id.widget_album_large44, albumName
                    .toString().toUpperCase());
            updateViews.setTextColor(R.id.widget_album_large44,
                    ThemeColors.mutedTextColor);
            updateViews.setViewVisibility(R.id.widget_artist_large44, View.VISIBLE);
            updateViews.setViewVisibility(R.id.widget_album_large44, View.VISIBLE);
        }

        // Update play/pause button
        boolean isPlaying = svc.isPlaying();
        if (isPlaying) {
            updateViews
                    .setImageViewResource(R.id.ImageButton_widget_play44,
                            R.drawable.ic_media_pause);
        } else {
            updateViews
                    .setImageViewResource(R.id.ImageButton_widget_play44,
                            R.drawable.ic_media_play);
        }

        // Update repeat button
        switch (svc.getRepeatMode()) {

            case 2:
                updateViews.setImageViewResource(R.id.ImageButton_widget_repeat44,
                        R.drawable.repeat);
                break;
            case 1:
                updateViews.setImageViewResource(R.id.ImageButton_widget_repeat44,
                        R.drawable.repeatone);
                break;

            case 0:
                updateViews.setImageViewResource(R.id.ImageButton_widget_repeat44,
                        R.drawable.repeat_off);
                break;
        }

        // Update shuffle button
        switch (svc.getShuffleMode()) {

            case 0:
                updateViews.setImageViewResource(R.id.ImageButton_widget_shuffle44,
                        R.drawable.shuffle_off);
                break;

            default:
                updateViews.setImageViewResource(R.id.ImageButton_widget_shuffle44,
                        R.drawable.shuffle);
                break;
        }

        // isPlaying also picks what the cover click opens.
        bindClickIntents(svc.getApplicationContext(), updateViews, isPlaying);
        pushUpdate(svc.getApplicationContext(), appWidgetIds, updateViews);

    }

    /**
     * When playing, the cover click opens the activity for the current sourceType (player, podcast
     * or radio), with NEW_TASK and CLEAR_TOP; otherwise it opens Main. The five buttons each send
     * a broadcast with their own action. The broadcast PendingIntents all use request code 0, but
     * their actions differ, so none of them replaces another.
     */
    private void bindClickIntents(final Context ctx, RemoteViews updateViews, boolean playing) {
        // Set click behavior based on source type
        switch (sourceType) {
            case 0: // Local music
                if (playing) {
                    Intent player = new Intent(ctx, PlayerActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent intent = PendingIntent.getActivity(ctx, 0, player, 0);
                    updateViews.setOnClickPendingIntent(R.id.widget_image_large44,
                            intent);
                } else {
                    Intent mi = new Intent(ctx, Main.class);
                    PendingIntent intent = PendingIntent.getActivity(ctx, 0, mi, 0);
                    updateViews.setOnClickPendingIntent(R.id.widget_image_large44,
                            intent);
                }
                break;
            case 1: // Podcast
                if (playing) {
                    Intent podcast = new Intent(ctx, PodcastActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent intent = PendingIntent.getActivity(ctx, 0, podcast, 0);
                    updateViews.setOnClickPendingIntent(R.id.widget_image_large44,
                            intent);
                } else {
                    Intent mi = new Intent(ctx, Main.class);
                    PendingIntent intent = PendingIntent.getActivity(ctx, 0, mi, 0);
                    updateViews.setOnClickPendingIntent(R.id.widget_image_large44,
                            intent);
                }
                break;
            case 2: // Radio
                if (playing) {
                    Intent radio = new Intent(ctx, RadioActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent intent = PendingIntent.getActivity(ctx, 0, radio, 0);
                    updateViews.setOnClickPendingIntent(R.id.widget_image_large44,
                            intent);
                } else {
                    Intent mi = new Intent(ctx, Main.class);
                    PendingIntent intent = PendingIntent.getActivity(ctx, 0, mi, 0);
                    updateViews.setOnClickPendingIntent(R.id.widget_image_large44,
                            intent);
                }
                break;
            default: {
                Intent mi = new Intent(ctx, Main.class);
                PendingIntent intent = PendingIntent.getActivity(ctx, 0, mi, 0);
                updateViews.setOnClickPendingIntent(R.id.widget_image_large44,
                        intent);
                break;
            }
        }

        Intent ps = new Intent("app.obdevan.and.wpmusicfree.togglepause");
        PendingIntent intent = PendingIntent.getBroadcast(ctx, 0, ps, 0);
        updateViews
                .setOnClickPendingIntent(R.id.ImageButton_widget_play44, intent);

        ps = new Intent("app.obdevan.and.wpmusicfree.next");
        intent = PendingIntent.getBroadcast(ctx, 0, ps, 0);
        updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_skip_forw44,
                intent);

        ps = new Intent("app.obdevan.and.wpmusicfree.previous");
        intent = PendingIntent.getBroadcast(ctx, 0, ps, 0);
        updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_skip_back44,
                intent);

        ps = new Intent("app.obdevan.and.wpmusicfree.cyclerepeat");
        intent = PendingIntent.getBroadcast(ctx, 0, ps, 0);
        updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_repeat44,
                intent);

        ps = new Intent("app.obdevan.and.wpmusicfree.toggleshuffle");
        intent = PendingIntent.getBroadcast(ctx, 0, ps, 0);
        updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_shuffle44,
                intent);
    }


}
