/*
 * Handles the confirm button of an album tag-editing dialog. It reads the name, artist and album
 * fields, and when name and artist are both non-empty it locks the dialog into a busy state. It
 * then looks up the file path of every track with a matching album key and hands the paths and new
 * values to a TagWriteTask. An empty name or artist makes the click do nothing. The owner supplies
 * all widgets and album keys when it builds the listener.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class TrackWriteClickListener implements DialogInterface.OnClickListener {
	final AlbumActionListener2 owner;

	private final EditText nameInput;

	private final EditText artistInput;

	private final EditText albumInput;

	private final CustomSeekbar progressBar;

	private final TextView statusText;

	private final com.taltelio.android.wp7ui.widget.WPDialog progressDialog;

	/**
	 * Selection arguments for the album_key=? query; the single placeholder means this must hold
	 * exactly one key.
	 */
	private final String[] albumKeys;

	TrackWriteClickListener(final AlbumActionListener2 owner, final EditText nameInput,
			final EditText artistInput, final EditText albumInput,
			final CustomSeekbar progressBar, final TextView statusText,
			final com.taltelio.android.wp7ui.widget.WPDialog progressDialog, final String[] albumKeys) {
		this.owner = owner;
		this.nameInput = nameInput;
		this.artistInput = artistInput;
		this.albumInput = albumInput;
		this.progressBar = progressBar;
		this.statusText = statusText;
		this.progressDialog = progressDialog;
		this.albumKeys = albumKeys;
	}

	public final void onClick(final DialogInterface dialog, final int which) {
		// Each field is trimmed, so whitespace-only input counts as empty in the check below.
		String name = nameInput.getText().toString().trim(); // The edit
																// entered by the
																// user to value
																// "name".
		final String artist = artistInput.getText().toString().trim(); // The
																		// edit
																		// entered
																		// by
																		// the
																		// user
																		// to
																		// value
																		// "artist".
		final String album = albumInput.getText().toString().trim(); // The
																		// edit
																		// entered
																		// by
																		// the
																		// user
																		// to
																		// value
																		// "album".
		if (artist.length() > 0 && name.length() > 0) {
			progressBar.setVisibility(View.VISIBLE);
			statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			statusText.setText(R.string.writing_);

			// disable any actions until busy
			// state finishes.
			progressDialog.setCancelable(false);
			artistInput.setEnabled(false);
			nameInput.setEnabled(false);
			albumInput.setEnabled(false);
			progressDialog.showProgress();

			// get the track paths to write to.
			Cursor currentTrack = owner.owner.owner.resolver
					.query(
							MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
							new String[] {
									MediaStore.Audio.Media._ID, // Id of
																// track
									MediaStore.Audio.Media.DATA // Path of track.
							}, "album_key=?", albumKeys, MediaStore.Audio.Media.TRACK);
			// Rows come sorted by track number, so the paths follow album order; the array is
			// sized to the row count and is empty if no track matches.
			final String[] paths = new String[currentTrack.getCount()];

			for (int i = 0; i < currentTrack.getCount(); i++) {
				// get the results.
				currentTrack.moveToPosition(i);
				// Column 1 is DATA, the file path; the _ID in column 0 is not read.
				paths[i] = currentTrack.getString(1);
			}

			// close the cursor and execute the writing task.
			currentTrack.close();
			// The thread pool avoids the serial default from Honeycomb on; the dialog interface
			// goes to the task along with the paths and the trimmed values.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new TagWriteTask(this, paths, artist, name, album, dialog)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else
				new TagWriteTask(this, paths, artist, name, album, dialog)
						.execute();
		}
	}
}
