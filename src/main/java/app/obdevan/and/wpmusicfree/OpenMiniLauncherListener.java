/*
 * Starts the MiniLauncher activity on every click, with the intent built from the application
 * context.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class OpenMiniLauncherListener
    implements android.view.View.OnClickListener
{
    final PlayerActivity activity;

    OpenMiniLauncherListener(PlayerActivity playeractivity)
    {
        activity = playeractivity;
    }

    public final void onClick(View view)
    {
        activity.startActivity(new Intent(activity.getApplicationContext(), MiniLauncher.class));
    }
}
