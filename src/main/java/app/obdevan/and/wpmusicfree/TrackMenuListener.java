/*
 * Acts on the copy and info menu from RowLongClickListener and reaches the RemoteAlbumSelected
 * activity through parent.parent. Items 0 to 2 put the track name, the artist name or the album's
 * censoredName on the clipboard and show a toast. Item 3 opens a dialog with HTML details from
 * buildDetailsText, which InfoDismissListener closes.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.text.ClipboardManager;
import android.text.Html;

import com.taltelio.android.wp7ui.widget.WPToast;
import com.taltelio.android.wp7ui.widget.WPDialog;

final class TrackMenuListener implements OnClickListener {
	final RowLongClickListener parent;
	private final TrackInfo item;
	
	TrackMenuListener(RowLongClickListener parent, TrackInfo item){
		this.parent = parent;
		this.item = item;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ClipboardManager clipMan;
		switch (which) {
		case 0:
			String trackcliptext = item.trackName;
			// The service returned for "clipboard" is cast to android.text.ClipboardManager, whose
			// setText stores plain text.
			clipMan = (ClipboardManager) parent.parent.getSystemService("clipboard");
			clipMan.setText(trackcliptext);
			WPToast.makeText(
					parent.parent.getApplicationContext(),
					parent.parent.getString(R.string.copied_to_clipboard))
					.show();
			break;

		case 1:
			String artistcliptext = item.artistName;
			clipMan = (ClipboardManager) parent.parent.getSystemService("clipboard");
			clipMan.setText(artistcliptext);
			WPToast.makeText(
					parent.parent.getApplicationContext(),
					parent.parent.getString(R.string.copied_to_clipboard))
					.show();
			break;

		case 2:
			// The album text comes from the activity's albumDetails, not from the TrackInfo item.
			String albumcliptext = parent.parent.albumDetails.censoredName;
			clipMan = (ClipboardManager) parent.parent.getSystemService("clipboard");
			clipMan.setText(albumcliptext);
			WPToast.makeText(
					parent.parent.getApplicationContext(),
					parent.parent.getString(R.string.copied_to_clipboard))
					.show();
			break;

		case 3:
			WPDialog mediahint = new WPDialog(parent.parent);
            mediahint.setTitle(parent.parent.getString(R.string.info).toUpperCase());
            // The details HTML is built by the activity and rendered with Html.fromHtml.
            String finalstring = parent.parent.buildDetailsText(item);
            mediahint.addMessage(Html.fromHtml(finalstring));
            mediahint.setPositiveButton(R.string.OK,
					new InfoDismissListener(this, mediahint));
			mediahint.show();
			break;
		}
	}
}
