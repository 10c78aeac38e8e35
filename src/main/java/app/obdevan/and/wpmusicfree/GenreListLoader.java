/*
 * Fetches one genre page off the UI thread, then on the UI thread stores its total page count in
 * startPage, appends its dataset to gridAdapter and hides loadingBar; GenreListScrollListener
 * starts it with the next pageNumber.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONException;

/**
 * Loads one page of FMA genres for FMA_GenreList. The page number is the first execute argument.
 */
final class GenreListLoader extends AsyncTask <Integer, Void, FmaJsonPage> {

	final FMA_GenreList activity;

	GenreListLoader(FMA_GenreList activity){
		this.activity=activity;
	}

	@Override
	protected FmaJsonPage doInBackground(Integer... pages) {
		FmaJsonPage page=null;
		try{
			// Any failure leaves page null, and a null page passes null to addPage.
			page =activity.urlBuilder.getGenresPage(pages[0]);
		}catch(Exception e){}
		return page;
	}

	@Override
	protected void onPostExecute(FmaJsonPage result) {
		activity.loading=true;
		try{
			if(result!=null)
				activity.startPage=	result.getTotalPages();
			activity.gridAdapter.addPage(result==null ? null : result.getDataset());
		}catch(JSONException je){
		} catch(Exception e){
		}
		// Runs even after a failed fetch, so the progress view added by the scroll listener goes
		// away after each load.
		try{
			activity.loadingBar.removeAllViews();
			activity.loadingBar.setVisibility(View.GONE);
		} catch(Exception e){}
	}
}
