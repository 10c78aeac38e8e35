package app.obdevan.and.wpmusicfree;

import android.os.Build;
import android.view.View;
import android.widget.EditText;

import app.obdevan.customview.ThemedAlertBuilder;

/**
 * Opens a themed dialog with a message field when the shout button is tapped. Send passes the
 * field to ShoutSendListener; Cancel only closes the dialog.
 */
final class ShoutButtonListener implements View.OnClickListener {
	final LastFmBrowser browser;
	
	ShoutButtonListener(LastFmBrowser browser){
		this.browser = browser;
	}

	@Override
	public final void onClick(View v) {
		ThemedAlertBuilder builder;
		// The builder constructor is chosen by API level; both use the browser as the context.
		if(Build.VERSION.SDK_INT < 11){
			builder = new ThemedAlertBuilder(browser);
		}else{
			builder = new ThemedAlertBuilder(browser, (byte) 0);
		}
		builder.setTitle(R.string.send_shout);
		// Kept final so that ShoutSendListener can read the text later, when Send is pressed.
		final EditText editText = builder.addEditText("", "message");
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton("Send", new ShoutSendListener(this, editText)
		);
		builder.show();
	}

}
