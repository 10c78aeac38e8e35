/*
 * Keeps a compact player widget in step with PlaybackService: title, artist, a small cover, a play
 * button and a next button, with the same click targets on the whole widget body and the cover.
 * onUpdate pushes an "empty playlist" layout, starts the service and broadcasts a servcmd request
 * naming this class and its ids. handleBroadcast takes the service's command strings: refreshViews
 * runs on metadata or play-state changes, and a player-closed command brings back the empty
 * layout. refreshViews picks texts and the cover source from the service's source type (0 local, 1
 * podcast, 2 radio), and pushUpdate swallows any failure to apply the views. thumbnail,
 * lastAlbumId and sourceType persist between calls on one instance, and getInstance shares a
 * single one.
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

public class Widget4wb1 extends AppWidgetProvider {
    /**
     * Shared instance from getInstance; onDeleted recycles its thumbnail once no widget of this
     * class remains.
     */
    private static Widget4wb1 instance;
    /**
     * Last cover set on the widget (album art, cached cover or mosaic), kept so an unchanged album
     * is not decoded again.
     */
    private Bitmap thumbnail;

    /**
     * synchronized so concurrent first calls still produce one instance.
     */
    static synchronized Widget4wb1 getInstance() {
        if (instance == null) {
            instance = new Widget4wb1();
        }
        return instance;
    }

    /**
     * Album id whose art thumbnail holds; -1 forces the next local-music refresh to reload.
     */
    int lastAlbumId = -1;
    /**
     * Written by refreshViews and read by bindClickIntents; it stays 0 until the first refresh on
     * this instance.
     */
    private int sourceType = 0; // 0=local, 1=podcast, 2=radio


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // The base behaviour runs first here, before the placeholder layout is pushed.
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Intent i = new Intent(context, PlaybackService.class);
        // Started before the servcmd broadcast below, so the service can be running to receive it.
        context.startService(i);

        RemoteViews updateViews = new RemoteViews(context.getPackageName(),
                R.layout.widget41_w);

        updateViews.setTextViewText(R.id.widget_track_large41, context.getString(R.string.empty_playlist));

        updateViews.setViewVisibility(R.id.widget_artist_large41, View.GONE);

        // false means not playing, so both the widget body and the cover open Main.
        bindClickIntents(context, updateViews, false);

        pushUpdate(context, appWidgetIds, updateViews);

        // FLAG_RECEIVER_REGISTERED_ONLY keeps manifest-declared receivers from getting this; only
        // receivers registered at run time see the widget name and ids.
        Intent servIntent = new Intent("app.obdevan.and.wpmusicfree.servcmd");
        servIntent.putExtra("widgetsays", "Widget4wb1");
        servIntent.putExtra("appWidgetIds", appWidgetIds);
        servIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(servIntent);

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        // Reached only after the last instance of this class is removed; deleting one of several
        // keeps the bitmap.
        if (AppWidgetManager.getInstance(context).getAppWidgetIds(
                new ComponentName(context, this.getClass())).length == 0) {
            // Release the thumbnail once the last widget is gone. The system calls this on a new
            // instance, so the shared one that holds the thumbnail is released.
            Widget4wb1 shared = getInstance();
            if (shared.thumbnail != null) {
                shared.thumbnail.recycle();
            }
            shared.thumbnail = null;
        }

    }

    /**
     * A null id array updates every instance through this class's ComponentName. Any exception is
     * swallowed, so a failed update leaves the widget showing its previous views, and callers
     * cannot tell.
     */
    private void pushUpdate(Context ctx, int[] appWidgetIds,
                            RemoteViews views) {

        try {
            AppWidgetManager appWidgetManager = AppWidgetManager
                    .getInstance(ctx.getApplicationContext());
            if (appWidgetIds != null) {
                appWidgetManager.updateAppWidget(appWidgetIds, views);
            } else {
                ComponentName thisWidget = new ComponentName(
                        ctx.getApplicationContext(), this.getClass());
                appWidgetManager.updateAppWidget(thisWidget, views);
            }
        } catch (Exception e) {
            // Update failures are ignored
        }


    }



    /**
     * Nothing happens unless a widget of this class is placed; other command strings are ignored.
     */
    final void handleBroadcast(final PlaybackService svc, String cmd) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(svc);
        final boolean hasInstances = appWidgetManager
                .getAppWidgetIds(
                        new ComponentName(svc, this.getClass())).length > 0;

        if (hasInstances) {

            if ("app.obdevan.and.wpmusicfree.metachanged".equals(cmd)
                    || "app.obdevan.and.wpmusicfree.playstatechanged".equals(cmd)) {
                // null ids refresh all instances.
                refreshViews(svc, null);

            } else if ("app.obdevan.and.wpmusicfree.playerclosed".equals(cmd)) {

                // Unlike a refresh, this leaves lastAlbumId and thumbnail as they are, so if the
                // same album comes back its held bitmap can be reused.
                RemoteViews updateViews = new RemoteViews(
                        svc.getPackageName(), R.layout.widget41_w);

                updateViews.setTextViewText(R.id.widget_track_large41, svc.getString(R.string.empty_playlist));

                updateViews.setViewVisibility(R.id.widget_artist_large41, View.GONE);


                updateViews
                        .setImageViewResource(R.id.widget_img, R.drawable.nothumb);


                updateViews
                        .setImageViewResource(R.id.ImageButton_widget_play41,
                                R.drawable.ic_media_play);

                bindClickIntents(svc.getApplicationContext(), updateViews, false);
                pushUpdate(svc.getApplicationContext(), null, updateViews);

            }
        }

    }

    /**
     * A fresh layout each time, built in order: texts and cover visibility by source type,
     * background, the empty state or art with texts, the play icon, click targets, then the push.
     * With appWidgetIds null every instance is updated.
     */
    final void refreshViews(PlaybackService svc, int[] appWidgetIds) {
        RemoteViews updateViews = new RemoteViews(svc.getPackageName(),
                R.layout.widget41_w);

        sourceType = PlaybackService.getSourceType();

        // Determine display values based on source type
        CharSequence displayTitle;
        CharSequence displayArtist;
        // Podcast hides the next button with GONE, so the other views close the gap. Radio also
        // hides the cover, and an unknown type leaves the layout's visibility.
        switch (sourceType) {
            case 0: // Local music
                displayTitle = svc.getCurrentTitle();
                displayArtist = svc.getCurrentArtist();
                updateViews.setViewVisibility(R.id.widget_img, View.VISIBLE);
                updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw41, View.VISIBLE);
                break;
            case 1: // Podcast
                displayTitle = svc.podcastTitle;
                displayArtist = svc.podcastArtist;
                updateViews.setViewVisibility(R.id.widget_img, View.VISIBLE);
                updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw41, View.GONE);
                break;
            case 2: // Radio
                displayArtist = svc.radioTitle;  // Put feed title in artist field
                // Subtitle "Song A" gives title "Song A" and artist radioTitle. With no subtitle,
                // radioTitle becomes the title and the fixed string the artist.
                if (svc.radioSubtitle != null && svc.radioSubtitle.length() > 0) {
                    displayTitle = svc.radioSubtitle;  // Put subtitle in title field
                } else {
                    displayTitle = svc.radioTitle;  // Fallback to feed title
                    displayArtist = "ZPlayer";  // Use app name as artist if no subtitle exists
                }
                updateViews.setViewVisibility(R.id.widget_img, View.GONE);
                updateViews.setViewVisibility(R.id.ImageButton_widget_skip_forw41, View.GONE);
                break;
            default:
                displayTitle = svc.getCurrentTitle();
                displayArtist = svc.getCurrentArtist();
                break;
        }

        // 1x1 black background using the theme's alpha
        if (Build.VERSION.SDK_INT >= 14) {

            // The alpha comes from ThemeColors.accentAlpha; for example 64 gives a quarter-opaque
            // black, 0x40000000. On API below 14 the layout background is kept.
            int transAccentColor = Color.argb(ThemeColors.accentAlpha, 0, 0, 0);
            Bitmap bm = Bitmap.createBitmap(1, 1,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            canvas.drawColor(transAccentColor);
            updateViews.setImageViewBitmap(R.id.widgetback, bm);
        }

        int albumId = svc.getCurrentAlbumId();

        String mounted = Environment.getExternalStorageState();

        String msg = null;

        // The empty state needs both conditions: storage not shared, unmounted or removed, and a
        // null or empty title. With storage unmounted and no title, msg stays null and a blank
        // title is shown.
        if (!mounted.equals(Environment.MEDIA_SHARED)
                && !mounted.equals(Environment.MEDIA_UNMOUNTED)
                && !mounted.equals(Environment.MEDIA_REMOVED)
                && (displayTitle == null || displayTitle.length() <= 0)) {
            msg = svc.getString(R.string.empty_playlist);
            // 80 dip in pixels; density 3.0 gives 240.
            int sideSize = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 80, svc.getResources()
                            .getDisplayMetrics());
            CoverArtGenerator artGen = new CoverArtGenerator();
            // A 2-part mosaic takes the place of the cover; resetting lastAlbumId keeps the next
            // local track from reusing it as album art.
            thumbnail = artGen.createRandomMosaic(svc, sideSize, 2);
            lastAlbumId = -1;

            if (thumbnail != null) {
                updateViews.setImageViewBitmap(R.id.widget_img,
                        thumbnail);
            } else {
                updateViews.setImageViewResource(R.id.widget_img,
                        R.drawable.nothumb);
            }


        }
        if (msg != null) {
            updateViews.setTextViewText(R.id.widget_track_large41, msg);
            updateViews.setViewVisibility(R.id.widget_artist_large41, View.GONE);
        } else {
            int sideSize = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 80, svc.getResources()
                            .getDisplayMetrics());

            updateViews.setViewVisibility(R.id.widget_artist_large41, View.VISIBLE);
            // Only reached with msg null; the same 80-dip size is recomputed here for the cover.
            updateViews.setTextViewText(R.id.widget_track_large41, displayTitle);
            // A null displayArtist shows as empty.
            updateViews.setTextViewText(R.id.widget_artist_large41, displayArtist == null ? "" : displayArtist
                    .toString().toUpperCase());
            updateViews.setTextColor(R.id.widget_artist_large41,
                    ThemeColors.mutedTextColor);

            switch (sourceType) {
                case 0: // Local music - MediaStore album art
                    // Decodes only on an album change or when nothing is held; consecutive tracks
                    // of one album reuse thumbnail.
                    if (lastAlbumId != albumId || thumbnail == null) {
                        lastAlbumId = albumId;

                        try {
                            // An exception from loadAlbumArt is treated like no art, so the cache
                            // lookup below still runs.
                            thumbnail = PlaylistHelper.loadAlbumArt(svc.getApplicationContext(),
                                    albumId, sideSize, sideSize);
                        } catch (Exception ex) {
                            thumbnail = null;
                        }
                        if (thumbnail == null) {
                            try {
                                String artistName = null;
                                String albumName = null;
                                // Fallback lookup of the album and artist names of media rows with
                                // this album id; only the first row counts.
                                Cursor cur = svc.getContentResolver().query(
                                        android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                        new String[] {
                                                MediaStore.Audio.AlbumColumns.ALBUM,
                                                MediaStore.Audio.AudioColumns.ARTIST, },

                                        MediaStore.Audio.AudioColumns.ALBUM_ID
                                                + "=?",
                                        new String[] { String
                                                .valueOf(albumId) }, null);

                                try {
                                    if (cur != null && cur.moveToFirst()) {
                                        artistName = cur.getString(1);
                                        albumName = cur.getString(0);
                                        // Closed right after reading; the finally block closes
                                        // only if still open, avoiding a double close.
                                        cur.close();
                                        CacheManager cacheManager = new CacheManager(svc.getApplicationContext(), true);
                                        // Key is album name then artist name with nothing between,
                                        // e.g. "AlbumA" + "ArtistB" gives "AlbumAArtistB"; null
                                        // names appear as "null".
                                        File coverFile = cacheManager.getFile(albumName + artistName);
                                        if (coverFile.exists()) {
                                            thumbnail = MusicInfoUtils.decodeScaledBitmap(coverFile, sideSize, 1);
                                        }
                                    }
                                } finally {
                                    if (cur != null && !cur.isClosed()) {
                                        cur.close();
                                    }
                                }
                            } catch (Exception ex) {
                                thumbnail = null;
                            }
                        }
                        if (thumbnail != null) {
                            updateViews.setImageViewBitmap(R.id.widget_img,
                                    thumbnail);
                        } else {
                            updateViews.setImageViewResource(R.id.widget_img,
                                    R.drawable.nothumb);
                        }
                    } else if (thumbnail != null) {
                        updateViews.setImageViewBitmap(R.id.widget_img,
                                thumbnail);
                    }
                    break;
                case 1: // Podcast - load from cache
                    // Podcast art is decoded from the cached podcastImage file each refresh, not
                    // kept in thumbnail; catching OutOfMemoryError too means an oversized image
                    // shows nothumb.
                    try {
                        CacheManager cacheManager = new CacheManager(svc.getApplicationContext(), true);
                        File coverFile = cacheManager.getFile(svc.podcastImage);
                        Bitmap bmp = MusicInfoUtils.decodeScaledBitmap(coverFile, sideSize, 1);
                        if (bmp != null) {
                            updateViews.setImageViewBitmap(R.id.widget_img, bmp);
                        } else {
                            updateViews.setImageViewResource(R.id.widget_img,
                                    R.drawable.nothumb);
                        }
                    } catch (Exception | OutOfMemoryError ex) {
                        updateViews.setImageViewResource(R.id.widget_img,
                                R.drawable.nothumb);
                    }
                    break;
                // Radio sets no cover, and the cover view was made GONE above.
                default:
                    break;
            }
        }

        // Update play/pause button
        boolean isPlaying = svc.isPlaying();
        updateViews
                .setImageViewResource(R.id.ImageButton_widget_play41,
                        isPlaying ? R.drawable.ic_media_pause
                                : R.drawable.ic_media_play);



        // isPlaying picks which activity a click on the body or the cover opens.
        bindClickIntents(svc.getApplicationContext(), updateViews, isPlaying);
        pushUpdate(svc.getApplicationContext(), appWidgetIds, updateViews);

    }

    /**
     * When playing, a click on the whole widget body or the cover opens the activity for the
     * current sourceType with NEW_TASK and CLEAR_TOP; otherwise it opens Main. The body and the
     * cover share the same PendingIntent.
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
                    updateViews.setOnClickPendingIntent(R.id.LinearLayout_widget_base,
                            intent);
                    updateViews.setOnClickPendingIntent(R.id.widget_img, intent);
                } else {
                    Intent mi = new Intent(ctx, Main.class);
                    PendingIntent intent = PendingIntent.getActivity(ctx, 0, mi, 0);
                    updateViews.setOnClickPendingIntent(R.id.LinearLayout_widget_base,
                            intent);
                    updateViews.setOnClickPendingIntent(R.id.widget_img, intent);
                }
                break;
            case 1: // Podcast
                if (playing) {
                    Intent podcast = new Intent(ctx, PodcastActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent intent = PendingIntent.getActivity(ctx, 0, podcast, 0);
                    updateViews.setOnClickPendingIntent(R.id.LinearLayout_widget_base,
                            intent);
                    updateViews.setOnClickPendingIntent(R.id.widget_img, intent);
                } else {
                    Intent mi = new Intent(ctx, Main.class);
                    PendingIntent intent = PendingIntent.getActivity(ctx, 0, mi, 0);
                    updateViews.setOnClickPendingIntent(R.id.LinearLayout_widget_base,
                            intent);
                    updateViews.setOnClickPendingIntent(R.id.widget_img, intent);
                }
                break;
            case 2: // Radio
                if (playing) {
                    Intent radio = new Intent(ctx, RadioActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent intent = PendingIntent.getActivity(ctx, 0, radio, 0);
                    updateViews.setOnClickPendingIntent(R.id.LinearLayout_widget_base,
                            intent);
                    updateViews.setOnClickPendingIntent(R.id.widget_img, intent);
                } else {
                    Intent mi = new Intent(ctx, Main.class);
                    PendingIntent intent = PendingIntent.getActivity(ctx, 0, mi, 0);
                    updateViews.setOnClickPendingIntent(R.id.LinearLayout_widget_base,
                            intent);
                    updateViews.setOnClickPendingIntent(R.id.widget_img, intent);
                }
                break;
            default: {
                Intent mi = new Intent(ctx, Main.class);
                PendingIntent intent = PendingIntent.getActivity(ctx, 0, mi, 0);
                updateViews.setOnClickPendingIntent(R.id.LinearLayout_widget_base,
                        intent);
                updateViews.setOnClickPendingIntent(R.id.widget_img, intent);
                break;
            }
        }

        // The play and next broadcasts use request code 0 but different actions, so their
        // PendingIntents stay distinct.
        Intent ps = new Intent("app.obdevan.and.wpmusicfree.togglepause");
        PendingIntent intent = PendingIntent.getBroadcast(ctx, 0, ps, 0);
        updateViews
                .setOnClickPendingIntent(R.id.ImageButton_widget_play41, intent);

        ps = new Intent("app.obdevan.and.wpmusicfree.next");
        intent = PendingIntent.getBroadcast(ctx, 0, ps, 0);
        updateViews.setOnClickPendingIntent(R.id.ImageButton_widget_skip_forw41,
                intent);

    }





}
