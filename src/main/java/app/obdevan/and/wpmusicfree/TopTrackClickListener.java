package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

/**
 * Opens RemoteTrackSelected for the top track whose name was tapped.
 */
final class TopTrackClickListener implements View.OnClickListener {

	final RemoteArtistSelected owner;

	TopTrackClickListener(RemoteArtistSelected remoteArtistSelected) {
		owner = remoteArtistSelected;
	}

	@Override
	public final void onClick(View v) {
		// The tag is the track name, set by TrackListAdapter.
		String track = (String) v.getTag();
		Intent trackIntent = new Intent(owner.getApplicationContext(), RemoteTrackSelected.class);
		trackIntent.putExtra("artist", owner.artistName);
		trackIntent.putExtra("track", track);
		// Without a MusicBrainz id, Track.getInfo takes the track name in its place.
		trackIntent.putExtra("mbid", track);
		trackIntent.putExtra("currentlistendate", "");
		owner.startActivity(trackIntent);
	}
}
