/*
 * Opens a menu for a long-pressed download row, titled with that row's title column and offering
 * cancel and details; DownloadActionDialogListener handles the choice for that position.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import app.obdevan.customview.ThemedAlertBuilder;

final class DownloadItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyDownloadsXtra activity;
    
	DownloadItemLongClickListener(MyDownloadsXtra activity1) {
		this.activity = activity1;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
		// Returning false leaves the long press unconsumed when there are no download rows,
		// including when the list shows only its empty placeholder row.
		if ((this.activity.cursor == null) || (this.activity.cursor.getCount() <= 0)) { 
			return false;
		}
		ThemedAlertBuilder alertBuilder;
		if (Build.VERSION.SDK_INT < 11) {
			alertBuilder = new ThemedAlertBuilder(this.activity);
		} else {
			alertBuilder = new ThemedAlertBuilder(this.activity, (byte) 0);
		}
		
		if (this.activity.cursor.moveToPosition(i)) {
			alertBuilder.setTitle(this.activity.cursor.getString(this.activity.cursor.getColumnIndex("title")));
		}
		alertBuilder.setItems(new String[] { this.activity.getString(R.string.cancel), this.activity.getString(R.string.details) }, new DownloadActionDialogListener(this, i));
		alertBuilder.show();
		return true;
	}
}
