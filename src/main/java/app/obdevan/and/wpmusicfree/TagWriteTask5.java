/*
 * Writes the title and artist into each audio file with jaudiotagger and mirrors them into the
 * MediaStore row for that path, on a background thread. It then notifies the media URI and, back
 * on the main thread, cancels the dialog it was given.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

final class TagWriteTask5 extends AsyncTask<Void, Void, Void> {

	final TagEditClickListener parent;
	private final String[] paths;
	private final String title;
	private final String artist;
	private final DialogInterface dialog;

	TagWriteTask5(final TagEditClickListener tagEditClickListener,
			final String[] paths, final String title,
			final String artist, final DialogInterface dialog) {
		this.parent = tagEditClickListener;
		this.paths = paths;
		this.title = title;
		this.artist = artist;
		this.dialog = dialog;
	}

	@Override
	protected final Void doInBackground(final Void... voids) {
		// Each path is tried on its own; a failure on one file is swallowed and the loop moves on.
		for (int i = 0; i < paths.length; i++) {
			try {
			    final AudioFile audFile = AudioFileIO.read(new File(paths[i]));
			    // Files without a tag get a default one, so the fields can be set.
			    final Tag tag = audFile.getTagOrCreateAndSetDefault();
			    tag.setField(FieldKey.TITLE, title);
                tag.setField(FieldKey.ARTIST, artist);
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Audio.Media.TITLE, title);
                values.put(MediaStore.Audio.Media.ARTIST, artist);
                // The row is matched by its DATA path; single quotes in the path are doubled so it
                // fits inside the quoted SQL literal.
                parent.host.parent.activity.contentResolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Audio.Media.DATA + " = '"
                        + paths[i].replaceAll("'", "''") + "'", null);
                audFile.commit();
			} catch (final Exception ex) { }
		}
		try {
			if (parent.host.parent.activity.songsAdapter.observer != null) {
				// The songs adapter's observer is passed as the originator of the change.
				parent.host.parent.activity.getContentResolver()
						.notifyChange(
								MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
								parent.host.parent.activity.songsAdapter.observer);
			}
		} catch (final Exception ex) { }
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		try {
			// This runs on the main thread after all files have been tried, whatever their
			// outcome.
			dialog.cancel();
		} catch (final Exception ex) {
		}
	}

}
