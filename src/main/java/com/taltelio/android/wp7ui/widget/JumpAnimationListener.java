package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.view.WindowManager;
import android.view.animation.Animation;

/**
* Animation listener that removes the jump overlay
* once its animation has ended.
*/
final class JumpAnimationListener implements Animation.AnimationListener
{
	final WPJumpView jumper;

	private final WPJumpView overlay;
	private final WindowManager manager;

	JumpAnimationListener(final WPJumpView jumper, final Context context,
							final WPJumpView overlay) {
			this.jumper = jumper;
			this.overlay = overlay;
			this.manager =
					(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Order: animation state is reset and the overlay unlocked before it is removed, and the
	 * dialog is dismissed last.
	 */
	@Override
	public final void onAnimationEnd(final Animation a) {
			// Tell the overlay that we are done animating.
			this.overlay.endAnimating();

			this.overlay.unlock();

			removeOverlay();

			// Dismiss the jump view.
			if(jumper.dialog != null)
					jumper.dialog.dismiss();
	}
	
	/**
	 * Removes the jump overlay view from the {@link WindowManager}.
	 */
	public final void removeOverlay() {
			// Any exception from cleanup or removal, such as the overlay no longer being attached,
			// is ignored.
			try {
					// Clean up the jump view before removing the overlay.
					WPJumpView.cleanup(jumper);
					manager.removeView(this.overlay);
			} catch(Exception e) {}
	}

	@Override
	public final void onAnimationRepeat(final Animation a) {}

	@Override
	public final void onAnimationStart(final Animation a) {
			this.overlay.endAnimating();
	}
}
