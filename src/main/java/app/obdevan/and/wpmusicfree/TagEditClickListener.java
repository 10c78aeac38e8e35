/*
 * Save handler of the tag-edit dialog. It checks the typed values, locks the dialog into a
 * progress state and resolves the file paths for the track ids in selectionArgs. It then hands
 * those paths to TagWriteTask5, which writes the tags off the main thread and closes the dialog.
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

final class TagEditClickListener implements
		DialogInterface.OnClickListener {
	final TrackMenuClickListener2 host;
	private final EditText titleField;
	private final EditText artistField;
	private final CustomSeekbar progress_bar;
	private final TextView progress_text;
	private final com.taltelio.android.wp7ui.widget.WPDialog progress_dial;
	private final String[] selectionArgs;

	TagEditClickListener(final TrackMenuClickListener2 parent,
			final EditText titleField, final EditText artistField,
			final CustomSeekbar progress, final TextView progress_text,
			final com.taltelio.android.wp7ui.widget.WPDialog progress_dial, final String[] selectionArgs) {
		this.host = parent;
		this.titleField = titleField;
		this.artistField = artistField;
		this.progress_bar = progress;
		this.progress_text = progress_text;
		this.progress_dial = progress_dial;
		this.selectionArgs = selectionArgs;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
			final int which) {
		final String title = titleField
				.getText().toString().trim();
		final String artist = artistField
				.getText().toString().trim();
		// If either field is blank after trimming, nothing is written and the dialog stays
		// editable.
		if (artist.length() > 0 && title.length() > 0) {
			progress_bar.setVisibility(View.VISIBLE);
			progress_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			progress_text.setText(R.string.writing_);
			// Fields are disabled and cancel is blocked so the input cannot change while the task
			// runs. The buttons get null listeners, so pressing them runs no handler of this
			// class.
			progress_dial.setCancelable(false);
			artistField.setEnabled(false);
			titleField.setEnabled(false);
			progress_dial.setNegativeButton(
					host.parent.activity.getString(R.string.cancel), null);
			progress_dial.setPositiveButton(
					host.parent.activity.getString(R.string.OK), null);

			progress_dial.showProgress();
			final Cursor c = host.parent.activity.contentResolver
					.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Audio.Media.DATA },
							MediaStore.Audio.Media._ID + "=?", selectionArgs,
							null);
			// Paths are copied out and the cursor is closed before the task starts, so the
			// background thread never touches it. With one id in selectionArgs there is at most
			// one path.
			final String[] paths = new String[c.getCount()];
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				paths[i] = c.getString(0);
			}
			c.close();
			// From API 11 a plain execute() runs tasks one at a time, so the thread pool is
			// requested explicitly.
			if (Build.VERSION.SDK_INT >= 11) {
				new TagWriteTask5(this, paths, artist,
						title, dialog).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new TagWriteTask5(this, paths, artist, title,
						dialog).execute();
			}
		}
	}
}
