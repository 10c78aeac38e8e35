/*
 * Handles the save button of the tag editing dialog. When the trimmed title and artist are both
 * non-empty, it puts the dialog into a progress state and collects the file paths of the tracks
 * whose MediaStore ids are in idArgs. It then hands the paths, the new title and artist, and the
 * clicked dialog to TagWriteTask4 on a background thread. Blank input leaves everything unchanged.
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

import com.taltelio.android.wp7ui.widget.WPDialog;

final class TagSaveClickListener implements DialogInterface.OnClickListener  {
	final AlbumSongMenuListener owner;
	TagSaveClickListener(final AlbumSongMenuListener owner, final EditText artistEdittext, final EditText titleEditText, final CustomSeekbar seekBar, TextView taggingWorkView, final WPDialog dialog, String[] idArgs){
		this.owner = owner;
		this.artistField = artistEdittext;
		this.titleField = titleEditText;
		this.seekbar = seekBar;
		this.statusView = taggingWorkView;
		this.dialog = dialog;
		this.idArgs = idArgs;
	}
	private final EditText artistField;
	private final EditText titleField;
	private final CustomSeekbar seekbar;
	private final TextView statusView;
	private final WPDialog dialog;
	private final String[] idArgs;
	
	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		String artist = artistField.getText().toString().trim();
		String title = titleField.getText().toString().trim();
		if(title.length() > 0 && artist.length() > 0){
		seekbar.setVisibility(View.VISIBLE);
    	statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
    	statusView.setText(R.string.writing_);
    	// During the write the dialog is not cancelable, both fields are disabled and the buttons
    	// are re-set with null listeners.
    	this.dialog.setCancelable(false);
    	titleField.setEnabled(false);
    	artistField.setEnabled(false);
       	this.dialog.setNegativeButton(owner.selected.getString(R.string.cancel), null);
       	this.dialog.setPositiveButton(owner.selected.getString(R.string.OK), null);
       	this.dialog.showProgress();
		// The selection has a single placeholder filled from idArgs, so the cursor holds the DATA
		// path of the track with that id.
		Cursor tracksCursor = owner.selected.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.DATA}, MediaStore.Audio.Media._ID +"=?", idArgs, null);
		// The paths are copied into a plain array so the cursor can be closed before the task
		// reads them on another thread.
		String[] dataCursor = new String[tracksCursor.getCount()];
		for(int i = 0; i < tracksCursor.getCount(); i++){
			tracksCursor.moveToPosition(i);
			dataCursor[i] = tracksCursor.getString(0);
		}
		tracksCursor.close();
		// From Honeycomb on, execute() runs tasks one at a time on a single thread.
		// THREAD_POOL_EXECUTOR lets the write run alongside other pending tasks.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            new TagWriteTask4(this, dataCursor, title, artist, dialog).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else 
	        new TagWriteTask4(this, dataCursor, title, artist, dialog).execute();
		}
	}
}
