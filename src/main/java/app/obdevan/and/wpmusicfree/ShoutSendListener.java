/*
 * Reads the dialog's message when Send is pressed and, if it is not empty, starts a LoginTask on
 * the owning browser with that text.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.widget.EditText;

final class ShoutSendListener implements DialogInterface.OnClickListener {
	final ShoutButtonListener owner;
	private final EditText messageInput;

	ShoutSendListener(ShoutButtonListener shoutButtonListener, EditText editText) {
		owner = shoutButtonListener;
		messageInput = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String message = messageInput.getText().toString();
		// Empty input is dropped silently, while whitespace-only text still counts as non-empty.
		if(message.length() > 0){
			new LoginTask(owner.browser).execute(message);
		}
	}

}
