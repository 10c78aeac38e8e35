/*
 * Writes a new title and artist into the tags of each given audio file with jaudiotagger, updates
 * the matching MediaStore rows and notifies the media observer. It then cancels the progress
 * dialog on the UI thread. A failure on one file skips only that file.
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

final class TagWriteTask4 extends AsyncTask<Void , Void, Void> {
	final TagSaveClickListener owner;
	private final String[] paths;
	private final String title;
	private final String artist;
	private final DialogInterface dialog;
	TagWriteTask4(final TagSaveClickListener owner, final String[] paths, final String title, final String artist,final DialogInterface dialog){
		this.owner = owner;
		this.paths = paths;
		this.title = title;
		this.artist = artist;
		this.dialog = dialog;
	}
	@Override
	protected final Void doInBackground(final Void... params) {
		AudioFile fileMeta;
		Tag tags;							
		for(int i = 0; i < paths.length; i++){
			try{
				fileMeta = AudioFileIO.read(
				        new File(paths[i]));
				// Files with no tag get the format's default tag, so setField has something to
				// write into.
				tags = fileMeta.getTagOrCreateAndSetDefault();
				tags.setField(FieldKey.TITLE, title);
				tags.setField(FieldKey.ARTIST, artist);
				ContentValues cv = new ContentValues();
				cv.put(MediaStore.Audio.Media.TITLE, title);
				cv.put(MediaStore.Audio.Media.ARTIST, artist);
				// Rows are matched by file path, and single quotes are doubled so that a path like
				// it's.mp3 stays a valid SQL string literal.
				owner.owner.selected.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cv, MediaStore.Audio.Media.DATA + " = '" + paths[i].replaceAll("'", "''") + "'", null);
				// The provider row is updated before commit, so if commit throws, the row already
				// holds the new values.
				fileMeta.commit();
			}
			catch(Exception e){
				continue;
			}
		}
		try{
			// Naming mediaObserver as the origin means it receives this change only if its
			// deliverSelfNotifications returns true.
			if(owner.owner.selected.mediaObserver != null){
				owner.owner.selected.getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, owner.owner.selected.mediaObserver);
			}
		}
		catch(Exception e){
			
		}
		return null;
	}
	@Override
	protected final void onPostExecute(final Void result){
			try{
			// Runs on the UI thread once every file has been tried, ending the progress state set
			// by TagSaveClickListener.
			dialog.cancel();
			}
			catch(Exception e3){
				
			}
	}

}
