/*
 * Background task that writes a new title and artist into each given audio file with jaudiotagger
 * and into the matching MediaStore rows. It then notifies MediaStore observers and, back on the UI
 * thread, cancels the edit dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

final class TagWriteTask3 extends AsyncTask<Void, Void, Void> 
{
	final EditTagsListener parent;
	private final DialogInterface dialog;
	private final String[] paths;
	private final String title;
	private final String artist;
	
	TagWriteTask3(EditTagsListener p, String[] songPaths, String albumTag, String artistTag, DialogInterface d)
	{
	super();
	parent = p;
	paths = songPaths;
	title = albumTag;
	artist= artistTag;
	dialog = d;
	}
	
	protected final Void doInBackground(Void... v) 
	{
		for (int i = 0; i < paths.length; i++) 
		{
			// Any exception skips the rest of that file's steps. The MediaStore row is updated
			// before f.commit(), so a failed commit leaves the row changed but the file unchanged.
			try {
				AudioFile f = AudioFileIO.read(new File(paths[i]));
				Tag tag = f.getTagOrCreateAndSetDefault();
				tag.setField(FieldKey.TITLE, title);
				tag.setField(FieldKey.ARTIST, artist);
				ContentValues values = new ContentValues();
				values.put(AudioColumns.TITLE, title);
				values.put(AudioColumns.ARTIST, artist);
                parent.parent.adapter.resolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values,
                    AudioColumns.DATA+" = '"+paths[i].replaceAll("'","''")+"'",
                                    null);
				f.commit();

			} catch (Exception x) {
				// Nothing to do
			}

		}
		// tell the media store's observers what just happened
		try
		{
			// Names the adapter's observer as the origin of the change.
			if (parent.parent.adapter.activity != null)
			parent.parent.adapter.activity.getApplicationContext().getContentResolver().notifyChange(
		        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, parent.parent.adapter.observer);
		} 
		catch(Exception e) {}

		return null;
	}

	protected final void onPostExecute(Void v) 
	{
	dialog.cancel();
	
	}

}
