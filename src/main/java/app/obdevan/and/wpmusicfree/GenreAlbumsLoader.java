package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONException;

/**
 * Loads one page of a genre's albums for FMA_GenreSelected. The page number is the first execute
 * argument.
 */
final class GenreAlbumsLoader extends AsyncTask <Integer, Void, FmaJsonPage> {

	final FMA_GenreSelected activity;

	GenreAlbumsLoader(FMA_GenreSelected activity){
		this.activity=activity;
	}

	@Override
	protected FmaJsonPage doInBackground(Integer... pages) {
		FmaJsonPage page=null;
		try{
			page =activity.urlBuilder.getAlbumsByGenre(activity.genreHandle, pages[0]);
		}catch(Exception e){}
		return page;
	}

	@Override
	protected void onPostExecute(FmaJsonPage result) {
		this.activity.loadingTracks=true;
		try{
			// trackPage receives the total page count, which bounds the album scroll listener.
			if(result!=null) this.activity.trackPage=	result.getTotalPages();
			this.activity.albumAdapter.addPage(result==null ? null : result.getDataset());
		}catch(JSONException je){}
		catch(Exception e){ }
		// The bar is cleared only when both loadingTracks and loadingAlbums are true.
		if(this.activity.loadingTracks && this.activity.loadingAlbums) {
			try{
				this.activity.loadingBar.removeAllViews();
				this.activity.loadingBar.setVisibility(View.GONE);
			} catch(Exception e){}
		}
	}
}
