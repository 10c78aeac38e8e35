/*
 * Carries out the track menu choice picked from TrackItemLongClickListener's list; the case
 * numbers match that list's order. The track is identified by the long-pressed row view's id, used
 * as the media _id in store queries and passed to the ringtone helper and playlist picker. Queue
 * cases pass a one-element id array to the playback service. Delete, tag edit and properties build
 * dialogs whose buttons go to their own listeners.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.BaseColumns;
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

import com.taltelio.android.wp7ui.widget.WPToast;
import com.taltelio.android.wp7ui.widget.WPDialog;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;

final class TrackMenuClickListener2 implements
		DialogInterface.OnClickListener {
	private final View view;
	private final String trackName;
	
	final TrackItemLongClickListener parent;

	TrackMenuClickListener2(TrackItemLongClickListener trackItemLongClickListener,
			View view, String trackName) {
		parent = trackItemLongClickListener;
		this.view = view;
		this.trackName = trackName;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {

		// Play next
		case 0:
			// The query uses the row view id as the _id selection, so at most one row is expected;
			// a missing track just closes the cursor without queueing.
			Cursor cursor = parent.activity.contentResolver.query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media._ID },
					BaseColumns._ID.concat(" = "
							+ view.getId()), null,
					MediaStore.Audio.AudioColumns.TITLE_KEY);
			if (cursor.moveToFirst()) {
				long trias[] = new long[1];
				trias[0] = cursor.getInt(0);
				
				// Only the mode argument differs from case 1, which passes 3.
				parent.activity.playbackService
						.enqueueTracks(trias, 2);
				WPToast.makeText(parent.activity.getApplicationContext(),
						R.string.added_to_now_playing, Toast.LENGTH_SHORT).show();
			}
			cursor.close();
			break;

		// Add to now playing
		case 1:
			cursor = parent.activity.contentResolver.query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media._ID },
					BaseColumns._ID.concat(" = "
							+ view.getId()), null,
					MediaStore.Audio.AudioColumns.TITLE_KEY);
			if (cursor.moveToFirst()) {
				long trias[] = new long[1];
				trias[0] = cursor.getInt(0);
				parent.activity.playbackService
						.enqueueTracks(trias, 3);
				WPToast.makeText(parent.activity.getApplicationContext(),
						R.string.added_to_now_playing, Toast.LENGTH_SHORT).show();
			}
			cursor.close();
			break;

		// Websearch
		case 2:
			Intent search_intent = new Intent(Intent.ACTION_WEB_SEARCH);
			cursor = parent.activity.contentResolver.query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media.TITLE },
					BaseColumns._ID.concat(" = "
							+ view.getId()), null,
					MediaStore.Audio.AudioColumns.TITLE_KEY);
			// The title is read only after the track is found; a missing track closes the cursor
			// and opens no search.
			if (!cursor.moveToFirst()) {
				cursor.close();
				break;
			}

			// The search text is the activity's artist name, a space, then the track title, e.g.
			// artist A and title B give "A B".
			search_intent.putExtra("query", parent.activity.artistName.concat(
					" ").concat(cursor.getString(0)));
			cursor.close();
			parent.activity
					.startActivity(search_intent);
			break;

		// Set as ringtone
		case 3:
			// The row view id is passed as the media id of the track to use.
			FileUtils.setasringtone(parent.activity
					.getApplicationContext(), view.getId());
			break;

		// AddToPlaylist
		case 4:
			cursor = parent.activity.contentResolver.query(
					MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Playlists.NAME },
					null, null, MediaStore.Audio.Playlists.NAME);
			if (cursor == null)
				break;
			// Slot 0 holds the new playlist entry and playlist r, in name order, goes to slot r +
			// 1; with three playlists the array has four items.
			String items[] = new String[cursor
					.getCount() + 1];

			items[0] = parent.activity.getString(R.string.new_playlist);
			for (int r = 0; r < cursor.getCount(); r++) {
				cursor.moveToPosition(r);
				items[r + 1] = cursor.getString(0);
			}
			cursor.close();

			// Android 3.0 (API 11) and up use the second constructor.
			ThemedAlertBuilder dial;
			if (Build.VERSION.SDK_INT < 11)
				dial = new ThemedAlertBuilder(
						parent.activity);
			else
				dial = new ThemedAlertBuilder(
						parent.activity, (byte) 0);

			dial.setTitle(parent.activity.getString(
					R.string.add_to_playlist).concat(": ")
					+ trackName);

			dial.setItems(items, new PlaylistPickerListener(this, view));

			dial.show();

			break;

		// Delete
		case 5:
			// The confirmation shows the track title in bold and the artist in grey, built as HTML
			// and rendered with Html.fromHtml; OK hands the view to DeleteTracksListener.
			final WPDialog conf_del = new WPDialog(
					parent.activity);
			String title = parent.activity.getString(
					R.string._delete_track).toUpperCase();
			conf_del.setTitle(title + "?");
			StringBuilder message = new StringBuilder();
			cursor = parent.activity.contentResolver.query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media.ARTIST,
							MediaStore.Audio.Media.TITLE },
					MediaStore.Audio.Media._ID.concat("=?"),
					new String[] { String.valueOf(view.getId()) },
					MediaStore.Audio.AudioColumns.TRACK);
			// If the track is gone the dialog still opens, only without the title and artist
			// lines.
			if (cursor.moveToFirst()) {
				message.append("<br>")
						.append("<b>")
						.append(cursor.getString(1))
						.append("</b>")
						.append("<br>")
						.append("<font color=\"grey\">")
						.append(cursor.getString(0))
						.append("<br>")
						.append("</font>");
				conf_del.addMessage(Html.fromHtml(message
						.toString()));
			}
			cursor.close();

			conf_del.setCancelable(true);
			conf_del.setPositiveButton(
					parent.activity.getString(R.string.OK),
					new DeleteTracksListener(this, view));
			conf_del.setNegativeButton(
					parent.activity.getString(R.string.cancel),
					new CancelDialogListener(this));
			conf_del.show();
			break;
		
		// Edit tags
		case 6:
			final WPDialog edit = new WPDialog(
					parent.activity);
			
			edit.setTitle(parent.activity.getString(
					R.string.editomatic));
			edit.setCancelable(true);
			
			// The album edit layout is reused for a single track: the year field and progress
			// frame are hidden, and the header labels are renamed.
			View loadingView = parent.activity.getLayoutInflater().inflate(
					R.layout.edit_album_layout, null);
			loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			
			cursor = parent.activity.contentResolver.query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media.ALBUM,
							MediaStore.Audio.Media.ARTIST,
							MediaStore.Audio.Media.TITLE },
					MediaStore.Audio.Media._ID.concat("=?"),
					new String[] { String.valueOf(view.getId()) },
					MediaStore.Audio.AudioColumns.TRACK);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// Column 2 is TITLE, so the field named for the album is filled with the track
					// title, matching the header relabelled to Title below.
					String alb = cursor.getString(2);
					String art = cursor
							.getString(1);
					// The one-element array carries the track id to TagEditClickListener as a
					// string.
					final String ttl[] = { String.valueOf(view.getId()) };
					// The cursor is closed here in the found branch and in the else branch, so
					// each path closes it once.
					cursor.close();
					
					TextView fake_al_t = (TextView) loadingView.findViewById(R.id.al_hd);
					fake_al_t.setTypeface(FontManager.boldTypeface);
					fake_al_t.setText(loadingView.getContext().getString(R.string.title).toUpperCase());
					
					TextView fake_arf_t = (TextView) loadingView.findViewById(R.id.art_hd);
					fake_arf_t.setText(loadingView.getContext().getString(R.string.artist).toUpperCase());
					fake_arf_t.setTypeface(FontManager.boldTypeface);
					
					TextView fake_ye = (TextView) loadingView.findViewById(R.id.al_yr);
					fake_ye.setVisibility(View.GONE);
					
					TextView progress_t = (TextView) loadingView.findViewById(R.id.progress_t);
					progress_t.setText(R.string.id3_desclaimer);
					progress_t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
					progress_t.setTypeface(FontManager.regularTypeface);
					
					// The frame and progress text are handed to TagEditClickListener along with
					// the two edit fields and the dialog.
					final CustomSeekbar frame = (CustomSeekbar) loadingView.findViewById(R.id.frame);
					frame.setActive(true);
					frame.setVisibility(View.GONE);
					
					final EditText aledit = (EditText) loadingView.findViewById(R.id.edit_album);
					aledit.setTypeface(FontManager.regularTypeface);
					// Setting the same value as text and hint keeps the old value visible as a
					// hint if the field is cleared.
					aledit.setText(alb);
					aledit.setHint(alb);
					
					final EditText ardiedit = (EditText) loadingView.findViewById(R.id.edit_artist);
					ardiedit.setTypeface(FontManager.regularTypeface);
					ardiedit.setText(art);
					ardiedit.setHint(art);
					
					final EditText year = (EditText) loadingView.findViewById(R.id.edit_year);
					year.setVisibility(View.GONE);
			
					edit.setContent(loadingView);
					edit.setPositiveButton(parent.activity.getString(R.string.OK),
							new TagEditClickListener(this, ardiedit, aledit,
									frame, progress_t, edit, ttl));
					edit.setNegativeButton(parent.activity
							.getString(R.string.cancel),
							new DismissCancelListener(this));
					edit.show();
				} else {
					cursor.close();
				}

			}
			break;

		// Properties
		case 7:
			cursor = parent.activity.contentResolver.query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media.DATA },
					MediaStore.Audio.Media._ID.concat("=?"),
					new String[] { String.valueOf(view.getId()) },
					null);
			// A null cursor or no matching row leaves the menu with no dialog.
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// The cursor is closed as soon as the file path is read, before the dialog is
					// built.
					String data = cursor.getString(0);
					cursor.close();
					final WPDialog properties = new WPDialog(
							parent.activity);
					properties.setTitle(parent.activity.getString(
							R.string.properties).toUpperCase());
					properties.setCancelable(true);
					properties
							.setCanceledOnTouchOutside(true);

					AudioFile file = null;
					Tag tag = null;
					// If reading fails, tag stays null and getTagInfoHtml still receives the path.
					try {
						file = AudioFileIO
								.read(new File(data));
						tag = file.getTag();
					} catch (Exception error) {
					}

					properties.addMessage(
							Html.fromHtml(MusicInfoUtils
									.getTagInfoHtml(
											parent.activity
													.getApplicationContext(),
											tag, data)));
					// Close is wired to DismissDialogListener2; OK gets no listener before
					// hideSecondaryButton is called.
					properties
							.setPositiveButton(
									R.string.close,
									new DismissDialogListener2(this, properties));
					properties.setNegativeButton(R.string.OK,
							null);
					properties.hideSecondaryButton();
					properties.show();

				} else {
					cursor.close();
				}
			}
			break;
		}
	}
}
