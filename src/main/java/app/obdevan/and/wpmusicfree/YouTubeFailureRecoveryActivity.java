package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;

/**
 * Base activity for YouTube playback that re-runs player setup when the RECOVERY_REQUEST result
 * comes back.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements com.google.android.youtube.player.h
{

	protected abstract com.google.android.youtube.player.j getPlayer();

	@Override
	public final void a(com.google.android.youtube.player.c_2 errorReason) {
		if (errorReason.a()) {
			errorReason.a(this).show();
		} else {
			Toast.makeText(this,"ERROR",Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent retrievedIntent) {
		// The result code is ignored, so any return for this request retries setup.
		if (requestCode == RECOVERY_REQUEST) {
				getPlayer().a("YOUR_YOUTUBE_API_KEY", this);
		}
	}

	private static final int RECOVERY_REQUEST = 1;


}
