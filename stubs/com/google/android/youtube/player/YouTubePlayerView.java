// Stand-in for the video player API's player view: an empty ViewGroup whose initialisation always
// succeeds and hands over a player that plays nothing.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

	private YouTubePlayer player;

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Reports success with this view's player; the second argument tells whether the player was
	 * restored, which is true from the second call on.
	 */
	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		boolean restored = player != null;
		if (player == null)
			player = new StandInPlayer();
		listener.onInitializationSuccess(player, restored);
	}

	/** The player handed out: cueing reports loading and loaded, play reports the start. */
	private static final class StandInPlayer implements YouTubePlayer {
		private PlayerStateChangeListener stateListener;
		private String cuedId;
		private boolean playing;

		@Override
		public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
			stateListener = listener;
		}

		@Override
		public void cueVideo(String videoId) {
			cuedId = videoId;
			playing = false;
			if (stateListener != null) {
				stateListener.onLoading();
				stateListener.onLoaded(videoId);
			}
		}

		@Override
		public void play() {
			if (cuedId != null && !playing) {
				playing = true;
				if (stateListener != null)
					stateListener.onVideoStarted();
			}
		}

		@Override
		public void pause() {
			playing = false;
		}
	}
}
