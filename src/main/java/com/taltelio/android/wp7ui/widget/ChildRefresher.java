package com.taltelio.android.wp7ui.widget;

/**
 * Clears the pending refresh of a {@link StatusBarView} and redraws its children.
 */
final class ChildRefresher implements Runnable
{
	final StatusBarView view;

	ChildRefresher(final StatusBarView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		StatusBarView.clearRefreshPending(view);
		view.invalidate();
	}
}
