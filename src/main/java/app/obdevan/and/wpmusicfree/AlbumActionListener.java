/*
 * Handles the pick made in an album's action menu: index 0 queues the album, 1 adds it to a
 * playlist, 2 starts a web search, 3 asks to delete it and 4 opens a tag editor, while any other
 * index does nothing. Each branch finds the album's rows in the media store by passing albumKeys
 * as the selection arguments of an album-key "=?" filter. The playlist, delete and edit branches
 * end in a further dialog and pass the key or the collected track IDs to PlaylistChoiceListener5,
 * DeleteAlbumListener or AlbumEditSaveListener, which do the rest when a button is pressed.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;
import com.taltelio.android.wp7ui.widget.WPDialog;

import app.obdevan.customview.ThemedAlertBuilder;

final class AlbumActionListener implements DialogInterface.OnClickListener
{
	/**
	 * Selection arguments for every album-key query in this class; the same array is handed on to
	 * the delete and edit listeners.
	 */
	private final String[] albumKeys;
	/**
	 * Outer listener; the content resolver, playback service and activity context used by every
	 * branch are reached through owner.owner.artist.
	 */
	final AlbumLongClickListener owner;

	AlbumActionListener(final AlbumLongClickListener long1,
			final String[] s) {
		this.owner = long1;
		this.albumKeys = s;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
		case 0:{
			// queue the album's tracks
			Cursor cursor=this.owner.owner.artist.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Audio.Media._ID }, "album_key".concat("=?"), this.albumKeys, MediaStore.Audio.Media.TRACK);
			// The array is sized from the row count, so each row fills one slot, and the IDs keep
			// the TRACK sort order of the query.
			final long[] trackIds=new long[cursor.getCount()];
			int y=0;
			while(cursor.moveToNext()){
				trackIds[y]=cursor.getInt(0);
				++y;
			}
			cursor.close();
			this.owner.owner.artist.playbackService.enqueue(trackIds, 3);
			WPToast.makeText(this.owner.owner.artist.getApplicationContext(),
					R.string.added_to_now_playing, Toast.LENGTH_SHORT).show();
			break;
		}
		case 1:{
			// add the album's tracks to a playlist
			Cursor cursor=this.owner.owner.artist.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Audio.Media._ID }, "album_key".concat("=?"), this.albumKeys, MediaStore.Audio.Media.TRACK);
			final long[] trackIds=new long[cursor.getCount()];
			int y=0;
			while(cursor.moveToNext()){
				trackIds[y]=cursor.getInt(0);
				++y;
			}
			cursor.close();
			cursor=this.owner.owner.artist.contentResolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					new String[]{ MediaStore.Audio.Playlists.NAME }, null, null, MediaStore.Audio.Playlists.NAME);
			// With no playlist cursor the branch stops before any chooser is shown, and the IDs
			// collected above are dropped.
			if(cursor==null) break;
			// Slot 0 holds the new-playlist label and the names follow in NAME order, so chooser
			// index n maps to cursor row n-1. PlaylistChoiceListener5 relies on this by repeating
			// the same sorted, unfiltered query. With 2 playlists the array has 3 entries.
			final String[] playlists=new String[1+cursor.getCount()];
			playlists[0]=owner.owner.artist.getString(R.string.new_playlist);
			for (int j = 0; j < cursor.getCount(); ++j) {
				cursor.moveToPosition(j);
				playlists[1+j]=cursor.getString(0);
			}
			cursor.close();
			ThemedAlertBuilder builder=null;
			// Below Honeycomb the one-argument ThemedAlertBuilder constructor is used, otherwise
			// the byte-argument one.
			if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
				builder=new ThemedAlertBuilder(owner.owner.artist);
			}else{
				builder=new ThemedAlertBuilder(owner.owner.artist, (byte) 0);
			}
			builder.setTitle(owner.owner.artist.getString(R.string.add_to_playlist));
            // The chooser listener gets the IDs collected above, so the tracks added are those the
            // album had when this menu item was picked.
            builder.setItems(playlists, new PlaylistChoiceListener5(this, trackIds));
            builder.show();
			break;
		}
		case 2: {
			// web search for artist and album
			final Intent i = new Intent("android.intent.action.WEB_SEARCH");
			Cursor cursor = this.owner.owner.artist.contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
					(new String[] { MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST }),
					(MediaStore.Audio.Albums.ALBUM_KEY.concat(" =?")), (this.albumKeys), null);
			// The query extra is the artist, a space, then the album, e.g. artist "X" and album
			// "Y" give "X Y". When no album row matches, the search activity is started without a
			// query extra.
			if (cursor.moveToFirst()) {
				String album=cursor.getString(0), artist=cursor.getString(1);
				i.putExtra("query", artist.concat(" ").concat(album));
			}
			cursor.close();
			this.owner.owner.artist.startActivity(i);
			break;
		}
		case 3: {
			// confirm and delete the album
			Cursor cursor = this.owner.owner.artist.contentResolver.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, (new String[] { MediaStore.Audio.Media.ALBUM, 
				MediaStore.Audio.Media.ARTIST, 
				MediaStore.Audio.Media.TITLE }
            ),
            (MediaStore.Audio.Media.ALBUM_KEY.concat("=?")), (this.albumKeys), MediaStore.Audio.Media.TRACK);
			// The confirmation is only built when the album has at least one track row; otherwise
			// the cursor is just closed. Album and artist names come from the first row.
			if (cursor.moveToFirst()) {
                final WPDialog dialog2=new WPDialog(owner.owner.artist);
                dialog2.setTitle(owner.owner.artist.getString(R.string._delete_album).toUpperCase()+"?");
                dialog2.setCancelable(true);
                final StringBuilder sb=new StringBuilder();
                sb.append("<b>"+cursor.getString(0)+"</b>");
                sb.append("<br />");
                sb.append("<font color=\"grey\">"+cursor.getString(1)+"</font>");
                sb.append("<br /><br />");
                // The count line uses the full row count and the loop then lists each title in
                // track order, so an album with 3 tracks shows "3 ...:" followed by three grey
                // lines.
                sb.append(cursor.getCount()+" "+owner.owner.artist.getString(R.string.tracks_on_album)+":");
                sb.append("<br />");
                for (int z = 0; z < cursor.getCount(); ++z) {
                    cursor.moveToPosition(z);
                    sb.append("<font color=\"grey\">"+cursor.getString(2)+"</font>");
                    sb.append("<br />");
                }

                dialog2.addMessage(Html.fromHtml(sb.toString()));
                // Only OK deletes, through DeleteAlbumListener with the same album key; Cancel
                // just cancels the dialog.
                dialog2.setPositiveButton(owner.owner.artist.getString(R.string.OK), new DeleteAlbumListener(this, albumKeys));
                dialog2.setNegativeButton(owner.owner.artist.getString(R.string.cancel), new CancelClickListener(this));
                dialog2.show();

			}
			cursor.close();
			break;
		}
		case 4: {
			// edit album tags
			final WPDialog dialog2=new WPDialog(owner.owner.artist);
			dialog2.setTitle(owner.owner.artist.getString(R.string.editomatic));
			dialog2.setCancelable(true);
			// The form from edit_album_layout is filled with the album's current name, artist and
			// first year, each used as both text and hint.
			final View edit=owner.owner.artist.getLayoutInflater().inflate(R.layout.edit_album_layout, null);
			edit.setLayoutParams(new ViewGroup.LayoutParams(
	                ViewGroup.LayoutParams.FILL_PARENT,
	                ViewGroup.LayoutParams.FILL_PARENT));
			Cursor cursor = this.owner.owner.artist.contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
					(new String[] { MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.FIRST_YEAR }),
					(MediaStore.Audio.Albums.ALBUM_KEY.concat(" =?")), (this.albumKeys), null);
			String albumName=null, artistName=null, yearName=null;
			// If no album row matches, all three values stay null and the fields start empty.
			if (cursor.moveToFirst()) {
				albumName=cursor.getString(0);
				artistName=cursor.getString(1);
				yearName=cursor.getString(2);
			}
			cursor.close();
			TextView header1=(TextView)edit.findViewById(R.id.al_hd);
			header1.setTypeface(FontManager.boldTypeface);
			header1.setText(owner.owner.artist.getString(R.string.album).toUpperCase());
			TextView header2=(TextView)edit.findViewById(R.id.art_hd);
			header2.setText(owner.owner.artist.getString(R.string.artist).toUpperCase());
			header2.setTypeface(FontManager.boldTypeface);
			TextView header3=(TextView)edit.findViewById(R.id.al_yr);
			header3.setText(owner.owner.artist.getString(R.string.year).toUpperCase());
			header3.setTypeface(FontManager.boldTypeface);
			TextView progressText=(TextView)edit.findViewById(R.id.progress_t);
			progressText.setTypeface(FontManager.regularTypeface);
			progressText.setText(R.string.id3_desclaimer);
			progressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			CustomSeekbar progress=(CustomSeekbar)edit.findViewById(R.id.frame);
			progress.setActive(true);
			// The progress bar is set active but hidden; AlbumEditSaveListener shows it once
			// writing starts.
			progress.setVisibility(View.GONE);
			EditText albumWidget=(EditText)edit.findViewById(R.id.edit_album);
			albumWidget.setTypeface(FontManager.regularTypeface);
			albumWidget.setText(albumName);
			albumWidget.setHint(albumName);
			EditText artWidget=(EditText)edit.findViewById(R.id.edit_artist);
			artWidget.setTypeface(FontManager.regularTypeface);
			artWidget.setText(artistName);
			artWidget.setHint(artistName);
			EditText yearWidget=(EditText)edit.findViewById(R.id.edit_year);
			yearWidget.setTypeface(FontManager.regularTypeface);
			yearWidget.setInputType(InputType.TYPE_CLASS_NUMBER);
			yearWidget.setText(yearName);
			yearWidget.setHint(yearName);
			dialog2.setContent(edit);
			// The save listener gets every widget and the dialog itself so it can lock the form
			// while the tags are written.
			dialog2.setPositiveButton(owner.owner.artist.getString(R.string.OK), 
					new AlbumEditSaveListener(this, artWidget, albumWidget, yearWidget, progress, progressText, dialog2, albumKeys));
			dialog2.setNegativeButton(owner.owner.artist.getString(R.string.cancel), new DismissClickListener(this));
			dialog2.show();
			break;
		}
		}
	}
}
