package com.taltelio.android.wp7ui.widget;

import android.content.Intent;
import android.view.View;

import app.obdevan.and.wpmusicfree.SearchActivity;

/**
* Click listeners use <code>onClick()</code> to implement actions.
* In this case, when the search button inside the Jump action view
* is clicked, we launch the search screen and dismiss the jump view.
*/
final class SearchClickListener implements View.OnClickListener
{
    final WPJumpView jumper;

    SearchClickListener(final WPJumpView jumper) {
            this.jumper = jumper;
    }

    @Override
    public final void onClick(final View b) {
            // Launch the search activity.
            Intent i = new Intent(jumper.context.getApplicationContext(), SearchActivity.class);
            // NEW_TASK lets startActivity succeed when the context is not an Activity; the intent
            // uses the application context.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            jumper.context.startActivity(i);
            // Animate out.
            jumper.animateOut();
    }
}
