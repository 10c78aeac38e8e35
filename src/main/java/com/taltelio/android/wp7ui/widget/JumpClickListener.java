package com.taltelio.android.wp7ui.widget;

import android.view.View;

/**
 * Click listeners use <code>onClick()</code> to implement actions.
 * In this case, when the button inside the Jump action view
 * is clicked, we need to remove the overlay and move to the corresponding view.
 */
final class JumpClickListener implements View.OnClickListener
{
    final WPJumpView jumper;

    JumpClickListener(final WPJumpView jumper) {
            this.jumper = jumper;
    }
    
    /**
     * Any click on a view with an id animates the overlay out, whether or not a listener is set.
     */
    @Override
    public final void onClick(final View b) {
            // Ignore views without an id.
            if(b.getId() != View.NO_ID) {
                    // We have to call an interface method
                    // to tell it we clicked.
                    if(jumper.listener != null) {
                            // The dismissal is prepared before the listener hears the selected id.
                            WPJumpView.prepareDismiss(jumper);
                            jumper.listener.onItemSelected(b.getId());
                    }

                    // Run the animation to remove the overlay.
                    jumper.animateOut();
            }
    }
}
