/*
 * Click handler that shows a translucent, untitled dialog holding a WPJumpView built from the
 * adapter's cursor. Picking a tile there moves the list through JumpSelectionListener. The dialog
 * is created once, stored on the adapter and refilled on every later click.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.taltelio.android.wp7ui.widget.WPJumpView;

final class JumpViewOpener implements View.OnClickListener {

    final TrackAdapter host;
    private final SharedPreferences preferences;
    private final Activity activity;
    private final ListView listView;


    JumpViewOpener(TrackAdapter host, SharedPreferences preferences, Activity activity, ListView listView) {
		this.host = host;
		this.preferences = preferences;
		this.activity = activity;
		this.listView = listView;
	}

	public final void onClick(View v) {
		// The dialog lives on the TrackAdapter, so repeated clicks reuse it; setContentView below
		// replaces the previous jump view.
		if(this.host.dialog == null)
			host.dialog = new Dialog(host.activity,android.R.style.Theme_Translucent_NoTitleBar);
		// Uses fullscreen when the preference has never been saved.
		if(preferences.getBoolean("fullscreen_check", true))
			host.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WPJumpView jumpView = new WPJumpView(activity.getApplicationContext());
		host.dialog.setContentView(jumpView);
		// More than 25 rows enables the jump view's moreEnabled option: 25 songs leaves it off, 26
		// turns it on.
		jumpView.moreEnabled = host.cursor.getCount()>25;
		jumpView.setDialog(host.dialog);
		jumpView.populateTiles(host.cursor);
		jumpView.setListener(new JumpSelectionListener(this, listView));
		host.dialog.setCancelable(true);
		host.dialog.show();
	}

}
