/*
 * Loads one page of a curator's albums for curatorHandle. It stores the reported total in
 * trackPage and hands the dataset, or null, to the album adapter. The loading bar is shared with
 * the track loader, so it is hidden only when loadingTracks and loadingAlbums are both true.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONException;

final class CuratorSelectedPageTask extends AsyncTask <Integer, Void, FmaJsonPage> {

	final FMA_CuratorSelected activity;

	CuratorSelectedPageTask(FMA_CuratorSelected activity){
		this.activity=activity;
	}

	@Override
	protected FmaJsonPage doInBackground(Integer... pages) {
		FmaJsonPage page=null;
		try{
			page =activity.urlBuilder.getAlbumsByCurator(activity.curatorHandle, pages[0]);
		}catch(Exception e){}
		return page;
	}

	@Override
	protected void onPostExecute(FmaJsonPage result) {
		// Marks this album request as finished. The paging scroll listener cleared the flag when
		// it started the task.
		this.activity.loadingTracks=true;
		try{
			if(result!=null) this.activity.trackPage=	result.getTotalPages();
			// A null result passes through as null, so an empty adapter shows its error row.
			this.activity.albumAdapter.addPage(result==null ? null : result.getDataset());
		}catch(JSONException je){} 
		catch(Exception e){ }
		if(this.activity.loadingTracks && this.activity.loadingAlbums) {
			try{
				this.activity.loadingBar.removeAllViews();
				this.activity.loadingBar.setVisibility(View.GONE);
			} catch(Exception e){}
		}
	}
}
