/*
 * Once its animation ends, it sets the bottom bar to GONE and, on API 14 and newer, also hides the
 * system navigation bar.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

final class PanelHideAnimationListener implements Animation.AnimationListener {

    final VideoPlayer player;


    PanelHideAnimationListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		player.bottomBar.setVisibility(View.GONE);
		// SYSTEM_UI_FLAG_HIDE_NAVIGATION exists only from API level 14, so older devices skip the
		// call.
		if(Build.VERSION.SDK_INT>=14)
			player.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) {}

	@Override
	public final void onAnimationStart(Animation arg0) {}

}
