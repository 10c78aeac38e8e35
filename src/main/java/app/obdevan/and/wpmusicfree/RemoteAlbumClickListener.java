/*
 * Opens the remote album screen for a tapped album tile, passing the artwork URL, album name and
 * artist name from the TabPage stored as the view's tag.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class RemoteAlbumClickListener implements View.OnClickListener {
	final ArtistSelected activity;
	
	RemoteAlbumClickListener(ArtistSelected activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(),
				RemoteAlbumSelected.class);
		Bundle bundle = new Bundle();
		TabPage page = (TabPage) v.getTag();
		bundle.putString("url", page.artworkUrl);
		bundle.putString("album", page.albumName);
		bundle.putString("artist", page.artistName);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
