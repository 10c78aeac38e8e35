/*
 * Saves the album edit form: after trimming the three inputs it requires a non-empty album and
 * artist, locks the dialog, collects the file paths of the album's tracks and hands them with the
 * new values to AlbumTagWriterTask. The year may be empty. When either required field is empty,
 * this listener does nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class AlbumEditSaveListener implements DialogInterface.OnClickListener 
{
	private final EditText artistInput;
	private final EditText albumInput;
	private final String[] albumKeys;
	private final WPDialog dialog;
	private final EditText yearInput;
	private final CustomSeekbar progressBar;
	private final TextView statusText;
	final AlbumActionListener owner;

	AlbumEditSaveListener(final AlbumActionListener albumClick,
			final EditText editText, final EditText editText2,
			final EditText editText3, final CustomSeekbar frame,
			final TextView progressText, final WPDialog dialog2, final String[] s) {
		this.owner=albumClick;
		this.artistInput=editText;
		this.albumInput=editText2;
		this.yearInput=editText3;
		this.progressBar=frame;
		this.statusText=progressText;
		this.dialog=dialog2;
		this.albumKeys=s;		
	}

	@Override
	public final void onClick(final DialogInterface arg0, final int arg1) {
		CharSequence artist=this.artistInput.getText().toString();
		CharSequence album=this.albumInput.getText().toString();
		CharSequence year=this.yearInput.getText().toString();
		// Values are trimmed before the length check, so an input of only spaces counts as empty.
		artist=artist.toString().trim();
		album=album.toString().trim();
		year=year.toString().trim();
		if(album.length()>0&&artist.length()>0){
			// lock the dialog while the tags are written
			this.progressBar.setVisibility(View.VISIBLE);
			this.statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			this.statusText.setText(R.string.writing_);
			// From here the dialog cannot be cancelled, both buttons are re-set with null
			// listeners and the three inputs are disabled while the write runs.
			this.dialog.setCancelable(false);
			this.albumInput.setEnabled(false);
			this.artistInput.setEnabled(false);
			this.yearInput.setEnabled(false);
			this.dialog.setNegativeButton(owner.owner.owner.artist.getString(R.string.cancel), null);
			this.dialog.setPositiveButton(owner.owner.owner.artist.getString(R.string.OK), null);
			this.dialog.showProgress();
			// Paths come from the DATA column in track order; the tag writer opens these files
			// directly.
			Cursor cursor=this.owner.owner.owner.artist.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Audio.Media._ID, MediaStore.MediaColumns.DATA }, "album_key".concat("=?"), this.albumKeys, MediaStore.Audio.Media.TRACK);
			final String[] paths=new String[cursor.getCount()];
			for(int j=0;j<cursor.getCount();j++){
				cursor.moveToPosition(j);
				paths[j]=cursor.getString(1);
			}
			cursor.close();
			// API 11 and later run the task on the thread pool executor instead of the default
			// serial one; arg0, the dialog, goes to the task so it can cancel it when finished.
			if(android.os.Build.VERSION.SDK_INT>=11){
				new AlbumTagWriterTask(this, paths, album.toString(), artist.toString(), year.toString(), arg0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[0]);
			}else{
				new AlbumTagWriterTask(this, paths, album.toString(), artist.toString(), year.toString(), arg0).execute(new Void[0]);
			}
		}
	}
}
