/*
 * Handles a long press on an artist row by showing a themed menu titled with the artist's name,
 * offering add to now playing and add to playlist. The choice goes to the adapter's
 * dialogListener, and the row index is stored on the adapter before the menu shows.
 */
package app.obdevan.and.wpmusicfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;

import app.obdevan.customview.ThemedAlertBuilder;

final class ArtistLongClickListener implements View.OnLongClickListener {
	private final Activity activity;
	
	final ArtistListAdapter adapter;

	ArtistLongClickListener(ArtistListAdapter artistsAdapter, Activity activity) {
		adapter = artistsAdapter;
		this.activity = activity;
	}

	@Override
	@SuppressLint("NewApi")
	public final boolean onLongClick(View v) {
		// With no rows there is nothing to act on, so the press is not consumed.
		if (!adapter.hasRows)
			return false;
		// The view id holds the row position, kept on the adapter for the menu handler.
		adapter.index = v.getId();
		// Android 3.0 (API 11) and up use the second constructor.
		ThemedAlertBuilder alert;
		if (Build.VERSION.SDK_INT < 11)
			alert = new ThemedAlertBuilder(activity);
		else
			alert = new ThemedAlertBuilder(activity, (byte) 0);

		String select[] = {
				activity.getString(R.string.add_to_now_playing),
				activity.getString(R.string.add_to_playlist_) };
		alert.setItems(select, adapter.dialogListener);
		adapter.cursor.moveToPosition(adapter.index);
		alert.setTitle(adapter.cursor.getString(0));
		alert.show();
		return true;
	}
}
