package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import org.json.JSONException;

/**
 * Fetches one curator page off the UI thread and appends it to the grid adapter.
 */
final class CuratorListPageTask extends AsyncTask <Integer, Void, FmaJsonPage> {

	final FMA_CuratorList activity;

	CuratorListPageTask(FMA_CuratorList activity){
		this.activity=activity;
	}

	@Override
	protected FmaJsonPage doInBackground(Integer... pages) {
		FmaJsonPage page=null;
		try{
			page =activity.urlBuilder.fetchPage(pages[0]);
		}catch(Exception e){}
		return page;
	}

	@Override
	protected void onPostExecute(FmaJsonPage result) {
		activity.loading=true;
		try{
			if(result!=null) {
				// startPage receives the total page count, which bounds further scroll loads.
				activity.startPage=	result.getTotalPages();
				activity.gridAdapter.addPage(result.getDataset());
			}
		}catch(JSONException je){
		} catch(Exception e){
		}

	}
}
