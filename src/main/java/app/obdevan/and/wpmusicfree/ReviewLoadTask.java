/*
 * Fetches the album review for the activity's album and artist in the background. If the cleaned
 * text is long enough, it resets the pivot, sets its header to the review string and shows the
 * text in albumList.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

final class ReviewLoadTask extends AsyncTask<Void, Void, String>{
	final AlbumSelected activity;
	ReviewLoadTask(final AlbumSelected activity){
		this.activity = activity;
	}
	
	@Override
	protected final String doInBackground(final Void... params) {
		String doc = null;
		try{
			doc = MusicInfoUtils.getAlbumBio(activity,activity.albumName, activity.artistName);
		}
		catch(Exception even){
			
		}
		return doc;
	}
	@Override
	protected final void onPostExecute(final String result) {
		try{
		if(result != null){
			// Strip links and neutralise remote images before showing the review
			String fgg = result.replaceAll("href=", "").replaceAll("src=\"http://", "abc=\"").replaceAll("<img", "<abc");
			// A cleaned result of 100 characters or fewer counts as no review and leaves the view
			// unchanged.
			if(fgg.length() <= 100){
				return;		
			}
			activity.pivot.reset();
	        activity.pivot.setHeader(1, R.string.review);	        		
			activity.albumList.setAdapter(new AlbumReviewAdapter3(activity, fgg));
		}
		}
		catch(Exception e){
			
		}
		}
}
