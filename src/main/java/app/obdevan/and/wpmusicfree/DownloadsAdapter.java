/*
 * Lists the rows of the activity's download cursor, with status text and a progress bar chosen
 * from each row's status column. Column indexes are looked up once in the constructor and reused
 * for every cursor the activity swaps in later, such as those from DownloadsRefreshTimer, so those
 * cursors must keep the same column layout. An empty cursor still yields one placeholder row.
 */
package app.obdevan.and.wpmusicfree;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.graphics.Color;

final class DownloadsAdapter extends BaseAdapter {
    final MyDownloadsXtra activity;
    int bytesSoFarIndex;
    int totalSizeIndex;
    int titleIndex;
    int descriptionIndex;
    int statusIndex;
	
	/**
	 * activity.cursor must already be set when this runs; an index is -1 if its column is missing.
	 */
	public DownloadsAdapter(MyDownloadsXtra activity1) {
		this.bytesSoFarIndex = 0;
		this.totalSizeIndex = 0;
		this.titleIndex = 0;
		this.descriptionIndex = 0;
		this.statusIndex = 0;
		this.activity = activity1;
		this.totalSizeIndex = activity1.cursor.getColumnIndex("total_size");
		this.bytesSoFarIndex = activity1.cursor.getColumnIndex("bytes_so_far");
		this.titleIndex = activity1.cursor.getColumnIndex("title");
		this.descriptionIndex = activity1.cursor.getColumnIndex("description");
		this.statusIndex = activity1.cursor.getColumnIndex("status");
	}
	
	/**
	 * Returns 1 for an empty cursor so getView draws the placeholder row at position 0; the bottom
	 * bar is visible only while real rows exist.
	 */
	@Override
	public final int getCount() {
		int i;
		if (this.activity.cursor.getCount() > 0) {
			this.activity.bottomBar.setVisibility(View.VISIBLE);
			i = this.activity.cursor.getCount();
		} else {
			this.activity.bottomBar.setVisibility(View.GONE);
			i = 1;
		}
		return i;
    }
	/**
	 * Rows are read straight from the cursor in getView, so no item object or stable id is
	 * supplied.
	 */
	@Override
	public final Object getItem(int i) {
		return null;
	}
	
	@Override
	public final long getItemId(int i) {
		return 0;
	}
	
	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		DownloadViewHolder viewholder;
		// Views are recycled through the holder, so a property set for one status stays on a
		// reused row unless another branch resets it. For example, title color is reset before the
		// status switch and muted only for status 16.
		if (view == null) {
			view = this.activity.getLayoutInflater().inflate(R.layout.row_artists_search, null);
			viewholder = new DownloadViewHolder(this, (byte) 0);
			viewholder.titleView = (TextView) view.findViewById(R.id.row1);
			viewholder.titleView.setTypeface(FontManager.regularTypeface);
			viewholder.descriptionView = (TextView) view.findViewById(R.id.row2);
			viewholder.descriptionView.setTypeface(FontManager.regularTypeface);
			viewholder.descriptionView.setTextColor(ThemeColors.mutedTextColor);
			viewholder.loadingBarHolder = (LinearLayout) view.findViewById(R.id.loadingbar_holder);
			viewholder.loadingBarHolder.setVisibility(View.VISIBLE);
			viewholder.statusView = (TextView) view.findViewById(R.id.loadingtext);
			viewholder.statusView.setTypeface(FontManager.regularTypeface);
			viewholder.progressBar = (CustomSeekbar) view.findViewById(R.id.loadingbar_row);
			viewholder.progressBar.setProgressColor(ThemeColors.accentColor);
			viewholder.progressBar.setActive(true);
			view.setTag(viewholder);
		} else {
			viewholder = (DownloadViewHolder) view.getTag();
		}
		String statusText;
        String totalSize;
        String bytesSoFar;
		// While the activity is refreshing, only the description changes, so the title, status and
		// bar keep whatever the recycled row last showed.
		if (this.activity.refreshing) {
			viewholder.descriptionView.setText(R.string.loading);
		} else if (this.activity.cursor.getCount() > 0) {
			this.activity.cursor.moveToPosition(i);
			viewholder.titleView.setText(Html.fromHtml(this.activity.cursor.getString(this.titleIndex)));
			viewholder.descriptionView.setText(this.activity.cursor.getString(this.descriptionIndex));
			viewholder.titleView.setTextColor(Color.WHITE);
			// Status 1 shows the pending text, 2 shows progress, 8 shows only the total size with
			// the bar invisible, 16 shows the failed text and mutes the title, and any other
			// value, 4 included, shows the loading text.
			switch (this.activity.cursor.getInt(this.statusIndex)) {
			case 1:
				statusText = this.activity.getString(R.string.download_pending);
				viewholder.statusView.setText(statusText);
				viewholder.progressBar.setActive(true);
				viewholder.progressBar.setVisibility(View.VISIBLE);
				break;

			case 2:
				viewholder.titleView.setTextColor(Color.WHITE);
				viewholder.progressBar.setVisibility(View.VISIBLE);
				bytesSoFar = MusicInfoUtils.formatBytes(this.activity.cursor.getLong(this.bytesSoFarIndex));
				totalSize = MusicInfoUtils.formatBytes(this.activity.cursor.getLong(this.totalSizeIndex));
				statusText = totalSize + " . " + bytesSoFar;
				viewholder.statusView.setText(statusText);
				long totalBytes = this.activity.cursor.getLong(this.totalSizeIndex);
				// The level is the fraction done, so 1,000,000 of 4,000,000 bytes gives 0.25; a
				// zero or negative total gives 0 instead of a division by zero.
				viewholder.progressBar.setLevel(totalBytes > 0 ? this.activity.cursor.getLong(this.bytesSoFarIndex) * 1.0f / totalBytes : 0.0f);
				break;

			case 8:
				viewholder.statusView.setText(MusicInfoUtils.formatBytes(this.activity.cursor.getLong(this.totalSizeIndex)));
				viewholder.progressBar.setVisibility(View.INVISIBLE);
				break;

			case 16:
				viewholder.titleView.setTextColor(ThemeColors.mutedTextColor);
				statusText = this.activity.getString(R.string.download_failed);
				viewholder.statusView.setText(statusText);
				viewholder.progressBar.setVisibility(View.GONE);
				break;

			case 4:
			default:
				viewholder.statusView.setText(R.string.loading);
				viewholder.progressBar.setVisibility(View.GONE);
				break;
			}
		
			
		} else {
			// The placeholder for an empty cursor clears the title and status because this view
			// may be a recycled download row.
			viewholder.titleView.setText("");
			viewholder.descriptionView.setText(R.string.download_no_downloads_in_progress);
			viewholder.descriptionView.setTextColor(ThemeColors.mutedTextColor);
			viewholder.statusView.setText("");
			viewholder.progressBar.setVisibility(View.GONE);
			
		}
		return view;
	}
}
