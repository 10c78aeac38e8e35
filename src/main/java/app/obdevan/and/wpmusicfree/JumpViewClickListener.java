/*
 * Opens a translucent dialog holding a WPJumpView built from the album adapter's cursor, and
 * passes its selections to a ListScrollListener for the given list. The dialog is created once and
 * cached on the adapter. Each click fills it with a new jump view.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.taltelio.android.wp7ui.widget.WPJumpView;

final class JumpViewClickListener implements View.OnClickListener {
    
	private final SharedPreferences pref;
	
	final AlbumAdapter activity;

	private final ListView listView;
	
	JumpViewClickListener(AlbumAdapter albumAdapter, SharedPreferences prefs, ListView listView) {
		this.activity = albumAdapter;
		this.pref = prefs;
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
        // The dialog is stored on the adapter, so later clicks reuse it instead of creating
        // another.
        if (activity.dialog == null) {
            activity.dialog = new Dialog(activity.activity, android.R.style.Theme_Translucent_NoTitleBar);
        }
        // The fullscreen flag is added when the "fullscreen_check" preference is true, which is
        // the default when it is unset. Nothing here clears the flag, so it stays on the cached
        // dialog once added.
        if(pref.getBoolean("fullscreen_check", true)) {
            activity.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        WPJumpView view2 = new WPJumpView(activity.activity);
        activity.dialog.setContentView(view2);
        // The jump view gets the dialog reference before its tiles are populated and its listener
        // is set.
        view2.setDialog(activity.dialog);
        view2.populateTiles(activity.cursor);
        view2.setListener(new ListScrollListener(this, listView));
        activity.dialog.setCancelable(true);
        activity.dialog.show();
	}
}
