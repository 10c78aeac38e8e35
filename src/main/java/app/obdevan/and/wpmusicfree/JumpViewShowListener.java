/*
 * Shows the jump view as a translucent dialog over the artist list, filling its tiles from the
 * adapter's cursor and wiring tile picks to scroll the list. The dialog is created once and kept
 * on the adapter, so later taps reuse it.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.taltelio.android.wp7ui.widget.WPJumpView;

final class JumpViewShowListener implements View.OnClickListener {
	final ArtistListAdapter adapter;
	private final SharedPreferences preferences;
	private final Activity activity;
	private final ListView listView;

	JumpViewShowListener(ArtistListAdapter adapter,
			SharedPreferences preferences, Activity activity,
			ListView listView) {
		this.adapter = adapter;
		this.preferences = preferences;
		this.activity = activity;
		this.listView = listView;
	}

	@Override
	public final void onClick(View view) {
		if (adapter.dialog == null)
			adapter.dialog = new Dialog(adapter.activity,
					android.R.style.Theme_Translucent_NoTitleBar);

		// enable fullscreen mode if the preference is set (default on)
		if (preferences.getBoolean("fullscreen_check", true))
			adapter.dialog.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Display the jump view.
		Context ctx = activity.getApplicationContext();
		WPJumpView jumpView = new WPJumpView(ctx);
		// Each tap builds a fresh jump view and sets it as the dialog's content, replacing the
		// previous one.
		adapter.dialog.setContentView(jumpView);

		jumpView.setDialog(adapter.dialog);
		// The more option is enabled only when there are over 25 rows, e.g. 26 artists turns it on
		// and 25 leaves it off.
		jumpView.moreEnabled = adapter.cursor.getCount() > 25;
		jumpView.populateTiles(adapter.cursor);

		jumpView.setListener(new JumpViewScrollListener(this, listView));

		adapter.dialog.setCancelable(true);
		adapter.dialog.show();
	}

}
