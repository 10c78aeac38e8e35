package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens LocationSelector to pick the folder of the music videos; the chosen path is saved under
 * "editmusic0" and shown again in onResume.
 */
final class EditMusicClickListener implements View.OnClickListener

{
	final SettingsActivity activity;
	
	EditMusicClickListener(SettingsActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onClick(View v)
	{
		final Intent intent = new Intent(activity.getApplicationContext(), LocationSelector.class);
		final Bundle bundle = new Bundle();
		bundle.putString("which", activity.getString(R.string.music_videos_location));
		bundle.putString("prefkey", "editmusic0");
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
