/*
 * Each tap builds a bundle from the album page's title, URL and artist fields and starts
 * BuyAlbumActivity with it.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens BuyAlbumActivity for the album shown on the remote album page.
 */
final class HeaderClickListener implements View.OnClickListener {

	final RemoteAlbumSelected owner;

	HeaderClickListener(RemoteAlbumSelected remoteAlbumSelected) {
		owner = remoteAlbumSelected;
	}

	@Override
	public final void onClick(View v) {
		Intent buyIntent = new Intent(owner.getApplicationContext(), BuyAlbumActivity.class);
		Bundle b = new Bundle();
		// The owner's fields are read at tap time, so values set after this listener was made
		// still reach the intent.
		b.putString("album", owner.albumTitle);
		b.putString("url", owner.albumUrl);
		b.putString("artist", owner.artistName);
		buyIntent.putExtras(b);
		owner.startActivity(buyIntent);
	}
}
