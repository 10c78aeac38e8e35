/*
 * Handles the long-press track menu. which is the index into the menu items built by
 * TrackLongClickListener2, so cases 0 to 3 must stay in that order.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.text.Html;

import com.taltelio.android.wp7ui.widget.WPToast;
import com.taltelio.android.wp7ui.widget.WPDialog;

final class TrackMenuClickListener implements DialogInterface.OnClickListener {
    private final TrackInfo item;
    final TrackLongClickListener2 owner;

    TrackMenuClickListener(TrackLongClickListener2 owner, TrackInfo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Uses android.text.ClipboardManager, whose setText takes the plain string, then
                // confirms with a toast; cases 1 and 2 repeat this pattern.
                String trackName = this.item.trackName;
                ((android.text.ClipboardManager) this.owner.owner.getSystemService("clipboard")).setText(trackName);
                WPToast.makeText(this.owner.owner.getApplicationContext(), this.owner.owner.getString(R.string.copied_to_clipboard)).show();
                return;
            case 1:
                String artistName = this.item.artistName;
                ((android.text.ClipboardManager) this.owner.owner.getSystemService("clipboard")).setText(artistName);
                WPToast.makeText(this.owner.owner.getApplicationContext(), this.owner.owner.getString(R.string.copied_to_clipboard)).show();
                return;
            case 2:
                // The album name comes from the screen's trackInfo, not from the chosen track
                // item.
                String albumName = this.owner.owner.trackInfo.censoredName;
                ((android.text.ClipboardManager) this.owner.owner.getSystemService("clipboard")).setText(albumName);
                WPToast.makeText(this.owner.owner.getApplicationContext(), this.owner.owner.getString(R.string.copied_to_clipboard)).show();
                return;
            case 3:
                // Builds an info dialog whose HTML body comes from buildTrackDetails for the
                // chosen track; its OK button cancels it through InfoDialogCancelListener.
                WPDialog infoDialog = new WPDialog(this.owner.owner);
                infoDialog.setTitle(this.owner.owner.getString(R.string.info).toUpperCase());
                infoDialog.addMessage(Html.fromHtml(this.owner.owner.buildTrackDetails(this.item)));
                infoDialog.setPositiveButton(R.string.OK, new InfoDialogCancelListener(this, infoDialog));
                infoDialog.show();
                return;
            // Any other index does nothing.
            default:
                return;
        }
    }
}
