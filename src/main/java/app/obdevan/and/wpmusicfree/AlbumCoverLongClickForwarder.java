/*
 * Forwards a long press on an album cover to the metacontainer view under the same parent, so the
 * cover and the text area open the same album menu.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class AlbumCoverLongClickForwarder implements View.OnLongClickListener {
    final AlbumsAdapter adapter;

    AlbumCoverLongClickForwarder(AlbumsAdapter albumsAdapter) {
	adapter = albumsAdapter;
    }

    @Override
    public final boolean onLongClick(View v) {
	((View) v.getParent()).findViewById(R.id.metacontainer)
		.performLongClick();
	// The press is always reported as consumed.
	return true;
    }
}
