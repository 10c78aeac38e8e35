/*
 * Ignores every change; used as the default listener so calls need no null check.
 */
package app.obdevan.and.wpmusicfree.fullscreen;

final class NoOpFullscreenListener
        implements FullscreenListener {

    @Override
    public final void onFullscreenChanged(boolean fullscreen) {
    }
}
