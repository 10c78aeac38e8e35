/*
 * Mirrors download callbacks onto the recording button and onto the activity's recordPressed flag.
 */
package app.obdevan.and.wpmusicfree;

final class RecordingStateListener implements DownloadListener {
	final RecordClickListener owner;

	RecordingStateListener(final RecordClickListener owner) {
		this.owner = owner;
	}

	public final void onDownloadStateChanged(final Boolean state) {
		owner.activity.recordB.setActive(state);
		owner.activity.recordPressed = state;

	}

	/**
	 * Updates only ever switch the button on, never off, but always copy the value into the flag.
	 */
	public final void onDownloadUpdated(final Boolean state) {
		if (state)
			owner.activity.recordB.setActive(state);
		owner.activity.recordPressed = state;
	}
}
