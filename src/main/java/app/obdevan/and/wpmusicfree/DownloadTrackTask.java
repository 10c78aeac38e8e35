/*
 * Queues one track with the system DownloadManager from a confirmed DownloadRequest. In the
 * background it resolves the title view's tag to a URL through selected.listState, names the file
 * after the title, records the enqueue id through MusicInfoUtils and returns true. Back on the
 * main thread it closes the request's dialog, then either opens MyDownloadsXtra or shows an error
 * toast.
 */
package app.obdevan.and.wpmusicfree;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

final class DownloadTrackTask extends AsyncTask<DownloadRequest, Void, Boolean>{
	
	final FMA_AlbumSelected selected;
	/**
	 * Copied from the request in doInBackground so that onPostExecute can dismiss it; it stays
	 * null below API 9.
	 */
	com.taltelio.android.wp7ui.widget.WPDialog dialog;
	
	DownloadTrackTask(FMA_AlbumSelected selected){
		super();
		this.selected=selected;
	}
	
	protected final Boolean doInBackground(DownloadRequest... holder){
		// DownloadManager exists only from API 9, so older devices go straight to returning false.
		if(Build.VERSION.SDK_INT >= 9){
			DownloadManager downloadManager =  (DownloadManager) selected.getSystemService(Context.DOWNLOAD_SERVICE);
			dialog = holder[0].dialog;

			try{
				Uri track = Uri.parse(selected.listState.getTrackDownloadUrl((String) holder[0].titleView.getTag()));
				DownloadManager.Request download = new DownloadManager.Request(track);
				download.setTitle(((TextView) holder[0].titleView).getText());
				download.setMimeType("audio/mpeg");
				download.setDescription(((TextView) holder[0].artistView).getText());
				download.setAllowedOverRoaming(false);
				if(Build.VERSION.SDK_INT >= 11){
					download.allowScanningByMediaScanner();
				}
				//Saved to the public Music folder as <title>.mp3
				String fileName = String.valueOf(((TextView) holder[0].titleView).getText()).replace('/', '_').replace('\\', '_');
				download.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, fileName+".mp3");
				//For wifi only downloads
				if(selected.prefs.getBoolean("download_wifi", true)){
					download.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
				}
				long id = downloadManager.enqueue(download);
				MusicInfoUtils.addDownloadedId(selected.getApplicationContext(),id);
				return true;
			}catch(Exception e){
			}
		}//if
		return false;
	}
	protected final void onPostExecute(Boolean result){
		// dialog is null when doInBackground never reached the assignment, as happens below API 9.
		if(dialog!=null)
		dialog.dismiss();
		// Only a successfully queued download opens the downloads screen; every failure path
		// returns false and shows the error toast.
		if(result.booleanValue()==true){
			selected.startActivity(new Intent(selected.getApplicationContext(), MyDownloadsXtra.class));
		}else{
				WPToast.makeText(selected.getApplicationContext(), R.string.error_loading_url, Toast.LENGTH_LONG).show();
		}//else
	}
	
	
}
