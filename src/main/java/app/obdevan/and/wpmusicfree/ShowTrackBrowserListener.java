/*
 * Opens the now-playing track list in a dialog. The dialog is created once and kept on the
 * activity, with cancel and dismiss listeners that release the adapter's cursor. Each click
 * inflates a fresh layout, releases the old adapter's cursor, installs a new TrackListAdapter4,
 * scrolls near the current track and wires the save button. Nothing happens while playbackService
 * is null.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.view.WindowManager;

final class ShowTrackBrowserListener
    implements android.view.View.OnClickListener
{
    final PlayerActivity activity;

    ShowTrackBrowserListener(PlayerActivity playeractivity)
    {
        activity = playeractivity;
    }

    public final void onClick(View view)
    {
        ImageButton save;
        if(activity.playbackService == null)
        {
            return;
        }
        // The window flags, dim amount, animation style and listeners are set only when the dialog
        // is first created, so a later change to fullscreen_check does not reach the existing
        // dialog.
        if(activity.dialog == null)
        {
            activity.dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            Window window = activity.dialog.getWindow();
            if(activity.preferences.getBoolean("fullscreen_check", true))
            {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            android.view.WindowManager.LayoutParams layoutparams = window.getAttributes();
            layoutparams.dimAmount = 0.9F;
            layoutparams.windowAnimations = R.style.WPDialogAnimation;
            window.setAttributes(layoutparams);
            // Dims what lies behind the dialog, using the 0.9 dimAmount set above.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.dialog.setOnCancelListener(new DialogCancelListener3(this));
            activity.dialog.setOnDismissListener(new DialogDismissListener3(this));
        }
        LinearLayout layout = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.trackbrowser, null);
        ListView listView = (ListView)layout.findViewById(R.id.listme);
        save = (ImageButton)layout.findViewById(R.id.saveplaylist);
        listView.setDividerHeight(0);
        // The old adapter's cursor is released before the adapter is replaced, because the new
        // adapter overwrites the only reference to it.
        if(activity.lifecycleHelper != null)
        {
            activity.lifecycleHelper.releaseCursor();
        }
        android.widget.ListAdapter listadapter = (activity.lifecycleHelper = new TrackListAdapter4(activity));
        listView.setAdapter(listadapter);
        listView.setSelector(R.drawable.nothumb);
        if(android.os.Build.VERSION.SDK_INT >= 14)
        {
            // 2 is OVER_SCROLL_NEVER, and the lower friction lets flings travel further.
            listView.setOverScrollMode(2);
            listView.setFriction(0.0025F);
        }
        // This puts the current track three rows below the top; for example, index 10 places row 7
        // at the top.
        listView.setSelection(activity.playbackService.getCurrentIndex() - 3);
        save.setOnClickListener(new CreatePlaylistListener2(this));
        activity.dialog.setContentView(layout);
        activity.dialog.setCancelable(true);
        activity.dialog.show();
    }
}
