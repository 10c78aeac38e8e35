/*
 * Acts on the pick in the add-to-playlist chooser built by AlbumActionListener. Index 0 opens a
 * name prompt whose Save button goes to NewPlaylistListener3; any other index adds the stored
 * track IDs to an existing playlist.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import app.obdevan.customview.ThemedAlertBuilder;

final class PlaylistChoiceListener5 implements DialogInterface.OnClickListener {
    private final long[] trackIds;
    final AlbumActionListener owner;

    PlaylistChoiceListener5(final AlbumActionListener listener, final long[] longs) {
        this.owner = listener;
    	this.trackIds=longs;
	}

	@Override
    public final void onClick(final DialogInterface dialog, final int which) {
    	if(which!=0){
    		// The playlists are queried again with the same NAME sort and no filter as the chooser
    		// list, so index which maps to row which-1: the third entry, which 2, is row 1. If
    		// that row does not exist, nothing is added.
    		Cursor cursor = this.owner.owner.owner.artist.contentResolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
    				new String[]{ MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists._ID }, null,
    				null, MediaStore.Audio.Playlists.NAME);
    		if (cursor != null) {
        		// position 0 is the "new playlist" entry
        		if(cursor.moveToPosition(which-1)){
        			final int l=cursor.getInt(1);
        			final Uri l2=ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, l);
        			final int playlistId=Integer.parseInt(l2.getLastPathSegment());
        			PlaylistHelper.addTracks(owner.owner.owner.artist.getApplicationContext(), this.trackIds, playlistId);        			
        		}
    			cursor.close();
    		}
    	}else{
            ThemedAlertBuilder builder=null;
            if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
                builder=new ThemedAlertBuilder(owner.owner.owner.artist);
            }else{
            	builder=new ThemedAlertBuilder(owner.owner.owner.artist, (byte) 0);
            }
            builder.setTitle(owner.owner.owner.artist.getString(R.string.create_playlist)+" + "+owner.owner.owner.artist.getString(R.string.add_to_playlist)+"...");
    		final EditText editText=builder.addEditText(null, this.owner.owner.owner.artist.getString(R.string.new_playlist));
            // The prompt offers only a Save button, wired with the same track IDs.
            builder.setPositiveButton(owner.owner.owner.artist.getString(R.string.save), new NewPlaylistListener3(this, editText, this.trackIds));
            builder.show();
    	}
    }
}
