package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import org.json.JSONException;

/**
 * Loads one page of FMA artists for FMA_ArtistList. The page number is the first execute argument.
 */
final class ArtistsPageTask extends AsyncTask <Integer, Void, FmaJsonPage> {

	final FMA_ArtistList activity;

	ArtistsPageTask(FMA_ArtistList activity){
		this.activity=activity;
	}

	@Override
	protected FmaJsonPage doInBackground(Integer... pages) {
		FmaJsonPage page=null;
		try{
			page =activity.listState.getArtistsPage(pages[0]);
		}catch(Exception e){}
		return page;
	}

	@Override
	protected void onPostExecute(FmaJsonPage result) {
		activity.loadingBar.hide();
		try{
			// nextPage receives the total page count, which bounds further scroll loads.
			activity.nextPage=	result.getTotalPages();
			activity.artistAdapter.addPage(result.getDataset());
		}catch(JSONException je){
		} catch(Exception e){
		}
	}
}
