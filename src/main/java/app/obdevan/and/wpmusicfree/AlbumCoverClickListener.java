/*
 * Handles a tap on an album cover: it reads the album id from the view's tag and asks the playback
 * service to queue that album. The player screen opens only when queuing succeeds.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class AlbumCoverClickListener implements View.OnClickListener {
    final AlbumsAdapter adapter;
    private final PlaybackService service;

    AlbumCoverClickListener(AlbumsAdapter albumsAdapter,
	    PlaybackService service) {
	adapter = albumsAdapter;
	this.service = service;
    }

    @Override
    public final void onClick(View v) {
	int albumId;
	try {
	    // The tag is the album _id that AlbumsAdapter.getView sets on the cover. A tag that fails
	    // to parse, or any other exception, is swallowed, so the tap does nothing.
	    albumId = Integer.valueOf(String.valueOf(v.getTag())).intValue();
	    if (service.queueAlbumById(albumId)) {
		adapter.activity.startActivity(new Intent(adapter.activity,
			PlayerActivity.class));
	    }
	} catch (Exception ex) {

	}
    }
}
