/*
 * Starts or stops a preview clip for a tapped track row. defaultText records the preview URL now
 * playing, mediaPlayer holds the player and playButton the row's progress button.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

import app.obdevan.customview.PlayProgressButton;

final class TrackPlayClickListener implements View.OnClickListener {
    final RemoteTrackSelected owner;

    TrackPlayClickListener(RemoteTrackSelected owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (this.owner.playButton != null) {
            this.owner.playButton.reset();
            // Clicking the track that is already previewing stops it
            if (this.owner.defaultText == this.owner.trackInfo.tracks[((Integer) v.getTag()).intValue()].previewUrl) {
                this.owner.playButton.reset();
                if (this.owner.mediaPlayer != null) {
                    this.owner.mediaPlayer.release();
                }
                // Stopping releases and drops the player and clears defaultText, so the next tap
                // starts a new preview.
                this.owner.mediaPlayer = null;
                this.owner.defaultText = "";
                return;
            }
        }
        // Any other track replaces the current preview: the old player is released, the new row's
        // button starts spinning and playSample gets the URL.
        this.owner.defaultText = this.owner.trackInfo.tracks[((Integer) v.getTag()).intValue()].previewUrl;
        if (this.owner.mediaPlayer != null) {
            this.owner.mediaPlayer.release();
        }
        this.owner.mediaPlayer = null;
        this.owner.playButton = (PlayProgressButton) v.findViewById(R.id.playprogbutt);
        this.owner.playButton.reset();
        this.owner.playButton.startSpinning();
        this.owner.playSample(this.owner.defaultText);
    }
}
