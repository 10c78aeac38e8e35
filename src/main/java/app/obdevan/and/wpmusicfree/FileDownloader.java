/*
 * Holds one URL and target path and runs a DownloadTask for them. The task writes the downloading
 * flag and startTime back into this object, and the getters read them from here. Starting again
 * cancels any running task first, so at most one task per downloader is tracked.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.os.Build;

import java.io.File;

public final class FileDownloader {

	private DownloadTask downloadTask;
	DownloadListener listener;
	private int totalSpace=0;
	private int freeSpace=0;
	final String url;
	final String path;
	boolean downloading=false;
	long startTime=0;
	
	public FileDownloader(String urlParam, String pathParam){
		path = pathParam;
		url = urlParam;
		// The path must have a parent directory, because getParentFile() returns null otherwise
		// and this line then throws.
		File checkSpace = new File(pathParam).getParentFile();
		totalSpace = (int)checkSpace.getTotalSpace();
		freeSpace = (int)checkSpace.getFreeSpace();
	}
	
	public final void setListener(DownloadListener listenerParam){
		listener = listenerParam;
		if(listener!=null)
			listener.onDownloadStateChanged(downloading);
	}
	
	public final void startDownload(){
		// The previous task is cancelled but not waited for, so its final listener calls can
		// arrive after the new task has started.
		if (downloadTask != null) 
			downloadTask.cancel(true);
		//### TODO : MAYBE PASS URL AND PATH AS PARAMS
		downloadTask = new DownloadTask(this);
		// On Honeycomb or later the thread-pool executor lets the download run beside other
		// AsyncTasks instead of queueing behind them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);//A thread pool will be used in Android 3.0 or above
		else
			downloadTask.execute();
	}
	
	
	/**
	 * Before the first chunk arrives startTime is 0, so this returns the milliseconds since the
	 * epoch rather than a duration.
	 */
	public final long getElapsedTime(){
		return System.currentTimeMillis()-startTime;
	}
	
	public final boolean isDownloading(){
		return downloading;
	}
	
	/**
	 * Cancels any running task and returns the target path, which may already hold part of the
	 * file.
	 */
	public final String cancelAndGetPath(){
		if (downloadTask != null) {
			downloadTask.cancel(true);
		}
		return this.path;
	}
	
}
