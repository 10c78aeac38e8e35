package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

/**
 * Opens RemoteArtistSelected for a chart artist; the tapped view's tag is the artist name.
 */
final class ArtistClickListener2 implements View.OnClickListener {
	final MoreActivity activity;

	ArtistClickListener2(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(), RemoteArtistSelected.class);
		intent.putExtra("artist", (String) v.getTag());
		activity.startActivity(intent);
	}
}
