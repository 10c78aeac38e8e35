/*
 * Writes new album, artist and year values into each given audio file with jaudiotagger and
 * mirrors them into that file's media store row, on a background thread. After every path has been
 * tried it notifies observers of the albums URI, and back on the UI thread it cancels the dialog
 * it was given.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;

final class AlbumTagWriterTask extends AsyncTask<Void, Void, Void>
{
	private final String[] filePaths;
	final AlbumEditSaveListener owner;
	private final DialogInterface dialog;
	private final String ALB;
	private final String ART;
	private final String YEAR;

	AlbumTagWriterTask(final AlbumEditSaveListener listener, final String[] paths,
			final String album, final String artist, final String year,
			final DialogInterface dialog) {
		this.owner=listener;
		this.filePaths=paths;
		this.ALB=album;
		this.ART=artist;
		this.YEAR=year;
		this.dialog=dialog;
	}

	@Override
	protected final Void doInBackground(final Void[] params) {
		for(int p=0;p<this.filePaths.length;p++){
			// An exception for one file is swallowed and the loop moves on to the next path.
			try{
				final org.jaudiotagger.audio.AudioFile theFile=org.jaudiotagger.audio.AudioFileIO.read(new File(this.filePaths[p]));
				// A file with no tag gets a default one, and the artist text is written to both
				// ARTIST and ALBUM_ARTIST.
				final org.jaudiotagger.tag.Tag tag=theFile.getTagOrCreateAndSetDefault();
				tag.setField(org.jaudiotagger.tag.FieldKey.ALBUM, this.ALB);
				tag.setField(org.jaudiotagger.tag.FieldKey.ALBUM_ARTIST, this.ART);
				tag.setField(org.jaudiotagger.tag.FieldKey.ARTIST, this.ART);
				tag.setField(org.jaudiotagger.tag.FieldKey.YEAR, this.YEAR);
                final ContentValues values=new ContentValues();
                values.put(MediaStore.Audio.Media.ALBUM, this.ALB);
                values.put(MediaStore.Audio.Media.ARTIST, this.ART);
                values.put(MediaStore.Audio.Media.YEAR, this.YEAR);
                // The row is matched by its DATA path inside a quoted literal with each single
                // quote doubled, so a path a'b.mp3 becomes 'a''b.mp3'.
                owner.owner.owner.owner.artist.contentResolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, MediaStore.MediaColumns.DATA.concat(" = '").concat(this.filePaths[p].replaceAll("'","''")).concat("'"), null);
                theFile.commit();
			}catch(final Exception ex){
			}
		}
		try{
			// Only done when an observer exists; passing it as the origin still reaches an
			// observer that accepts self notifications.
			if(owner.owner.owner.owner.observer!=null){
				owner.owner.owner.owner.artist.getContentResolver().notifyChange(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, owner.owner.owner.owner.observer);
			}
		}catch(final Exception ex){
		}
		return null;
	}

	@Override
	protected final void onPostExecute(final Void result) {
		try {
			this.dialog.cancel();
		} catch (Exception e) {
		}
	}
}
