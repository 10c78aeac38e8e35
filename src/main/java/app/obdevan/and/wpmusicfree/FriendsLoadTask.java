/*
 * Loads one page of a last.fm user's friends in the background. On completion it creates or
 * extends the friends adapter on the browser's tracksList. It hides the loading bar only when all
 * four of the browser's load flags are set.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import de.umass.lastfm.PaginatedResult;
import de.umass.lastfm.User;

final class FriendsLoadTask extends AsyncTask<Integer, Integer, PaginatedResult> {
	final LastFmBrowser browser;
	
	private FriendsLoadTask(LastFmBrowser browser){
		this.browser = browser;
	}

	FriendsLoadTask(LastFmBrowser browser, byte unused){
		this(browser);
	}

	@Override
	protected final PaginatedResult doInBackground(Integer... params) {
		PaginatedResult result = null;
		try{
			// Requests page params[0] with 30 users per page; any exception yields a null result.
			result = User.getFriends(browser.userName, false, params[0], 30, 
					"YOUR_LASTFM_API_KEY");
		}catch(Exception e){
		}
		
		return result;
	}
	
	@Override
	protected final void onPostExecute(PaginatedResult result){
		// Set before the check, so this task's own completion counts toward hiding the bar.
		browser.friendsLoaded = true;
		try{
			if(browser.friendsLoaded && browser.tracksLoaded && 
					browser.shoutsLoaded && browser.profileLoaded){
				browser.loadingBar.hide();
			}
			if(result != null && !result.isEmpty()){
				// Stores the total page count, which FriendsScrollListener compares with
				// tracksPageIndex to decide whether more pages exist.
				browser.friendsPageIndex = result.getTotalPages();
				if(browser.friendsAdapter == null){
					browser.friendsAdapter = new UserListAdapter(
							browser, result);
					browser.tracksList.setAdapter(browser.friendsAdapter);	
					browser.tracksList.setOnItemClickListener(browser.friendsAdapter);
				}else{
					browser.friendsAdapter.addUsers(result);
				}
			}else{
				// The error adapter replaces the list only if no friends were shown yet, so a
				// failed later page keeps the rows already loaded.
				if(browser.friendsAdapter == null)
					browser.tracksList.setAdapter(new ServerErrorAdapter(browser));
			}
		}catch(Exception e){
		}
	}

}
