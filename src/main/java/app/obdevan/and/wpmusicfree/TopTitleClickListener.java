/*
 * A click on the top track title opens the screen that matches PlaybackService's source type: 0
 * opens the music player, 1 podcasts and 2 radio.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class TopTitleClickListener implements View.OnClickListener {

    final TopTrackTitle trackTitle;


    TopTitleClickListener(TopTrackTitle trackTitle) {
		this.trackTitle = trackTitle;
	}

	public final void onClick(View v) {
		// Any other value makes the click do nothing.
		switch(PlaybackService.readSourceType()){
		case 0:
			// The music player opens only when the service is prepared; otherwise the click does
			// nothing.
			if(PlaybackService.isPrepared()){
				v.getContext().startActivity(new Intent(v.getContext(), PlayerActivity.class));
			}
			break;
		case 1:
			v.getContext().startActivity(new Intent(v.getContext(), PodcastActivity.class));
			break;
		case 2:
			v.getContext().startActivity(new Intent(v.getContext(), RadioActivity.class));
			break;
		}

	}

}
