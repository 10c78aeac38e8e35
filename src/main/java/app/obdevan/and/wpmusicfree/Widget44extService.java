package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Feeds the queue rows of the Widget44ext list. The audio ids shown come from the "playlist"
 * extra of the adapter intent and are shared with the factory through the static playlist.
 */
public class Widget44extService extends RemoteViewsService {

	static long[] playlist;

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new Widget44RemoteViewsFactory(this, getApplicationContext(), intent);
	}
}
