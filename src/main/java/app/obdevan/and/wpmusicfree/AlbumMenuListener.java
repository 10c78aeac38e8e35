/*
 * Handles a choice from an album's long-press menu, where the selection array carries the album
 * key bound as the single argument of each MediaStore query. Choice 0 reads the album's track ids
 * in track order and queues them on the playback service. Choice 1 reads the same ids, builds a
 * picker of existing playlist names with a "new playlist" entry first, and hands the ids to
 * PlaylistPickListener. Choice 2 looks up the album and artist names and launches a web search;
 * other indexes do nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Playlists;

import app.obdevan.customview.ThemedAlertBuilder;

import com.taltelio.android.wp7ui.widget.WPToast;

final class AlbumMenuListener implements DialogInterface.OnClickListener
{
	final AlbumLongClickMenuListener parent;
	private final String[] selection;
	private final Activity activity;
	private final PlaybackService service;

	AlbumMenuListener(final AlbumLongClickMenuListener parent, final String[] selection, final PlaybackService service, final Activity activity)
	{
		this.parent = parent;
		this.selection = selection;
		this.service = service;
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		switch (which)
		{	
		case 0:	//Enqueue
			final Cursor c6 = parent.adapter.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Audio.Media._ID
			}, MediaStore.Audio.Media.ALBUM_KEY + "=?", selection, MediaStore.Audio.Media.TRACK);

			// The array is sized from getCount before iterating, so each cursor row fills one slot
			// in track order.
			final long[] results = new long[c6.getCount()];

			int i = 0;
			while (c6.moveToNext())
			{
				results[i] = c6.getInt(0);
				i++;
			}

			service.enqueueTracks(results, 3);
			WPToast.makeText(parent.adapter.activity.getApplicationContext(), parent.adapter.activity.getString(R.string.added_to_now_playing)).show();
			// The cursor is closed here after the tracks are queued and the toast is shown.
			c6.close();
			break;
		case 1:	//Add to playlist
			final Cursor c7 = parent.adapter.contentResolver.query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
							MediaStore.Audio.Media._ID
					}, MediaStore.Audio.Media.ALBUM_KEY + "=?",
					selection,
					MediaStore.Audio.Media.TRACK);

			final long[] trackIds2 = new long[c7
					.getCount()];

			int i9 = 0;
			while (c7.moveToNext())
			{
				trackIds2[i9] = c7
						.getInt(0);
				i9++;
			}
			// The track cursor is closed before the playlist query, so the ids are already held in
			// trackIds2 if the next step stops early.
			c7.close();
			
			final Cursor currentCursor2 = parent.adapter.contentResolver.
					query(Playlists.EXTERNAL_CONTENT_URI,
							new String[]{Playlists.NAME}, null, null, Playlists.NAME);
			// A null playlist cursor ends the click with no picker shown and nothing added.
			if (currentCursor2 == null)
				break;
			
			// Slot 0 is reserved for the "new playlist" entry, so playlist row n lands at n+1, and
			// PlaylistPickListener maps back with which-1. With playlists A and B, names2 is [new,
			// A, B], and picking B (which 2) reads cursor row 1.
			final String[] names2 = new String[currentCursor2.getCount() + 1];
			names2[0] = activity.getString(R.string.new_playlist);
			for (int i10 = 0; i10 < currentCursor2.getCount(); i10++) {
				currentCursor2.moveToPosition(i10);
				names2[i10 + 1] = currentCursor2.getString(0);
			}
			currentCursor2.close();

			final ThemedAlertBuilder builder3;
			// Below API 11 the one-argument ThemedAlertBuilder constructor is used; from 11 up the
			// byte-argument overload is chosen.
			if(Build.VERSION.SDK_INT < 11)
				builder3 = new ThemedAlertBuilder(activity);
			else
				builder3 = new ThemedAlertBuilder(activity, (byte) 0);

			builder3
			.setTitle(activity.getString(R.string.add_to_playlist));
			builder3.setItems(names2, new PlaylistPickListener(this, activity, trackIds2));
			builder3.show();
			break;
		case 2:	// Web Search
			final Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
			final Cursor infoCursor = parent.adapter.contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]
			{
				MediaStore.Audio.Albums.ALBUM,
				MediaStore.Audio.Albums.ARTIST
			}, MediaStore.Audio.Albums.ALBUM_KEY + "=?", selection, null);

			// The search text is artist, a space, then album: artist X and album Y give "X Y". If
			// no album row matches, the intent is started with no query extra.
			if (infoCursor.moveToFirst()) {
				intent.putExtra(SearchManager.QUERY, infoCursor.getString(1) + " " + infoCursor.getString(0));
			}
			infoCursor.close();
			parent.adapter.activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
