package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONException;

/**
 * Loads one page of an artist's tracks for FMA_ArtistSelected. The page number is the first
 * execute argument.
 */
final class ArtistTracksPageTask extends AsyncTask <Integer, Void, FmaJsonPage> {

	final FMA_ArtistSelected activity;

	ArtistTracksPageTask(FMA_ArtistSelected activity){
		this.activity=activity;
	}

	@Override
	protected FmaJsonPage doInBackground(Integer... pages) {
		FmaJsonPage page=null;
		try{
			page =activity.listState.getTracksByArtist(activity.artistId, pages[0]);
		}catch(Exception e){}
		return page;
	}

	@Override
	protected void onPostExecute(FmaJsonPage result) {
		this.activity.isLoadingTracks=true;
		try{
			// nextTracksPage receives the total page count, which bounds the track scroll listener.
			if(result!=null) this.activity.nextTracksPage=	result.getTotalPages();
			this.activity.tracksAdapter.addPage(result==null ? null : result.getDataset());
		}catch(JSONException je){}
		catch(Exception e){ }
		// The bar is hidden only when both the album and the track loads have reported.
		if(this.activity.isLoadingAlbums && this.activity.isLoadingTracks) {
			this.activity.loadingBarContainer.setVisibility(View.GONE);
		}
	}
}
