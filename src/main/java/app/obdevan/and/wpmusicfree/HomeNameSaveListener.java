/*
 * Runs when the dialog's save button is pressed. It reads the edited text and stores it through
 * the settings activity held by owner.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Saves the trimmed home screen name; a blank name changes nothing.
 */
final class HomeNameSaveListener implements DialogInterface.OnClickListener

{
	final HomeNameClickListener owner;
	private final EditText nameInput;
	private final TextView nameView;
	
	HomeNameSaveListener(HomeNameClickListener owner, EditText nameInput, TextView nameView)
	{
		this.owner=owner;
		this.nameInput=nameInput;
		this.nameView=nameView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		final String name = nameInput.getText().toString().trim();
		if (name.length() > 0) {
			// commit writes the preference synchronously. The label then gets the same trimmed
			// string that was stored.
			owner.activity.prefs.edit().putString("devicename", name).commit();
			nameView.setText(name);
		}
	}
}
