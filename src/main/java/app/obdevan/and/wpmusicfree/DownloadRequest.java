package app.obdevan.and.wpmusicfree;

import android.view.View;

/**
 * One track download for DownloadTrackTask: the row's title view (tagged with the track id), its
 * artist view and the confirmation dialog to close when done.
 */
final class DownloadRequest {
	View titleView;
	View artistView;
	com.taltelio.android.wp7ui.widget.WPDialog dialog;
}
