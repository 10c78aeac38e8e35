package app.obdevan.and.wpmusicfree;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.CountDownTimer;
import android.provider.MediaStore;

/**
 * Waits 60 s, ignoring the ticks that arrive every 5 s, then shows a random artist and starts
 * data.updater again while a widget is left. The artist cursor is queried once and then reused.
 */
final class RandomArtistTimer extends CountDownTimer {
	final WidgetArtistData data;
	RandomArtistTimer(WidgetArtistData data) {
		super(60000, 5000);
		this.data = data;
	}

	@Override
	public final void onFinish() {
		if(data.artistCursor == null)
			data.artistCursor = data.appContext.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{"DISTINCT artist"}, null, null, MediaStore.Audio.Albums.ARTIST_KEY);
		if(data.artistCursor != null && data.artistCursor.getCount() > 0) {
		data.artistCursor.moveToPosition(data.random.nextInt(data.artistCursor.getCount()));										
		WidgetArtistData.updateArtist(data, data.artistCursor.getString(0));
		}
		if(AppWidgetManager.getInstance(data.appContext).getAppWidgetIds(
				new ComponentName(data.appContext, data.getClass())).length > 0)
			data.updater.start();
	}
	@Override
	public final void onTick(long millisUntilFinished) {
		
	}
}
