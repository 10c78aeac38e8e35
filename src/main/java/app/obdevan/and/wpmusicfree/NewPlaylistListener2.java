/*
 * Save handler for the create-playlist dialog: it adds the held track ids to the playlist named in
 * the text field, and first inserts a new MediaStore playlist row when no playlist has that exact
 * name.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.PlaylistsColumns;
import android.widget.EditText;

final class NewPlaylistListener2 implements DialogInterface.OnClickListener 
{
final PlaylistChoiceListener2 parent;
private final Activity activity;
private final EditText nameField;
/**
 * Track ids to add; PlaylistChoiceListener2 passes a single id.
 */
private final long[] loo;

NewPlaylistListener2(PlaylistChoiceListener2 par, EditText name, Activity a, long [] ids)
{ parent=par; nameField=name;activity=a; loo=ids; }
@Override
public final void onClick(DialogInterface dialog, int which) 
{
	String input = nameField.getText().toString().trim();
	if(input.length() > 0) 
	{

		int id = TrackAdapter.playlistIdForName(input, activity);
		if(id>=0)
		{
	    Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id); 
        // Appending the id and then parsing the last path segment gives the same id back; for
        // example, 42 becomes .../42 and then 42 again.
        int playlistId = Integer.parseInt(uri.getLastPathSegment());
        PlaylistHelper.addTracksToPlaylist(activity.getApplicationContext(), loo, playlistId);
		}
		
		else
		{
		ContentValues content = new ContentValues(1);
		content.put(PlaylistsColumns.NAME, input);
		parent.parent.adapter.resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, content);
		// The name is looked up again to get the id of the row just inserted; if it is still not
		// found, no tracks are added.
		id = TrackAdapter.playlistIdForName(input, activity);
		if(id>=0)
		{
	    Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id); 
        int playlistId = Integer.parseInt(uri.getLastPathSegment());
        PlaylistHelper.addTracksToPlaylist(activity.getApplicationContext(), loo, playlistId);
		}
		}
	
	}
	
}
}
