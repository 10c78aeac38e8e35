// Stand-in for the video player API's initialisation result: whether the user can recover, and a
// dialog that says what failed.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class YouTubeInitializationResult {

	private final String message;
	private final boolean recoverable;

	public YouTubeInitializationResult(String message, boolean recoverable) {
		this.message = message;
		this.recoverable = recoverable;
	}

	public boolean isUserRecoverableError() {
		return recoverable;
	}

	public Dialog getErrorDialog(Activity activity) {
		return new AlertDialog.Builder(activity).setMessage(message).create();
	}
}
