package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens LocationSelector to pick the folder of the movie videos; the chosen path is saved under
 * "editmovies0" and shown again in onResume.
 */
final class EditVideosClickListener implements View.OnClickListener

{
	final SettingsActivity activity;
	
	EditVideosClickListener(SettingsActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onClick(View v)
	{
		final Intent intent = new Intent(activity.getApplicationContext(), LocationSelector.class);
		final Bundle bundle = new Bundle();
		bundle.putString("which", activity.getString(R.string.movie_videos_location));
		bundle.putString("prefkey", "editmovies0");
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
