/*
 * Fetches one page of curators off the UI thread. On completion it saves the total page count in
 * startPage, appends the dataset to the grid adapter and hides the loading bar. Any failure is
 * swallowed, so a failed fetch adds nothing and only the bar is hidden.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONException;

final class CuratorListPageTask extends AsyncTask <Integer, Void, FmaJsonPage> {

	final FMA_CuratorList activity;

	CuratorListPageTask(FMA_CuratorList activity){
		this.activity=activity;
	}

	@Override
	protected FmaJsonPage doInBackground(Integer... pages) {
		FmaJsonPage page=null;
		try{
			page =activity.urlBuilder.getCuratorsPage(pages[0]);
		}catch(Exception e){}
		return page;
	}

	@Override
	protected void onPostExecute(FmaJsonPage result) {
		// Sets loading back to true, which the scroll listener cleared before starting this task.
		activity.loading=true;
		try{
			if(result!=null) {
				activity.startPage=	result.getTotalPages();
				activity.gridAdapter.addBatch(result.getDataset());
			}
		}catch(JSONException je){
		} catch(Exception e){
		}
		try{
			activity.loadingBar.removeAllViews();
			activity.loadingBar.setVisibility(View.GONE);
		} catch(Exception e){}
	}
}
