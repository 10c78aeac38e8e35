/*
 * Switches fullscreen on older platforms by setting window flags on the activity, and keeps its
 * own shown state. Bit 1 of flags, when set, makes setup skip the layout flags. Bit 2 decides
 * whether hide and show touch FLAG_FULLSCREEN, while the listener is told and shown is updated
 * either way.
 */
package app.obdevan.and.wpmusicfree.fullscreen;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * Fallback fullscreen controller for platform version < 11.
 * Toggles fullscreen by changing window flags.
 */
public class LegacyFullscreenController extends FullscreenController {
    /**
     * Starts true, so the controller counts the bars as visible until hide runs.
     */
    private boolean shown = true;

    protected LegacyFullscreenController(Activity activity, View view, int flags) {
        super(activity, view, flags);
    }

    @Override
    public void setup() {
        if((flags & 1) == 0)
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            );
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    @Override
    public void hide() {
        if((flags & 2) != 0)
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Called even when bit 2 is clear, so a listener hears false although the window flags did
        // not change.
        listener.onFullscreenChanged(false);
        shown = false;
    }

    @Override
    public void show() {
        if((flags & 2) != 0)
            activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        listener.onFullscreenChanged(true);
        shown = true;
    }
}
