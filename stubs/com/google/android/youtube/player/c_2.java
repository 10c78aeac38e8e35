// Stand-in for the video player API's initialisation result (obfuscated name): a() = whether the
// user can recover, a(Activity) = a dialog that says what failed.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class c_2 {

	private final String message;
	private final boolean recoverable;

	public c_2(String message, boolean recoverable) {
		this.message = message;
		this.recoverable = recoverable;
	}

	public boolean a() {
		return recoverable;
	}

	public Dialog a(Activity activity) {
		return new AlertDialog.Builder(activity).setMessage(message).create();
	}
}
