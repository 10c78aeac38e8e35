/*
 * Counts down one minute in one-second ticks. Each tick refreshes the position text and the
 * play/pause button from home.playbackService, and home.progressTimer is started when the minute
 * ends.
 */
package app.obdevan.and.wpmusicfree;

import android.os.CountDownTimer;

final class NowPlayingTimer extends CountDownTimer{
	private final MainHome home;

	NowPlayingTimer(final MainHome home){
		super(60000L,1000L);
		this.home = home;
	}
	
	@Override
	public final void onFinish() {
        home.progressTimer.start();
	}

	@Override
	public final void onTick(final long millisUntilFinished) {
        if(home.playbackService != null && home.playbackService.isPrepared()){
            switch(home.playbackService.getSourceType()){
                case 2: // online stream: no position shown
                    home.trackTime.setText("");
                    break;
                default:
                    // The formatted position shows only while playing; the text is blank when
                    // paused.
                    home.trackTime.setText(home.playbackService.isPlaying() ? MusicInfoUtils.formatDuration(home.playbackService.getPosition()) : "");
                    break;
            }
            home.playPauseButton.setPlaying(!home.playbackService.isPlaying());
        }
	}

}
