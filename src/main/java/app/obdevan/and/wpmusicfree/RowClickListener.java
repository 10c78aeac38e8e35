/*
 * Toggles the preview of a remote album track when its row is tapped. The row's tag gives the
 * track index, and the parent's mediaPlayer, playButton and defaultText record which preview is
 * playing. Tapping the playing row stops it; tapping another row releases any player, moves the
 * spinning button to that row and calls playSample with the row's preview URL.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.View.OnClickListener;

import app.obdevan.customview.PlayProgressButton;

final class RowClickListener implements OnClickListener {
	final RemoteAlbumSelected parent;
	
	RowClickListener(RemoteAlbumSelected parent){
		this.parent = parent;
	}
	
	@Override
	public final void onClick(View v) {
		if (parent.playButton != null) {
			parent.playButton.reset();
			int position = ((Integer) v.getTag()).intValue();
			TrackInfo trackdetail = parent.albumDetails.tracks[position];
			// This compares references, so it is true only when defaultText is the very string
			// stored from this row's previewUrl by an earlier tap.
			if (parent.defaultText == trackdetail.previewUrl) {
				parent.playButton.reset();
				if (parent.mediaPlayer != null)
					parent.mediaPlayer.release();
				parent.mediaPlayer = null;
				// An empty defaultText means the next tap on any row starts playback again.
				parent.defaultText = "";
			} else {
				parent.defaultText = parent.albumDetails.tracks[position].previewUrl;
				if (parent.mediaPlayer != null)
					parent.mediaPlayer.release();
				parent.mediaPlayer = null;
				parent.playButton = (PlayProgressButton) v
						.findViewById(R.id.playprogbutt);
				parent.playButton.reset();
				parent.playButton.startSpinning();
				parent.playSample(parent.defaultText);
			}
		} else {
			// When no button has been set yet, there is nothing to reset, so the tapped row's
			// preview starts directly.
			int position = ((Integer) v.getTag()).intValue();
			parent.defaultText = parent.albumDetails.tracks[position].previewUrl;
			if (parent.mediaPlayer != null)
				parent.mediaPlayer.release();
			parent.mediaPlayer = null;
			parent.playButton = (PlayProgressButton) v
					.findViewById(R.id.playprogbutt);
			parent.playButton.reset();
			parent.playButton.startSpinning();
			parent.playSample(parent.defaultText);
		}
	}
}
