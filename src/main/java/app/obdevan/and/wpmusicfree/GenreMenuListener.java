/*
 * Acts on the three-item genre menu opened by GenreLongClickListener, using the genre id and name
 * that listener stored on the adapter. Choice 0 reads the genre's member ids in title order,
 * queues them on the playback service and shows a toast. Choice 1 lists playlists by name behind a
 * leading "new playlist" entry and passes the genre id to GenreAddToPlaylistListener. Choice 2
 * opens a rename dialog prefilled with the current name, whose save button runs
 * RenameGenreListener.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore.Audio.Genres;
import android.provider.MediaStore.Audio.Playlists;
import android.widget.EditText;

import app.obdevan.customview.ThemedAlertBuilder;

import com.taltelio.android.wp7ui.widget.WPToast;

final class GenreMenuListener implements DialogInterface.OnClickListener {
	final GenresAdapter owner;
	private final Activity activity;
	private final PlaybackService service;

	GenreMenuListener(final GenresAdapter owner,
			final PlaybackService service, final Activity activity) {
		this.owner = owner;
		this.service = service;
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The id is copied at click time, and choice 1 passes this copy onward, so that path keeps
		// this genre even if selectedId changes later.
		final int id = owner.selectedId;

		switch (which) {
		case 0: {
			final Cursor musicCursor = owner.context.getContentResolver().query(
				Genres.Members.getContentUri("external", id), new String[]{
						Genres.Members._ID
					}, null, null, Genres.Members.TITLE);
		
			if (musicCursor != null) {
				// An empty genre closes the cursor without queuing anything or showing the toast.
				if (musicCursor.getCount() > 0) {
					final long[] tracks = new long[musicCursor
							.getCount()];
					for (int i = 0; i < tracks.length; i++) {
						if (musicCursor.moveToPosition(i))
							tracks[i] = musicCursor
								.getLong(0);
					}
					musicCursor.close();
					service.enqueueTracks(tracks, 3);
					WPToast.makeText(owner.context, owner.context.getString(R.string.added_to_now_playing)).show();
				}
				else
				{
					musicCursor.close();
				}
			}

			break;
		}
		case 1: {
			final Cursor playlistIndex = owner.context.getContentResolver().query(
					Playlists.EXTERNAL_CONTENT_URI,
					new String[] {Playlists.NAME}, null, null, Playlists.NAME);
			if (playlistIndex == null)
				break;
		
			// Slot 0 holds "new playlist" and playlist row n goes to n+1;
			// GenreAddToPlaylistListener reverses this with which-1.
			final String[] items = new String[playlistIndex.getCount() + 1];
			items[0] = owner.context.getString(R.string.new_playlist);
			for (int i = 0; i < playlistIndex.getCount(); i++) {
				playlistIndex.moveToPosition(i);
				items[i + 1] = playlistIndex.getString(0);
			}
			playlistIndex.close();

			final ThemedAlertBuilder builder;
			if(Build.VERSION.SDK_INT < 11)
				builder = new ThemedAlertBuilder(activity);
			else
				builder = new ThemedAlertBuilder(activity, (byte) 0);

			builder
					.setTitle(owner.context.getString(R.string.add_to_playlist));
			builder.setItems(items, new GenreAddToPlaylistListener(this, id, activity));
			builder.show();
			break;
		}
		case 2: {
			final ThemedAlertBuilder builder;
			if(Build.VERSION.SDK_INT < 11)
				builder = new ThemedAlertBuilder(activity);
			else
				builder = new ThemedAlertBuilder(activity, (byte) 0);
			builder.setTitle(owner.context.getString(R.string.rename_genre));
			// The field's text and hint both start as the current name. RenameGenreListener later
			// matches rows by owner.selectedGenre, not by id.
			final EditText nameField = builder.addEditText(owner.selectedGenre, owner.selectedGenre);

			// A null listener makes cancel simply dismiss the dialog.
			builder.setNegativeButton(R.string.cancel, null);

			builder.setPositiveButton(R.string.save, new RenameGenreListener(this, nameField));
			builder.show();
			break;
		}
		default:
			break;
		}
	}
}
