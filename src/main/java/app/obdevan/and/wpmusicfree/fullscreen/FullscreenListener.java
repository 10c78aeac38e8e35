package app.obdevan.and.wpmusicfree.fullscreen;

/**
 * Listener used for listening to changes in
 * fullscreen state.
 */
public interface FullscreenListener {

    /**
     * Implement to update UI when state changes.
     *
     * @param fullscreen new state.
     */
    public abstract void onFullscreenChanged(boolean fullscreen);
}
