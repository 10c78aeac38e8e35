package app.obdevan.and.wpmusicfree;

/**
 * Edition of this build. 1 is the free edition; 3 is the edition with the video podcast panels.
 */
public final class Build {
	public static final int APP_MODE = 1;

	private Build() {
	}
}
