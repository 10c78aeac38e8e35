/*
 * When the attached animation ends, sets the host's top control bar GONE, so the bar stays hidden
 * after the slide instead of being drawn again.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.animation.Animation;

final class VideoPodcastPlayerHideViewListener implements Animation.AnimationListener {
	final	VideoPodcastPlayer	activity;
	VideoPodcastPlayerHideViewListener(VideoPodcastPlayer host) {
		activity = host;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.topControlBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
