/*
 * Save button of the track tag editor. If both the title and artist fields still hold text after
 * trimming, it locks the dialog into a writing state, looks up the file path for the track id, and
 * hands it with the new values to TagWriteTask2 to run in the background. An empty title or artist
 * leaves everything unchanged and the dialog open.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.provider.MediaStore.Audio.Media;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class TagEditListener implements OnClickListener{
	final RecentlyAddedMenuListener parent;
	private final EditText artistField;
	private final EditText titleField;
	private final CustomSeekbar seekBar;
	private final TextView statusView;
	private final WPDialog dialog;
	/**
	 * One-element selection arguments holding the track _ID for the _ID=? query.
	 */
	private final String [] trackIdArgs;
	
	TagEditListener(RecentlyAddedMenuListener parent, EditText artistField, EditText titleField,
			CustomSeekbar seekBar, TextView statusView, WPDialog dialog, String [] trackIdArgs){
		this.parent = parent;
		this.artistField = artistField;
		this.titleField = titleField;
		this.seekBar = seekBar;
		this.statusView = statusView;
		this.dialog = dialog;
		this.trackIdArgs = trackIdArgs;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String titleDefault;
		String artistDefault;
		titleDefault = titleField.getText().toString().trim();
		artistDefault = artistField.getText().toString().trim();
		if((artistDefault.length() > 0) && (titleDefault.length() > 0))
		{
			seekBar.setVisibility(View.VISIBLE);
			statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.0f);
			statusView.setText(R.string.writing_);
			// The dialog is made non-cancelable and its buttons get null listeners, so it cannot
			// be closed or saved again while the file is being written.
			this.dialog.setCancelable(false);
			artistField.setEnabled(false);
			titleField.setEnabled(false);
			this.dialog.setNegativeButton(parent.songs.getString(R.string.cancel), null);
			this.dialog.setPositiveButton(parent.songs.getString(R.string.OK), null);
			this.dialog.showProgress();
			String[] titleString;
			Cursor songcursor = parent.songs.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, 
					new String[]{Media.DATA},
					BaseColumns._ID + "=?", trackIdArgs,
					null);
			// Each matching row gives one path; since _ID is the key, this is at most one.
			titleString = new String[songcursor.getCount()];
			for(int track = 0; track < songcursor.getCount(); track++){
				songcursor.moveToPosition(track);
				titleString[track] = songcursor.getString(0);
			}
			songcursor.close();
			// From Honeycomb on, execute runs tasks one at a time on a shared serial executor, so
			// the thread pool is named here; the task gets the onClick dialog to cancel when it
			// finishes.
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
				new TagWriteTask2(this, titleString,
						titleDefault, artistDefault, dialog).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else new TagWriteTask2(this, titleString, titleDefault, artistDefault, dialog).execute();
		}
		return;
	}
}
