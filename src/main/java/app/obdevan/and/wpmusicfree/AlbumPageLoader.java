package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONException;

/**
 * Loads one page of an album's tracks for FMA_AlbumSelected. The page number is the first execute
 * argument.
 */
final class AlbumPageLoader extends AsyncTask <Integer, Void, FmaJsonPage> {

	final FMA_AlbumSelected selected;

	AlbumPageLoader(FMA_AlbumSelected selected){
		this.selected=selected;
	}

	@Override
	protected FmaJsonPage doInBackground(Integer... pages) {
		FmaJsonPage page=null;
		try{
			page =selected.listState.getTracksByAlbum(selected.albumId, pages[0]);
		}catch(Exception e){}
		return page;
	}

	@Override
	protected void onPostExecute(FmaJsonPage result) {
		selected.isLoading=true;
		selected.loadingBarContainer.setVisibility(View.GONE);
		try{
			// unusedPage receives the total page count, which bounds AlbumScrollListener.
			if(result!=null) selected.unusedPage=	result.getTotalPages();
			selected.albumAdapter.addPage(result==null ? null : result.getDataset());
		}catch(JSONException je){}
		catch(Exception e){ }
	}
}
