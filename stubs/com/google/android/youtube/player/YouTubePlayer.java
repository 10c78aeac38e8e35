// Stand-in for the video player API's player: setPlayerStateChangeListener, cueVideo, play and
// pause, with the API's provider, listener and error-reason types nested in it.
package com.google.android.youtube.player;

public interface YouTubePlayer {

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	void cueVideo(String videoId);

	void play();

	void pause();

	/** initialize(developerKey, listener) hands a player to the listener. */
	interface Provider {

		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {

		void onInitializationFailure(YouTubeInitializationResult result);

		void onInitializationSuccess(YouTubePlayer player, boolean wasRestored);
	}

	interface PlayerStateChangeListener {

		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	enum ErrorReason {
		UNEXPECTED_SERVICE_DISCONNECTION
	}
}
