/*
 * Home-screen widget that shows an artist image and opens that artist when tapped. onUpdate draws
 * the widget, renders artwork for artistName, opens a cursor of distinct artists and starts a
 * RandomArtistTimer. Before that it cancels any timer a previous provider left running. The static
 * runningUpdater is the only link between provider instances. updateArtist redraws with a new name
 * while widgets exist. onDeleted releases the bitmap, timer and cursor once no widget of this
 * class remains.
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
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.widget.RemoteViews;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Random;

public class WidgetArtistData extends AppWidgetProvider
{
	/**
	 * Starts with a fixed default label; a non-null name is what lets onUpdate draw artwork.
	 */
	String artistName ="ZPlayer";
	private Bitmap artwork;
	final Random random= new Random();
	Cursor artistCursor;
	RandomArtistTimer updater;
	/**
	 * Static, so it survives across provider instances; it holds the one timer meant to be
	 * running.
	 */
	private static RandomArtistTimer runningUpdater;
	Context appContext;
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widgetartist);
		setClickPendingIntent(context, views);
		pushUpdate(context, appWidgetIds, views);

		if (artistName != null)
			refreshArtwork(context, appWidgetIds);

		// Selects distinct artist names from the albums table, sorted by artist key; an instance
		// that already has a cursor keeps it.
		if (artistCursor == null) {
			artistCursor = context.getContentResolver().query(
					MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
					new String[] { "DISTINCT artist" }, null, null,
					MediaStore.Audio.Artists.ARTIST_KEY);
		}
		// Kept for updateArtist, which has no context of its own.
		appContext=context;
		if (runningUpdater != null) {
			runningUpdater.cancel();
			// Each broadcast gets a new provider, so the replaced timer's cursor is closed here.
			if (runningUpdater.data != this && runningUpdater.data.artistCursor != null)
				runningUpdater.data.artistCursor.close();
		}
		updater=new RandomArtistTimer(this);
		updater.start();
		runningUpdater = updater;
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		if (artwork != null) {
			artwork.recycle();
		}
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		// Full cleanup runs only when no widget of this class is left; deleting one of several
		// keeps the timer and cursor.
		if (appWidgetManager.getAppWidgetIds(new ComponentName(context,
				getClass())).length == 0) {
			if (artwork != null) {
				artwork.recycle();
			}
			artwork = null;
			if (updater != null) {
				updater.cancel();
			}
			if (artistCursor != null) {
				artistCursor.close();
			}
			artistCursor = null;
			updater = null;
		}
		super.onDeleted(context, appWidgetIds);
	}

	private void pushUpdate(Context context, int[] appWidgetIds,
			RemoteViews views) {
		AppWidgetManager myAppWidgetManager = AppWidgetManager
				.getInstance(context.getApplicationContext());
		// A null id array, as updateArtist passes, updates every instance of this widget through
		// its component name.
		if (appWidgetIds != null) {
			myAppWidgetManager.updateAppWidget(appWidgetIds, views);
		} else {
			myAppWidgetManager.updateAppWidget(new ComponentName(context,
					getClass()), views);
		}
	}

	private void refreshArtwork(Context context, int[] appWidgetIds) {
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widgetartist);

		// The circle drawable is decoded first as a fallback; if building the titled image throws,
		// it stays as the artwork.
		artwork = BitmapFactory
				.decodeResource(context.getResources(), R.drawable.zcircle_);
		try {

			// 146dip converted to pixels for the current screen; for example, 438 px at a density
			// of 3.
			int size = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 146,
					context.getResources().getDisplayMetrics());
            StateHolder dataRetrieveer= new StateHolder();
			artwork = StateHolder.createTitledImage(context, artistName,
					size, size, true);
		} catch (UnsupportedEncodingException e) {
		} catch (IOException e) {

		} catch (Exception e) {

		}

		views.setImageViewBitmap(R.id.widget_image, artwork);
		views.setTextViewText(R.id.title, artistName);
		// The name is set as the title text but drawn transparent, so it is in the view without
		// being visible.
		views.setTextColor(R.id.title, Color.TRANSPARENT);
		setClickPendingIntent(context, views);
		pushUpdate(context, appWidgetIds, views);
	}

	private void setClickPendingIntent(Context context, RemoteViews views) {
		Intent artistIntent = new Intent(context, ArtistSelected.class);

		artistIntent.putExtra("artist", artistName);
		artistIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
		// artist extra, so a tap opens the artist drawn most recently.
		PendingIntent pt = PendingIntent.getActivity(context, 0, artistIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_image, pt);
	}

	// shows the given artist while widgets exist, otherwise stops the timer.
	static void updateArtist(WidgetArtistData widget, String artist) {
		// Needs appContext, so onUpdate must have run on this instance first.
		Context context = widget.appContext;
		if (AppWidgetManager.getInstance(context).getAppWidgetIds(
				new ComponentName(context, widget.getClass())).length > 0) {
			widget.artistName = artist;
			widget.refreshArtwork(widget.appContext, (int[]) null);
		} else {
			widget.updater.cancel();
		}
	}
}
