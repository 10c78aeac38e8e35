/*
 * Opens the player activity for a tapped favourite, passing its station name and link. Any current
 * playback is stopped first. Entries whose localStationKey value is LOCAL, in any case, also pass
 * the localradio flag and their slogan.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class FavoriteStationClickListener implements AdapterView.OnItemClickListener {
	final RadioBrowser browser;

	FavoriteStationClickListener(final RadioBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final void onItemClick(final AdapterView parent, final View v,
			final int position, final long id) {

		// Guards the single message row that FavoritesAdapter shows when there are no favourites.
		if (position < 0 || position >= browser.favourites.size())
			return;
		HashMap map = (HashMap) browser.favourites.get(position);
		String link = (String) map.get("link");
		Intent i = new Intent(browser,
				RadioActivity.class);
		Bundle b = new Bundle();
		b.putString("name", (String) map.get("station"));
		b.putString("url", link);

		// If anything here throws, for example on a null playbackService after the service
		// disconnects, the activity still starts, without the local extras when the throw comes
		// before them.
		try {
			if (browser.playbackService.isPlaying())
				browser.playbackService.stopPlayer();
			if (((String) map.get(browser.localStationKey)).equalsIgnoreCase("LOCAL")) {
				browser.playbackService.showFreeVersionNotice2();
				b.putBoolean("localradio", true);
				b.putString("slogan", (String) map.get(browser.sloganKey));
			} else
				browser.playbackService
						.showFreeVersionNotice();

		} catch (Exception e) {

		}
		i.putExtras(b);
		this.browser.startActivity(i);
	}
}
