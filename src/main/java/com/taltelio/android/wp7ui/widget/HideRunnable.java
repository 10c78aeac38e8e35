package com.taltelio.android.wp7ui.widget;

/**
 * Runs when the hide delay of a {@link StatusBarView} has passed: the pending hide is cleared
 * and the bar is refreshed and redrawn.
 */
final class HideRunnable implements Runnable
{
	final StatusBarView view;

	HideRunnable(final StatusBarView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		StatusBarView.clearHideScheduled(view);
		StatusBarView.refreshIfExpanded(view);
		view.invalidate();
	}
}
