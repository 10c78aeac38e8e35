/*
 * Handles a tap on an album's download control by remembering the tapped view in row and opening a
 * non-cancelable confirmation dialog with the album title, artist and track count. The dialog's
 * two buttons get CancelDownloadListener and ConfirmDownloadListener. Both keep a reference to
 * this listener, which is how the confirm path reaches row and selected.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class AlbumDownloadClickListener implements View.OnClickListener{
			final FMA_AlbumSelected selected;
			// The tapped track row, read by ConfirmDownloadListener.
			View row;
			AlbumDownloadClickListener(FMA_AlbumSelected selected){
				super();
				this.selected=selected;
			}
			@Override
			public final void onClick(View v) {
				
				// Nothing happens while selected.albumAdapter.loading is true.
				if(!selected.albumAdapter.loading){
					// row is overwritten on every accepted tap, so ConfirmDownloadListener always
					// works on the view from the most recent tap.
					row = v;
					com.taltelio.android.wp7ui.widget.WPDialog buildDialog = new com.taltelio.android.wp7ui.widget.WPDialog(selected);
					buildDialog.setTitle(selected.getString(R.string.confirm_download).toUpperCase());
					buildDialog.setCancelable(false);
					// The count is the adapter's current item count, so with 12 rows loaded the
					// line reads "12 " followed by the tracks string.
					String details = selected.albumAdapter.getCount()+" "+selected.getString(R.string.tracks);
					buildDialog.addMessage("<br><br><bold>"+selected.albumTitle+"<br>"+selected.artistName+"<br>"+details+"</bold><br><br>Format: MP3");
					buildDialog.setNegativeButton(selected.getString(R.string.cancel), new CancelDownloadListener(this));
					buildDialog.setPositiveButton(selected.getString(R.string.download), new ConfirmDownloadListener(this,buildDialog));
					buildDialog.show();
				}
			}
		}
