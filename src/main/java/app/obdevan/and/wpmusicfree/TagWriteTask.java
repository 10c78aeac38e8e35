/*
 * Writes album, artist and year tags to each given audio file and copies the same values into the
 * MediaStore row for that path. Files without a tag get a default one first, and the artist also
 * fills the album artist field. Each file has its own try, so a failing file is skipped and the
 * rest are still written. When all files are done, the dialog is cancelled.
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

final class TagWriteTask extends AsyncTask<Void, Void, Void> {
	final TrackWriteClickListener owner;
	private final String[] paths;
	private final String album;
	private final String artist;
	private final String year;
	private final DialogInterface dialog;

	TagWriteTask(final TrackWriteClickListener owner,
			final String[] paths, final String album, final String artist,
			final String year, final DialogInterface dialog) {
		this.owner = owner;
		this.paths = paths;
		this.album = album;
		this.artist = artist;
		this.year = year;
		this.dialog = dialog;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		for (int i = 0; i < paths.length; i++) {
			try {

				AudioFile f = AudioFileIO.read(new File(paths[i]));
				Tag tag = f.getTag();
				if (tag == null) {
					tag = f.createDefaultTag();
					f.setTag(tag);
				}
				tag.setField(FieldKey.ALBUM, album);
				tag.setField(FieldKey.ARTIST, artist);
				tag.setField(FieldKey.ALBUM_ARTIST, artist);
				tag.setField(FieldKey.YEAR, year);

				// sync
				ContentValues cv = new ContentValues();
				cv.put(MediaStore.Audio.Media.ALBUM, album);
				cv.put(MediaStore.Audio.Media.ARTIST, artist);
				cv.put(MediaStore.Audio.Media.YEAR, year);
				// The content resolver is reached through four owner fields starting at
				// TrackWriteClickListener. The row is matched on its DATA column, with single
				// quotes doubled for the SQL literal, so Don't.mp3 becomes Don''t.mp3 inside the
				// quotes.
				owner.owner.owner.owner.resolver.update(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cv,
						MediaStore.MediaColumns.DATA + " = '"
								+ paths[i].replaceAll("'", "''") + "'", null);

				// The tag changes reach the file only at this commit.
				f.commit();
			} catch (Exception e) {
			}
		}
		try {
			// Album observers are notified only while the album adapter is alive. Errors here are
			// ignored.
			if(owner.owner.owner.owner.resolver != null){
				owner.owner.owner.owner.resolver.notifyChange(
						MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
						null);
			}					
		} catch (Exception e) {

		}
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		try {
			// Runs on the UI thread after every file has been tried, whether or not its writes
			// succeeded.
			dialog.cancel();
		} catch (Exception e) {

		}
	}
}
