/*
 * Handles the menu for a track in RecentlyAddedSongs, using songs.selectedId as the track's media
 * store id. Items 0 and 1 queue the track in the playback service, 2 starts a web search on its
 * title and artist, 3 sets it as the ringtone, and 4 opens a playlist picker handled by
 * PlaylistChoiceListener. Item 5 asks for delete confirmation through DeleteTrackListener, 6 opens
 * a title and artist editor driven by TagEditListener, and 7 shows a properties dialog built from
 * the file's tag. The helper listeners reach the activity through this object's songs field.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Audio.Playlists;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import app.obdevan.customview.ThemedAlertBuilder;

import app.util.FileUtils;

import com.taltelio.android.wp7ui.widget.WPToast;
import com.taltelio.android.wp7ui.widget.WPDialog;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;

final class RecentlyAddedMenuListener implements OnClickListener {
	/**
	 * The owning activity; the dialogs built here and the listeners they get read its resolver,
	 * strings and playback service through this field.
	 */
	final RecentlyAddedSongs songs;

	RecentlyAddedMenuListener(RecentlyAddedSongs activity) {
		this.songs = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int cursorindex;
		int trackid;

		// selectedId is used as the media store _ID in every query below.
		cursorindex = songs.selectedId;
		trackid = cursorindex;
		switch (which) {
		// Items 0 and 1 differ only in the mode passed to enqueueTracks, 2 versus 3; both show the
		// same toast.
		case 0:
			songs.playbackService.enqueueTracks(new long[] { trackid },
					2);
			WPToast.makeText(
					songs.getApplicationContext(),
					songs.getString(R.string.added_to_now_playing)).show();
			break;

		case 1:
			songs.playbackService.enqueueTracks(new long[] { trackid },
					3);
			WPToast.makeText(
					songs.getApplicationContext(),
					songs.getString(R.string.added_to_now_playing)).show();
			break;

		case 2:
			// The id is an int, so the where clause is built by plain concatenation, for example
			// _id=42.
			String whereclause = "_id=" + trackid;
			Cursor thistrack = songs.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{Media.TITLE, Media.ARTIST}, whereclause, 
					null, null);
			// The search runs only when the row exists; its query is the title, a space, then the
			// artist.
			if (thistrack.moveToFirst()) {
				Intent mediaSearchIntent = new Intent("android.intent.action.WEB_SEARCH");
				String query = thistrack.getString(0).concat(" ").concat(
							thistrack.getString(1));
				mediaSearchIntent.putExtra("query", query);
				thistrack.close();
				songs.startActivity(mediaSearchIntent);
			}
			thistrack.close();
			break;

		case 3:
			FileUtils.setasringtone(songs.getApplicationContext(), trackid);
			break;

		case 4:
			Cursor playlists = this.songs.getContentResolver().query
					(Playlists.EXTERNAL_CONTENT_URI, new String[] { Playlists.NAME }, null, null, Playlists.NAME);
			if (playlists == null)
				break;
			// The list has one extra slot because the new-playlist entry comes first, so each
			// playlist sits one slot after its cursor row; with playlists A and B the items are
			// new, A, B. PlaylistChoiceListener maps back with which-1.
			String [] playlistnames = new String[playlists.getCount() + 1];
			playlistnames[0] = songs.getString(R.string.new_playlist);
			for(int index = 0; index < playlists.getCount(); index++)
			{
				playlists.moveToPosition(index);
				playlistnames[index + 1] = playlists.getString(0);
			}
			playlists.close();
			ThemedAlertBuilder themediag;
			// Below Honeycomb the one-argument builder is used; otherwise the variant that takes a
			// byte argument is used.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				themediag = new ThemedAlertBuilder(songs);
			} else {
				themediag = new ThemedAlertBuilder(songs, (byte) 0);
			}
			themediag.setTitle(songs.getString(R.string.add_to_playlist));
			themediag.setItems(playlistnames, new PlaylistChoiceListener(this, trackid));
			themediag.show();
			break;

		case 5:
			String deletewhere = "_id=" + trackid;
			Cursor deletable = songs.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{Media.TITLE, Media.ARTIST}, deletewhere, 
					null, null);
			// No dialog appears if the id has no row; otherwise the title is shown in bold and the
			// artist in grey.
			if (deletable.moveToFirst()) {
				WPDialog deletediag;
				deletediag = new WPDialog(songs);
				deletediag.setTitle(songs.getString(R.string._delete_track).toUpperCase()+"?");
				String messagebuilder = "<br><b>" + deletable.getString(0)+"</b>" +
				"<br>"+
				"<font color=\"grey\">"+deletable.getString(1)+"<br></font>";
				deletediag.addMessage(Html.fromHtml(messagebuilder));
				deletable.close();
				deletediag.setCancelable(true);
				// Only the OK button deletes anything; the cancel button and cancel on back both
				// leave the track as it is.
				deletediag.setPositiveButton(songs.getString(R.string.OK), new DeleteTrackListener(this, trackid));
				deletediag.setNegativeButton(songs.getString(R.string.cancel), new DeleteCancelListener(this));
				deletediag.show();
			}
			deletable.close();
			break;

		case 6:
			// Reuses the album edit layout for a single track: the album field holds the title and
			// the artist field the artist, while the year widgets and the progress seekbar stay
			// hidden until a save starts.
			WPDialog editor = new WPDialog(songs);
            editor.setTitle(songs.getString(R.string.editomatic));
            editor.setCancelable(true);
            LayoutInflater li2 = songs.getLayoutInflater();
            View v2 = li2.inflate(R.layout.edit_album_layout, null);
            v2.setLayoutParams(new LayoutParams(
            		LayoutParams.FILL_PARENT,
            		LayoutParams.FILL_PARENT));
            // idarray carries the id as a string selection argument for the _ID=? query in
            // TagEditListener.
            String [] idarray = new String[1];;
            String tracksel = BaseColumns._ID +"=" + trackid;
            Cursor sortedcursor = songs.getContentResolver().query(
            		Media.EXTERNAL_CONTENT_URI, 
            		new String[] { 
            				Media.TITLE,  
            				Media.ARTIST,
            				Media.ALBUM_ID,
            				Media._ID }, 
            				tracksel, null, Media.TITLE_KEY);
            if(sortedcursor != null){
            if(sortedcursor.moveToFirst()){
            	
            	String title_t = sortedcursor.getString(0);
        		String artist_t = sortedcursor.getString(1);
        		// Column 3 is _ID, read as text for the selection arguments.
        		idarray[0] = sortedcursor.getString(3);
        		sortedcursor.close();
        		
        		TextView hdr2 = (TextView) v2.findViewById(R.id.al_hd);
        		hdr2.setTypeface(FontManager.boldTypeface);
        		hdr2.setText(v2.getContext().getString(R.string.title).toUpperCase());
        		TextView hdr3 = (TextView) v2.findViewById(R.id.art_hd);
        		hdr3.setText(v2.getContext().getString(R.string.artist).toUpperCase());
        		hdr3.setTypeface(FontManager.boldTypeface);
        		TextView hdr4 = (TextView) v2.findViewById(R.id.al_yr);
        		hdr4.setVisibility(View.GONE);
        		TextView progtext = (TextView) v2.findViewById(R.id.progress_t);
        		progtext.setText(R.string.id3_desclaimer);
        		progtext.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10.0f);
        		progtext.setTypeface(FontManager.regularTypeface);
        		// The seekbar is set active but hidden; TagEditListener makes it visible when
        		// writing begins.
        		CustomSeekbar ss = (CustomSeekbar)v2.findViewById(R.id.frame);
        		ss.setActive(true);
        		ss.setVisibility(View.GONE);
        		
        		EditText albumname = (EditText) v2.findViewById(R.id.edit_album);
    			albumname.setTypeface(FontManager.regularTypeface);
        		albumname.setText(title_t);
        		// Text and hint both start as the current value, so clearing a field still shows
        		// the old value as a hint.
        		albumname.setHint(title_t);
        		EditText artistname = (EditText) v2.findViewById(R.id.edit_artist);
    			artistname.setTypeface(FontManager.regularTypeface);
        		artistname.setText(artist_t);
        		artistname.setHint(artist_t);
        		EditText yearfield = (EditText) v2.findViewById(R.id.edit_year);
        		yearfield.setVisibility(View.GONE);
            	editor.setContent(v2);
            	// The album field is passed to TagEditListener as its title field, matching how it
            	// was filled above, together with the seekbar, status text, dialog and id array.
            	editor.setPositiveButton(R.string.OK,
            			new TagEditListener(
            					this,
            					artistname, 
            					albumname, 
            					ss, 
            					progtext, 
            					editor, 
            					idarray));
            	editor.setNegativeButton(R.string.cancel, new EditCancelListener(this));
            	editor.show();
            }
            else{
            	sortedcursor.close();
            }
            }
			break;

		case 7:
			// Reads the file path from the media store, tries to parse the file's tag with
			// jaudiotagger, and shows the HTML summary from MusicInfoUtils.
			Cursor propscursor = songs.getContentResolver().query
					(Media.EXTERNAL_CONTENT_URI, new String[] { Media.DATA }, "_id".concat("=" + trackid), null, null);
			if (propscursor != null){
				if (propscursor.moveToFirst()){
					String selectedpath = propscursor.getString(0);
					propscursor.close();
					WPDialog mediahint = new WPDialog(songs);
					mediahint.setTitle(songs.getString(R.string.properties).toUpperCase());
					mediahint.setCancelable(true);
					mediahint.setCanceledOnTouchOutside(true);
					AudioFile primitivetag = null;
					Tag alliedtag = null;
					try {
						primitivetag = AudioFileIO.read(new File(selectedpath));
						alliedtag = primitivetag.getTag();
					} catch (Exception e) {
					}
					String info = MusicInfoUtils.getTagInfoHtml(
							songs.getApplicationContext()
							, alliedtag, selectedpath);
					mediahint.addMessage(Html.fromHtml(info));
					mediahint.setPositiveButton(R.string.close,
							new DialogDismissListener(this, mediahint));
					mediahint.setNegativeButton(R.string.OK, null);
					mediahint.hideSecondaryButton();
					mediahint.show();
				}
				else{
					propscursor.close();
				}
			}
			break;
		}
	}
}
