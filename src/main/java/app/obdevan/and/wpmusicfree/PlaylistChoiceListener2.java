/*
 * Handles a pick in the add-to-playlist list that TrackMenuListener2 builds. Item 0 opens a dialog
 * that asks for a new playlist name, and any other item adds the selected track to an existing
 * playlist. The track id comes from the adapter's shared cursor at the stored position.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.PlaylistsColumns;
import android.widget.EditText;

import app.obdevan.customview.ThemedAlertBuilder;

final class PlaylistChoiceListener2 implements DialogInterface.OnClickListener 
{
final TrackMenuListener2 parent;
private final int position;
private final Activity activity;
PlaylistChoiceListener2(TrackMenuListener2 par, int pos, Activity a)
{parent=par; position=pos; activity=a;}

@Override
public final void onClick(DialogInterface dialog, int which) 
{
	// getView moves the shared cursor, so the row is selected again before column 3, the _ID, is
	// read.
	parent.adapter.cursor.moveToPosition(position);
	long [] loo = new long[1];
	loo[0]= parent.adapter.cursor.getInt(3);
	if(which==0) 
	{
		ThemedAlertBuilder builder;
	    if (android.os.Build.VERSION.SDK_INT < 11) 
		builder = new ThemedAlertBuilder(activity);
	    else builder = new ThemedAlertBuilder(activity, (byte) 0);
		builder.setTitle(activity.getString(R.string.create_playlist)+" + "+activity.getString(R.string.add_to_playlist)+ "...");
		EditText editText=builder.addEditText(null, activity.getString(R.string.new_playlist));
		builder.setPositiveButton(activity.getString(R.string.save), new NewPlaylistListener2(this, editText, activity, loo));
		builder.show();
	}
	else 
	{ 
	// Uses the same table and name sort as the list built in the menu, so item n maps to row n-1;
	// for example, item 3 is row 2.
	Cursor cursor = parent.adapter.resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] { PlaylistsColumns.NAME, BaseColumns._ID }, null, null, PlaylistsColumns.NAME);
	if(cursor!=null)
	{
	if(cursor.moveToPosition(which-1))
	{
	int id = cursor.getInt(1);
    Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, id); 
    int playlistId = Integer.parseInt(uri.getLastPathSegment());
    PlaylistHelper.addTracksToPlaylist(activity.getApplicationContext(), loo, playlistId);
	}
	cursor.close();
	}
	}
}
}
