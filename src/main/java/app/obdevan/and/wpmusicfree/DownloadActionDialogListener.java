/*
 * Handles the choice made in the menu that DownloadItemLongClickListener shows for one row
 * position. Index 0 removes that download from DownloadManager and from the stored id list; index
 * 1 opens a WPDialog with the download's details. Both first move the activity's shared cursor to
 * the stored position and do nothing if that row no longer exists.
 */
package app.obdevan.and.wpmusicfree;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.text.Html;
import com.taltelio.android.wp7ui.widget.WPDialog;

final class DownloadActionDialogListener implements DialogInterface.OnClickListener {
    final DownloadItemLongClickListener parent;
    private final int position;
    
	DownloadActionDialogListener(DownloadItemLongClickListener parent1, int i) {
		this.parent = parent1;
		this.position = i;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		switch (which) {

		// These indexes follow the item array in DownloadItemLongClickListener, whose first entry
		// is the cancel text.
		case 0:
			if (this.parent.activity.cursor.moveToPosition(this.position)) {
				long l = this.parent.activity.cursor.getLong(this.parent.activity.cursor.getColumnIndex("_id"));
				this.parent.activity.downloadManager.remove(new long[] { l });
				MusicInfoUtils.removeDownloadedId(parent.activity.getApplicationContext(), l);
				parent.activity.adapter.notifyDataSetChanged();
			}
			break;
		
		case 1:
			if (this.parent.activity.cursor.moveToPosition(this.position)) {
				long l = this.parent.activity.cursor.getLong(this.parent.activity.cursor.getColumnIndex("_id"));
				String details;
				WPDialog WPDialog1 = new WPDialog(this.parent.activity);
				WPDialog1.setTitle(this.parent.activity.getString(R.string.properties).toUpperCase());
				try {
					details = MyDownloadsXtra.buildDownloadDetails(this.parent.activity, this.parent.activity.downloadManager.query(new DownloadManager.Query().setFilterById(new long[] { l })));
					WPDialog1.addMessage(Html.fromHtml(details));
				} catch (Exception e) {
					WPDialog1.addMessage((CharSequence) "Error Geting Details...");
				}
				
				WPDialog1.setCanceledOnTouchOutside(true);
				WPDialog1.setPositiveButton(R.string.close, new DismissDialogListener5(this, WPDialog1));
				WPDialog1.show();
			}
		
		default:
			break;
		}
		
		return;
	}
}
