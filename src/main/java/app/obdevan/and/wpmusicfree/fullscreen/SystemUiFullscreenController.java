/*
 * Switches fullscreen through the view's system UI visibility flags. The constructor derives the
 * show and hide flag sets once from the controller flags. hide and show only request a visibility.
 * The shown field changes later, when the SystemUiVisibilityHandler registered in setup receives
 * the resulting change, so without setup isShown stays true.
 */
package app.obdevan.and.wpmusicfree.fullscreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;

/**
 * Toggles fullscreen state using system UI flags.
 */
@TargetApi(11)
public final class SystemUiFullscreenController extends LegacyFullscreenController {

    private final View.OnSystemUiVisibilityChangeListener visibilityListener =
            new SystemUiVisibilityHandler(this);
    /**
     * Package-visible so the handler can reapply showFlags, read the mask and set shown; this
     * shown field, not the parent's, is what isShown returns.
     */
    int showFlags = 0;
    boolean shown = true;
    private int hideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
    int fullscreenMask = View.SYSTEM_UI_FLAG_LOW_PROFILE;

    protected SystemUiFullscreenController(Activity activity, View view, int flags) {
        super(activity, view, flags);

        // Example: flags 2 gives showFlags LAYOUT_FULLSCREEN | LAYOUT_HIDE_NAVIGATION and adds
        // FULLSCREEN and HIDE_NAVIGATION to hideFlags, because 2 also matches the mask 6 below.
        if((flags & 2) != 0) {
            showFlags = showFlags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            hideFlags = (hideFlags |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        if((flags & 6) != 0) {
            showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            hideFlags = (hideFlags | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            fullscreenMask |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }

    @Override
    public final void setup() {
        view.setOnSystemUiVisibilityChangeListener(visibilityListener);
    }

    @Override
    public final void hide() {
        view.setSystemUiVisibility(hideFlags);
    }

    @Override
    public final void show() {
        view.setSystemUiVisibility(showFlags);
    }


    @Override
    public final boolean isShown() {
        return shown;
    }
}
