// Stand-in for the video player API's player view: an empty ViewGroup whose initialisation always
// succeeds and hands over a player that plays nothing.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements j {

	private f player;

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * initialize(developerKey, listener): reports success with this view's player; the second
	 * argument tells whether the player was restored, which is true from the second call on.
	 */
	@Override
	public void a(String developerKey, h listener) {
		boolean restored = player != null;
		if (player == null)
			player = new StandInPlayer();
		listener.a(player, restored);
	}

	/** The player handed out: cueing reports loading and loaded, play reports the start. */
	private static final class StandInPlayer implements f {
		private i stateListener;
		private String cuedId;
		private boolean playing;

		@Override
		public void a(i listener) {
			stateListener = listener;
		}

		@Override
		public void a(String videoId) {
			cuedId = videoId;
			playing = false;
			if (stateListener != null) {
				stateListener.a();
				stateListener.a(videoId);
			}
		}

		@Override
		public void b() {
			if (cuedId != null && !playing) {
				playing = true;
				if (stateListener != null)
					stateListener.c();
			}
		}

		@Override
		public void a() {
			playing = false;
		}
	}
}
