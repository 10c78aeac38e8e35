/*
 * Holds one download row's title, description, status text and progress views, so DownloadsAdapter
 * can rebind a recycled row without looking its views up again.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.LinearLayout;
import android.widget.TextView;

final class DownloadViewHolder {
    final DownloadsAdapter adapter;
    TextView descriptionView;
    LinearLayout loadingBarHolder;
    CustomSeekbar progressBar;
    TextView statusView;
    TextView titleView;
	
	private DownloadViewHolder(DownloadsAdapter adapter1) {
		this.adapter = adapter1;
	}
	
	DownloadViewHolder(DownloadsAdapter adapter1, byte b) {
		this(adapter1);
	}
}
