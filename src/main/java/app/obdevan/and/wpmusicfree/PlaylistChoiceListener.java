/*
 * Handles a pick in the add-to-playlist list built by RecentlyAddedMenuListener, where item 0 is
 * the new-playlist entry and items 1 onward are playlists sorted by name. Item 0 opens a themed
 * dialog with a name field whose save button is a NewPlaylistListener. Any other item adds the one
 * track to the playlist at the matching row.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore.Audio.Playlists;
import android.widget.EditText;

import app.obdevan.customview.ThemedAlertBuilder;

final class PlaylistChoiceListener implements OnClickListener{
	final RecentlyAddedMenuListener parent;
	private final int trackId;
	
	PlaylistChoiceListener(RecentlyAddedMenuListener parent, int trackId){
		this.parent = parent;
		this.trackId = trackId;
	}
	
	@Override
	public final void onClick(DialogInterface dialog,int which)
	{
		long [] trackid = new long [] {trackId};
		if(which == 0)
		{
			ThemedAlertBuilder editor;
			// Below API 11 the one-argument builder is used; from 11 on, the variant that takes a
			// byte argument is used.
			int goodapi = android.os.Build.VERSION.SDK_INT;
			if(goodapi < 11)editor = new ThemedAlertBuilder(parent.songs);
			else editor = new ThemedAlertBuilder(parent.songs, (byte) 0);
			editor.setTitle(parent.songs.getString(R.string.create_playlist)+" + "+
					parent.songs.getString(R.string.add_to_playlist)+"...");
			EditText tsx = editor.addEditText(null, parent.songs.getString(R.string.new_playlist));
			editor.setPositiveButton(parent.songs.getString(R.string.save), new NewPlaylistListener(this, tsx, trackid));
			editor.show();
		}
		else
		{
			Cursor playlists = parent.songs.getContentResolver().query
					(Playlists.EXTERNAL_CONTENT_URI, new String[] { "name", BaseColumns._ID }, null, null, "name");
			if(playlists != null){
				// If the list changed after the menu was built and that row no longer exists,
				// nothing is added.
				if(playlists.moveToPosition(which-1))
				{
					int _playlistid = playlists.getInt(1);
					String [] pids = new String[1];
					pids[0] = ContentUris.withAppendedId(Playlists.EXTERNAL_CONTENT_URI, _playlistid).getLastPathSegment();
					PlaylistHelper.addToPlaylist(parent.songs.getApplicationContext(), trackid, Integer.parseInt(pids[0]));
				}
				playlists.close();
			}
		}
		return;
	}
}
