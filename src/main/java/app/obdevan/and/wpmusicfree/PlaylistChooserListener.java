/*
 * Handles a pick in the song menu's add-to-playlist list, where item 0 is the new-playlist entry
 * and later items follow the playlists in default sort order. It takes the song id from the search
 * cursor at the stored row. It then either opens a name prompt whose save listener finishes the
 * job, or adds the song straight to the picked playlist.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.EditText;

import app.obdevan.customview.ThemedAlertBuilder;

final class PlaylistChooserListener implements DialogInterface.OnClickListener

{
	final SongMenuClickListener parent;
	private final int position;

	PlaylistChooserListener(SongMenuClickListener parent, int position)
	{
		this.parent=parent;
		this.position=position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		parent.activity.cursor.moveToPosition(position);
		// Column 3 is the media _ID in the search cursor's projection; it is read as an int and
		// widened into a one-element id array.
		long[] ids ={parent.activity.cursor.getInt(3)};
		switch(which)
		{
		case 0: //New Playlist + Add to playlist...
		{
			final ThemedAlertBuilder plBuilder;
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
			{
				plBuilder=new ThemedAlertBuilder(parent.activity);
			}
			else
			{
				plBuilder=new ThemedAlertBuilder(parent.activity,(byte)0);
			}
			plBuilder.setTitle(parent.activity.getString(R.string.create_playlist).concat(" + ").concat(parent.activity.getString(R.string.add_to_playlist)).concat("..."));
			final EditText et = plBuilder.addEditText(null, parent.activity.getString(R.string.new_playlist));
			plBuilder.setPositiveButton(parent.activity.getString(R.string.save), new PlaylistSaveListener(this, et, ids));
			plBuilder.show();
			break;
		}

		default: //Into existing playlist
		{
			final Cursor plCursor=parent.activity.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.Playlists.NAME,MediaStore.Audio.Playlists._ID}, null, null, MediaStore.Audio.Playlists.DEFAULT_SORT_ORDER);
			if(plCursor!=null)
			{
				// which is shifted by one because entry 0 of the chooser is the new-playlist item,
				// so which 2 reads the playlist at cursor position 1.
				if(plCursor.moveToPosition(which-1))
				{
					final int _id=plCursor.getInt(1);
					final Uri playlistUri=ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, _id);
					final int playlistid=Integer.parseInt(playlistUri.getLastPathSegment());
					PlaylistHelper.addToPlaylist(parent.activity.getApplicationContext(), ids, playlistid);
				}
				plCursor.close();
			}
		}
		}
	}

}
