/*
 * Base for YouTube player screens. Subclasses supply the player view; a failed initialisation
 * shows the library's recovery dialog if the user can fix it, otherwise a toast. Returning with
 * request code 1 initialises the player again.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener
{

	protected abstract YouTubePlayer.Provider getPlayer();

	@Override
	public final void onInitializationFailure(YouTubeInitializationResult errorReason) {
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this).show();
		} else {
			Toast.makeText(this,"ERROR",Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent retrievedIntent) {
		// The retry runs whatever the resultCode is, so a cancelled recovery also triggers a new
		// initialisation.
		if (requestCode == RECOVERY_REQUEST) {
				getPlayer().initialize("YOUR_YOUTUBE_API_KEY", this);
		}
	}

	private static final int RECOVERY_REQUEST = 1;


}
