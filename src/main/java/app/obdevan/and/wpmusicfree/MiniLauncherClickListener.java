/*
 * Opens MiniLauncher from the podcast screen, building the intent with the application context.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class MiniLauncherClickListener implements View.OnClickListener {
    MiniLauncherClickListener(PodcastActivity a) {
        activity = a;
    }

    public final void onClick(View v) {
        activity.startActivity(new Intent(activity.getApplicationContext(), MiniLauncher.class));
    }

    final PodcastActivity activity;
}
