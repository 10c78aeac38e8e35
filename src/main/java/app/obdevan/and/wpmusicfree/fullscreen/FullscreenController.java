/*
 * Holds the state shared by all fullscreen controllers and the toggle logic, and picks a concrete
 * controller by platform level. Callers get one through create, call setup once, then drive it
 * with show, hide or toggle. Subclasses report changes through the protected listener, which is
 * never null: both the constructor and setListener fall back to one shared no-op listener.
 */
package app.obdevan.and.wpmusicfree.fullscreen;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Base class for fullscreen controllers.
 */
public abstract class FullscreenController {

    private static final FullscreenListener noOpListener = new NoOpFullscreenListener();
    protected final Activity activity;
    protected final View view;
    protected final int flags;
    protected FullscreenListener listener;

    protected FullscreenController(Activity activity, View view, int flags) {
        listener = noOpListener;
        this.activity = activity;
        this.view = view;
        this.flags = flags;
    }

    /**
     * Returns a SystemUiFullscreenController on API 11 (Honeycomb) and newer, otherwise a
     * LegacyFullscreenController; both get the same flags.
     */
    public final static FullscreenController create(Activity activity, View contentView, int flags) {
        return (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ?
                new SystemUiFullscreenController(activity, contentView, flags) :
                new LegacyFullscreenController(activity,contentView, flags)
        );
    }

    public abstract void setup();

    public abstract boolean isShown();

    public abstract void show();

    public abstract void hide();

    public final void toggle() {
        if (isShown())
            hide();
        else
            show();
    }

    public final void setListener(final FullscreenListener listener) {
        this.listener = ((listener == null) ? noOpListener : listener);
    }
}
