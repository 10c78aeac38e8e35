/*
 * Carries out the option picked in a song's context menu, taking the clicked row view's id as the
 * song's media id. Options 0 and 1 enqueue the song in the playback service with modes 2 and 3 and
 * show a toast. Option 2 starts a web search on the row's two text lines, and 3 sets the song as
 * ringtone. Option 4 lists the playlists for PlaylistClickListener to handle. Option 5 reads the
 * song's file path from the media store and shows its tag details in a dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.obdevan.customview.ThemedAlertBuilder;
import app.util.FileUtils;

import com.taltelio.android.wp7ui.widget.WPToast;
import com.taltelio.android.wp7ui.widget.WPDialog;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;

final class ContextMenuClickListener implements android.content.DialogInterface.OnClickListener
{
	/**
	 * This is the activity that holds the playback service and content resolver;
	 * PlaylistClickListener and NewPlaylistClickListener reach it through this field.
	 */
	final GenresSelected activity;
	/**
	 * This is the clicked row: its id is used as the media store id, and its row1 and row2 texts
	 * are read as name and artist.
	 */
	private final View v;
	
	ContextMenuClickListener(GenresSelected activity,View view)
	{
		this.activity=activity;
		this.v=view;
	}

	//Handle each option in the context menu here
	@Override
	public final void onClick(DialogInterface di, int id) {
	   switch (id) {
	   case 0:
		   // This needs playbackService bound; MediaServiceConnection sets it on connect and
		   // clears it on disconnect.
		   activity.playbackService.enqueue(new long[]{v.getId()}, 2);
		   WPToast.makeText(activity.getApplicationContext(), activity.getString(R.string.added_to_now_playing)).show();
	       break;
	   case 1:
		   activity.playbackService.enqueue(new long[]{v.getId()}, 3);
		   WPToast.makeText(activity.getApplicationContext(),activity.getString(R.string.added_to_now_playing)).show();
	       break;
	   case 2:
	       // search
		   Intent iSearch = new Intent(Intent.ACTION_WEB_SEARCH);
	       final String name= ((TextView)v.findViewById(R.id.row1)).getText().toString();
	       final String artist=((TextView)v.findViewById(R.id.row2)).getText().toString();
	       // Name and artist are joined by a space to form the query, e.g. "Song Artist".
	       iSearch.putExtra(SearchManager.QUERY, name+" "+artist);
	       activity.startActivity(iSearch);
	       break;
	   case 3:
	       // set as ringtone
		   FileUtils.setasringtone(activity.getApplicationContext(),v.getId());
	       break;
	   case 4:
		   // add to playlist
		   @SuppressWarnings("deprecation")
	       final Cursor playlists = activity.getContentResolver().query(
	               MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, 
	               new String[]{MediaStore.Audio.Playlists.NAME}, 
	               null, 
	               null, 
	               MediaStore.Audio.Playlists.NAME);
	       // A null cursor ends the option without showing any list.
	       if (playlists == null) break;

	       		// Slot 0 holds the new playlist entry, so playlist j lands at j+1; for example, 3
	       		// playlists give 4 items. PlaylistClickListener undoes this shift and queries with
	       		// the same NAME sort order, so both lists must stay aligned.
	       		final String[] playlistNames = new String[playlists.getCount()+1];
	       		playlistNames[0] = activity.getString(R.string.new_playlist);
	       		for(int j = 0; j < playlists.getCount(); j++) {
	       			playlists.moveToPosition(j);
	       			playlistNames[j+1] = playlists.getString(0);
	       		}
	       		playlists.close();

	      	 	ThemedAlertBuilder builder1;
	      	 	// Below API 11 the one-argument builder is used; newer platforms use the
	      	 	// byte-argument constructor.
	      	 	if (Build.VERSION.SDK_INT < 11) {
	      	 		builder1=new ThemedAlertBuilder(activity);
	      		} else {
	      			builder1=new ThemedAlertBuilder(activity, (byte) 0);
	      		}
	       		builder1.setTitle(activity.getString(R.string.add_to_playlist));
	       		builder1.setItems(playlistNames, new PlaylistClickListener(this, v));
	       		builder1.show();
	       break; 
	   case 5:
		   // Show Properties dialog
		   String mSelectionClause = MediaStore.Audio.Media._ID + "=?";
		   String[] mSelectionArgs = {String.valueOf(v.getId())}; 
		   final Cursor generalDetailsQuery = activity.getContentResolver().query(
		           MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
		       new String[]{MediaStore.Audio.Media.DATA}, 
		       mSelectionClause, 
		       mSelectionArgs, 
		       null);
		   
			// The cursor is closed on both branches, and only a found row opens the dialog.
			if(generalDetailsQuery != null && generalDetailsQuery.moveToFirst()) {
				
				String path = generalDetailsQuery.getString(0);
				generalDetailsQuery.close();

		
				WPDialog dialog=new WPDialog(activity);
				dialog.setTitle(activity.getString(R.string.properties).toUpperCase());
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				
			
				org.jaudiotagger.tag.Tag tag = null;
				// The tag stays null when the file can't be read, and the details are then built
				// from the path alone.
				try {
					AudioFile f = AudioFileIO.read(new File(path));
					tag=f.getTag();
					
				} catch (Exception ignored) {};
				
				 dialog.addMessage(Html.fromHtml(MusicInfoUtils.getTagInfoHtml(activity.getApplicationContext(), tag, path)));
				 // Close dismisses through DismissClickListener2; the OK button has no listener.
				 dialog.setPositiveButton(R.string.close, new DismissClickListener2(this,dialog));
				 dialog.setNegativeButton(R.string.OK,null);
				 dialog.hideSecondaryButton();
				 dialog.show();
		    } else if (generalDetailsQuery != null) {
				generalDetailsQuery.close();
		    }
	       break;
	  
	   }
	}

	
};
