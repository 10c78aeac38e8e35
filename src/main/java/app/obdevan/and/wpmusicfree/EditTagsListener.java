/*
 * Starts a tag edit when the user confirms the edit dialog. It reads the two text fields and puts
 * the dialog into a locked progress state. It then looks up the file path of the track whose id it
 * holds and hands the path and the new values to TagWriteTask3, which writes them in the
 * background and cancels the dialog when it is done.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class EditTagsListener implements DialogInterface.OnClickListener 
{
	final TrackMenuListener2 parent;
	/**
	 * One-element selection argument that holds the track _ID as text, not a file path.
	 */
	private final String[] trackPaths;
	private final EditText artistField;
	private final EditText titleField;
	private final CustomSeekbar progressBar;
	private final TextView statusText;
	private final WPDialog dialog;
	
	EditTagsListener(TrackMenuListener2 pa,  EditText artistEditField, EditText titleEditField,  CustomSeekbar seekBar,TextView statusId, WPDialog d, String[] trackId)
	{
	parent = pa;
	artistField = artistEditField;
	titleField = titleEditField;
	progressBar = seekBar;
	statusText = statusId;
	dialog = d;
	trackPaths = trackId;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) 
	{
	final String artistTag= artistField.getText().toString().trim();
	final String albumTag= titleField.getText().toString().trim();
	
	// If either field is blank after trimming, the method returns before anything is locked or
	// written.
	if (albumTag.length() <= 0 || artistTag.length() <= 0)
		return;
	
	progressBar.setVisibility(View.VISIBLE);
	statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
	statusText.setText(R.string.writing_);
	// Locks the dialog and both fields so the values can't change while the write runs.
	dialog.setCancelable(false);
	titleField.setEnabled(false);
	artistField.setEnabled(false);
	dialog.setNegativeButton(parent.adapter.activity.getString(R.string.cancel), null);
	dialog.setPositiveButton(parent.adapter.activity.getString(R.string.OK), null);
	dialog.showProgress();
	Cursor cursor= parent.adapter.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { AudioColumns.DATA }, AudioColumns._ID + "=?", trackPaths, null);
	String [] songpaths = new String[cursor.getCount()];
	for(int i=0; i < cursor.getCount(); i++)
	{ cursor.moveToPosition(i); songpaths[i]=cursor.getString(0); }
	cursor.close();
	// Before API 11, execute() already runs tasks on a pool and executeOnExecutor does not exist;
	// from API 11 execute() is serial, so the pool executor is named explicitly.
	if(android.os.Build.VERSION.SDK_INT < 11) 
	{
	new TagWriteTask3(this, songpaths, albumTag, artistTag, dialogInterface).execute();
	}
	else 
	{
	new TagWriteTask3(this, songpaths, albumTag, artistTag, dialogInterface).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	}


}
