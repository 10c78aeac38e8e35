/*
 * Record button handler with two paths. If the activity's FileDownloader is still downloading, the
 * recording is stopped and a modal dialog asks for a file name: its save, delete and reset buttons
 * are handled by SaveRecordingListener, DeleteRecordingListener and FileNameResetListener.
 * Otherwise, if recording is enabled, a new download of the station URL starts into a file under
 * recSaver. pendingUrl links the two paths: it is set at start and read when the dialog is built.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;
import android.util.TypedValue;
import android.graphics.Color;

import com.taltelio.android.wp7ui.widget.WPButtonView;
import com.taltelio.android.wp7ui.widget.WPDialog;

import java.io.File;

final class RecordClickListener implements View.OnClickListener{
	final RadioActivity activity;
	RecordClickListener(RadioActivity activity){
		this.activity = activity;
	}
	public final void onClick(View paramView) {
		// Stop path: recording stays disabled until the save or delete listener re-enables it.
		if ((activity.mfd != null) && (activity.mfd.isDownloading())) {
			RadioActivity.setRecordEnabled(activity, false);
			activity.recordPressed = false;
			if (activity.mfd != null) {
				activity.mfd.cancelAndGetPath();
				activity.mfd = null;
			}

			// pendingUrl still holds the path chosen when this recording started.
			File recordingFile = new File(activity.pendingUrl);
			String start = recordingFile.getName();
			View promptView = View.inflate(activity.getApplicationContext(), R.layout.radiorecordendpromt, null);
			WPDialog alert = new WPDialog(activity);
			alert.setTitle(R.string.save_recording_as_);
			alert.setCanceledOnTouchOutside(false);
			alert.setContent(promptView);
			// The dialog can be closed neither by touching outside nor by back, so one of its two
			// buttons must be pressed.
			alert.setCancelable(false);

			EditText newFileName = (EditText) promptView.findViewById(R.id.edit1);
			newFileName.setBackgroundColor(Color.WHITE);
			newFileName.setTextColor(Color.BLACK);
			newFileName.setTypeface(FontManager.regularTypeface);
			newFileName.setSingleLine(true);
			newFileName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			// The current file name is both hint and initial text; SaveRecordingListener compares
			// the edited text against this same name.
			newFileName.setHint(start);
			newFileName.setText(start);

			WPButtonView reset = (WPButtonView) promptView.findViewById(R.id.wPButtonView1);
			reset.setAccentFill(true);
			reset.setOnClickListener(new FileNameResetListener(this,newFileName));

			alert.setPositiveButton(R.string.save, new SaveRecordingListener(this,newFileName, start, recordingFile, alert));
			alert.setNegativeButton(R.string._delete, new DeleteRecordingListener(this,alert));

			alert.show();

		} else if (activity.recordEnabled) {
			// Start path: any leftover downloader is cancelled before a new one replaces it.
			activity.recordB.setActive(false);
			if (activity.mfd != null) {
				activity.mfd.cancelAndGetPath();
				activity.mfd = null;
			}
			// The name is the title's hashCode plus .mp3. For example, "ab" hashes to 3105, giving
			// "3105.mp3". A null title, or one of length 0 or 1, uses temp.mp3 instead.
			if ((activity.trackTitle != null) && (activity.trackTitle.length() > 1)) {
				activity.pendingUrl = activity.recSaver.getNamedFile(new StringBuilder(String.valueOf(activity.trackTitle.hashCode())).append(".mp3").toString()).getPath();
			} else {
				activity.pendingUrl = activity.recSaver.getNamedFile("temp.mp3").getPath();
			}
			// Streams activity.url into pendingUrl; RecordingStateListener receives the
			// downloader's events.
			activity.mfd = new FileDownloader(activity.url, activity.pendingUrl);
			activity.mfd.setListener(new RecordingStateListener(this));
			try {
				activity.mfd.startDownload();
				activity.recordB.start();
			} catch (Exception localException) {
				// On a start failure the downloader is dropped and a toast shown; recordB.start
				// was not reached.
				activity.mfd.cancelAndGetPath();
				activity.mfd = null;
				Toast.makeText(activity, "Recording failed", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
