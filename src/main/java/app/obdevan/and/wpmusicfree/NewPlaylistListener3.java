/*
 * Adds a set of track IDs to the playlist named in a text field, creating that playlist first when
 * getPlaylistId finds none. The name is trimmed and an empty name does nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

final class NewPlaylistListener3 implements DialogInterface.OnClickListener {
    private final long[] trackIds;
    private final EditText nameInput;
    final PlaylistChoiceListener5 owner;

    NewPlaylistListener3(final PlaylistChoiceListener5 listener, final EditText editText, final long[] trackid) {
	    this.owner = listener;
	    this.trackIds = trackid;
	    this.nameInput = editText;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
    	CharSequence text=nameInput.getText().toString();
    	text=text.toString().trim();
    	if(text.length()>0){
    		int hasPlaylist=owner.owner.owner.owner.artist.getPlaylistId(text.toString());
    		// A result of 0 or more is treated as an existing playlist id.
    		if(hasPlaylist>=0){
    			Uri l2=ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, hasPlaylist);
    			// Appending the id to the playlists URI and parsing the last segment gives back
    			// the same number, e.g. 12 becomes .../12 and then 12 again.
    			int playlistId=Integer.parseInt(l2.getLastPathSegment());
    			PlaylistHelper.addTracks(owner.owner.owner.owner.artist.getApplicationContext(), 
    					this.trackIds, playlistId);
    		}else{
    			// create the playlist, then look it up again
    			ContentValues values=new ContentValues(1);
        		values.put(MediaStore.Audio.Playlists.NAME, text.toString());
        		owner.owner.owner.owner.artist.contentResolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        		// After the insert the id is looked up again by name; if that lookup still fails,
        		// no tracks are added.
        		int hasPlaylist2=owner.owner.owner.owner.artist.getPlaylistId(text.toString());
        		if(hasPlaylist2>=0){
        			Uri l2=ContentUris.withAppendedId(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, hasPlaylist2);
        			int playlistId=Integer.parseInt(l2.getLastPathSegment());
        			PlaylistHelper.addTracks(owner.owner.owner.owner.artist.getApplicationContext(), 
        					this.trackIds, playlistId);	
        		}	
    		}
    	}
	}
}
