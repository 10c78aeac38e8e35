/*
 * Background writer for a track's title and artist. For each path it sets both fields in the
 * file's tag, creating a tag if there is none, updates the matching media store rows, and then
 * commits the file. After the loop it notifies observers of the external media URI, and back on
 * the main thread it cancels the editor dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore.Audio.Media;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

final class TagWriteTask2 extends AsyncTask<Void,Void,Void>{
	final TagEditListener parent;
	private final String [] paths;
	private final String title;
	private final String artist;
	private final DialogInterface dialog;
	
	TagWriteTask2(TagEditListener parent, String [] paths, String title, String artist, DialogInterface dialog){
		this.parent = parent;
		this.paths = paths;
		this.title = title;
		this.artist = artist;
		this.dialog = dialog;
	}
	
    @Override
    protected Void doInBackground(Void... params) {
    	for (int counter = 0; counter < paths.length; counter++){
    		// An exception at any step is printed and skips the remaining steps for that path
    		// only; the loop goes on to the next one.
    		try {
    			AudioFile mediatag = AudioFileIO.read(new File(paths[counter]));
    			Tag primaltag  = mediatag.getTagOrCreateAndSetDefault();
    			primaltag.setField(FieldKey.TITLE, title);
				primaltag.setField(FieldKey.ARTIST, artist);
				
				ContentValues minitag = new ContentValues();
				minitag.put(Media.TITLE, title);
				minitag.put(Media.ARTIST, artist);
				// The path is quoted inline with single quotes doubled, so a path like it's.mp3
				// becomes 'it''s.mp3' in the where clause.
				parent.parent.songs.getContentResolver().update(Media.EXTERNAL_CONTENT_URI, minitag, Media.DATA
						.concat(" = '")
						.concat(paths[counter].replaceAll("'", "''"))
						.concat("'")
						, null);
				mediatag.commit();
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    	// Errors from the notification are swallowed so the task still reaches onPostExecute.
    	try{
    	parent.parent.songs.getContentResolver().notifyChange(Uri.parse("content://media/external"), null);
    	}catch(Exception e){
    	}
		return null;
    }
    
    /**
     * Runs on the main thread after the writing is done and closes the editor that TagEditListener
     * left locked.
     */
    protected void onPostExecute(Void result){
    	dialog.cancel();
    }    
}
