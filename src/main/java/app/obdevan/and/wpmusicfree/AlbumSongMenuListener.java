/*
 * Carries out one song-menu choice for a single track, picked by the index of the tapped entry.
 * The actions that need the track's details query MediaStore by its _id first and build a dialog
 * only when the row is found; every cursor is closed in the same case that opened it. The dialogs
 * hand their buttons to separate listener classes, each given this object, and the playlist picker
 * and the tag editor also receive the track id.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.obdevan.customview.ThemedAlertBuilder;
import app.util.FileUtils;

import com.taltelio.android.wp7ui.widget.WPDialog;
import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;

/**
 * Runs the action picked from the song menu of AlbumSelected: 0 play next, 1 add to now playing,
 * 2 web search, 3 ringtone, 4 add to playlist, 5 delete, 6 edit tags, 7 properties.
 */
final class AlbumSongMenuListener implements DialogInterface.OnClickListener {
	final AlbumSelected selected;
	/**
	 * MediaStore audio _id of the track; it is passed as a one-element long array for queueing and
	 * as a string selection argument for queries.
	 */
	private final int songId;
	private final String title;

	AlbumSongMenuListener(AlbumSelected selected, int songId, View view, String title) {
		this.selected = selected;
		this.songId = songId;
		this.title = title;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Cursor cursor;
		switch (which) {
		// Play next
		case 0:
			selected.playbackService.enqueueTracks(new long[] { songId }, 2);
			WPToast.makeText(selected.getApplicationContext(), R.string.added_to_now_playing, Toast.LENGTH_SHORT).show();
			break;

		// Add to now playing
		case 1:
			selected.playbackService.enqueueTracks(new long[] { songId }, 3);
			WPToast.makeText(selected.getApplicationContext(), R.string.added_to_now_playing, Toast.LENGTH_SHORT).show();
			break;

		// Web search for "artist title"
		case 2:
			Intent search = new Intent(Intent.ACTION_WEB_SEARCH);
			// artistName is read from the owning activity; title comes from the constructor.
			search.putExtra("query", selected.artistName + " " + title);
			selected.startActivity(search);
			break;

		// Set as ringtone
		case 3:
			FileUtils.setasringtone(selected.getApplicationContext(), songId);
			break;

		// Add to playlist; entry 0 is "new playlist", playlist row r is entry r + 1.
		case 4:
			// Playlists are listed by name; a null cursor ends the case without showing a picker.
			cursor = selected.getContentResolver().query(
					MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Playlists.NAME }, null, null,
					MediaStore.Audio.Playlists.NAME);
			if (cursor == null)
				break;
			// One slot more than the playlist count: with no playlists the picker holds only the
			// new-playlist entry, with three it holds four.
			String[] items = new String[cursor.getCount() + 1];
			items[0] = selected.getString(R.string.new_playlist);
			for (int r = 0; r < cursor.getCount(); r++) {
				cursor.moveToPosition(r);
				items[r + 1] = cursor.getString(0);
			}
			cursor.close();
			ThemedAlertBuilder dial;
			// Below API 11 the one-argument builder constructor is used; otherwise the
			// byte-argument one.
			if (Build.VERSION.SDK_INT < 11)
				dial = new ThemedAlertBuilder(selected);
			else
				dial = new ThemedAlertBuilder(selected, (byte) 0);
			dial.setTitle(selected.getString(R.string.add_to_playlist).concat(": ") + title);
			dial.setItems(items, new PlaylistChoiceListener3(this, songId));
			dial.show();
			break;

		// Delete, after a confirmation
		case 5:
			final WPDialog confirm = new WPDialog(selected);
			confirm.setTitle(selected.getString(R.string._delete_track).toUpperCase() + "?");
			// Title and artist only fill the confirmation text; if the row is missing the dialog
			// still opens, without a message.
			cursor = selected.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE },
					MediaStore.Audio.Media._ID.concat("=?"),
					new String[] { String.valueOf(songId) }, null);
			if (cursor != null && cursor.moveToFirst()) {
				// By the projection order, column 1 is the title, shown bold, and column 0 the
				// artist, shown grey.
				confirm.addMessage(Html.fromHtml("<br><b>" + cursor.getString(1) + "</b><br>"
						+ "<font color=\"grey\">" + cursor.getString(0) + "<br></font>"));
			}
			if (cursor != null)
				cursor.close();
			confirm.setCancelable(true);
			confirm.setPositiveButton(selected.getString(R.string.OK), new TrackDeleteDialogListener(this));
			confirm.setNegativeButton(selected.getString(R.string.cancel), new DialogCancelClickListener(this));
			confirm.show();
			break;

		// Edit title and artist; the album field and its header are reused for the title.
		case 6:
			// Same projection as the delete case; if the track row is missing no editor opens, and
			// the cursor is still closed.
			cursor = selected.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE },
					MediaStore.Audio.Media._ID.concat("=?"),
					new String[] { String.valueOf(songId) }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					final String artist = cursor.getString(0);
					final String songTitle = cursor.getString(1);
					final WPDialog edit = new WPDialog(selected);
					edit.setTitle(selected.getString(R.string.editomatic));
					edit.setCancelable(true);
					View editView = selected.getLayoutInflater().inflate(R.layout.edit_album_layout, null);
					editView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
					// The album edit layout is reused: the album header becomes the title header,
					// and both year views are hidden below.
					TextView titleHeader = (TextView) editView.findViewById(R.id.al_hd);
					titleHeader.setTypeface(FontManager.boldTypeface);
					titleHeader.setText(selected.getString(R.string.title).toUpperCase());
					TextView artistHeader = (TextView) editView.findViewById(R.id.art_hd);
					artistHeader.setTypeface(FontManager.boldTypeface);
					artistHeader.setText(selected.getString(R.string.artist).toUpperCase());
					editView.findViewById(R.id.al_yr).setVisibility(View.GONE);
					editView.findViewById(R.id.edit_year).setVisibility(View.GONE);
					TextView status = (TextView) editView.findViewById(R.id.progress_t);
					status.setText(R.string.id3_desclaimer);
					status.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
					status.setTypeface(FontManager.regularTypeface);
					// The seek bar starts hidden; it is handed to TagSaveClickListener with the
					// status text and the dialog.
					final CustomSeekbar progress = (CustomSeekbar) editView.findViewById(R.id.frame);
					progress.setActive(true);
					progress.setVisibility(View.GONE);
					final EditText titleEdit = (EditText) editView.findViewById(R.id.edit_album);
					titleEdit.setTypeface(FontManager.regularTypeface);
					// Each field's hint is also set to the current value, so it reappears if the
					// field is cleared.
					titleEdit.setText(songTitle);
					titleEdit.setHint(songTitle);
					final EditText artistEdit = (EditText) editView.findViewById(R.id.edit_artist);
					artistEdit.setTypeface(FontManager.regularTypeface);
					artistEdit.setText(artist);
					artistEdit.setHint(artist);
					edit.setContent(editView);
					edit.setPositiveButton(selected.getString(R.string.OK), new TagSaveClickListener(this, artistEdit,
							titleEdit, progress, status, edit, new String[] { String.valueOf(songId) }));
					edit.setNegativeButton(selected.getString(R.string.cancel), new DialogCancelListener2(this));
					edit.show();
				}
				cursor.close();
			}
			break;

		// Properties read from the file's tags
		case 7:
			cursor = selected.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media.DATA },
					MediaStore.Audio.Media._ID.concat("=?"),
					new String[] { String.valueOf(songId) }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// DATA is the track's file path, read for its tags and also passed to the
					// properties HTML.
					final String data = cursor.getString(0);
					final WPDialog properties = new WPDialog(selected);
					properties.setTitle(selected.getString(R.string.properties).toUpperCase());
					properties.setCancelable(true);
					properties.setCanceledOnTouchOutside(true);
					Tag tag = null;
					try {
						// Any read failure leaves tag null; getTagInfoHtml still receives the file
						// path.
						tag = AudioFileIO.read(new File(data)).getTag();
					} catch (Exception error) {
					}
					properties.addMessage(Html.fromHtml(MusicInfoUtils.getTagInfoHtml(
							selected.getApplicationContext(), tag, data)));
					// The close button dismisses through DialogDismissListener2, which is given
					// this dialog.
					properties.setPositiveButton(R.string.close, new DialogDismissListener2(this, properties));
					properties.setNegativeButton(R.string.OK, null);
					properties.hideSecondaryButton();
					properties.show();
				}
				// Closed whether or not a row was found.
				cursor.close();
			}
			break;
		}
	}
}
