package app.obdevan.and.wpmusicfree;

/**
 * Receives download state. onDownloadUpdated may be called on the background thread.
 */
public interface DownloadListener{
	// Called with the current state when the listener is set
	void onDownloadStateChanged(Boolean isDownloading);
	// Called when a download starts, stops or fails
	void onDownloadUpdated(Boolean isDownloading);
}
