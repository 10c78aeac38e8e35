/*
 * Save button of the new-playlist dialog: it trims the typed name and, if the name is not empty,
 * adds the given tracks to the playlist of that name. When RecentlyAddedSongs.getPlaylistId finds
 * no such playlist, one is inserted first and the name is looked up again to get the id the media
 * store assigned. A blank or all-space name does nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.provider.MediaStore.Audio.Playlists;
import android.widget.EditText;

final class NewPlaylistListener implements OnClickListener{
	final PlaylistChoiceListener parent;
	private final EditText nameField;
	private final long [] trackIds;
	
	NewPlaylistListener(PlaylistChoiceListener parent, EditText inputField, long [] trackIds){
		this.parent = parent;
		this.nameField = inputField;
		this.trackIds = trackIds;
	}
	
	@Override
	public final void onClick(DialogInterface dialog,int which)
	{
		String newplaylist = nameField.getText().toString().trim();
		if(newplaylist.length() > 0)
		{
			ContentResolver resolver = parent.parent.songs.getContentResolver();
			int playlistid = RecentlyAddedSongs.getPlaylistId(newplaylist, parent.parent.songs.getApplicationContext());
			// A negative id means no playlist has that name yet.
			if (playlistid >= 0) {
				String [] pids = new String[1];
				// The id goes into a content URI and comes back through its last path segment and
				// parseInt as the same number; for example, id 7 gives a URI ending in /7, which
				// parses back to 7.
				pids[0] = ContentUris.withAppendedId(Playlists.EXTERNAL_CONTENT_URI, playlistid).getLastPathSegment();
				PlaylistHelper.addToPlaylist(parent.parent.songs.getApplicationContext(), trackIds, Integer.parseInt(pids[0]));
			} else {
				ContentValues newplaylistVal = new ContentValues(1);
				newplaylistVal.put("name", newplaylist);
				resolver.insert(Playlists.EXTERNAL_CONTENT_URI,
						newplaylistVal);
				int newplaylistid = RecentlyAddedSongs.getPlaylistId(newplaylist, parent.parent.songs.getApplicationContext());
				// If the inserted playlist still cannot be found by name, the tracks are not added
				// and no message is shown.
				if(newplaylistid >= 0)
				{
					String [] pids = new String[1];
					pids[0] = ContentUris.withAppendedId(Playlists.EXTERNAL_CONTENT_URI, newplaylistid).getLastPathSegment();
					PlaylistHelper.addToPlaylist(parent.parent.songs.getApplicationContext(), trackIds, Integer.parseInt(pids[0]));
				}
			}
		}
	}
}
