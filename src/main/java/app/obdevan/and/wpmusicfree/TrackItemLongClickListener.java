/*
 * Shows the track menu on a long press. The track's title is looked up by the media id stored as
 * the row view's id and used as the dialog title. The eight options go to TrackMenuClickListener2,
 * whose case numbers follow the order of this array.
 */
package app.obdevan.and.wpmusicfree;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import app.obdevan.customview.ThemedAlertBuilder;

final class TrackItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ArtistSelected activity;

	TrackItemLongClickListener(ArtistSelected activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public final boolean onItemLongClick(AdapterView<?> parentView, View v,
			int position, long id) {
		// Android 3.0 (API 11) and up use the second constructor.
		ThemedAlertBuilder dial;
		if (Build.VERSION.SDK_INT < 11)
			dial = new ThemedAlertBuilder(activity);
		else
			dial = new ThemedAlertBuilder(activity, (byte) 0);
		String songsArray[] = {
				activity.getString(R.string.play_next),
				activity.getString(R.string.add_to_now_playing),
				activity.getString(R.string.web_search),
				activity.getString(R.string.set_as_ringtone),
				activity.getString(R.string.add_to_playlist_),
				activity.getString(R.string.delete_),
				activity.getString(R.string.edit),
				activity.getString(R.string.info) };
		// The selection embeds the numeric view id directly, e.g. id 42 gives _id = 42.
		Cursor cursor = activity.contentResolver.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.AudioColumns.TITLE },
				BaseColumns._ID.concat(" = " + v.getId()), null,
				MediaStore.Audio.AudioColumns.TITLE_KEY);
		// If no track has that id, no menu is shown but the press is still consumed.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		String title = cursor.getString(0);
		dial.setTitle(title);
		cursor.close();
		dial.setItems(songsArray,
				new TrackMenuClickListener2(this, v, title));

		dial.show();
		return true;
	}
}
