/*
 * Hands the bound playback service to the settings screen: on connect it stores the service,
 * starts the status timer, sets up audio effects and listens for service-change broadcasts; on
 * disconnect it clears the service and connection fields.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Once the service is bound, the effect controls it supports are set up.
 */
final class MusicServiceConnection implements ServiceConnection {
	final SettingsActivity activity;

	MusicServiceConnection(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		// The binder must be a PlaybackBinder, or this cast throws.
		activity.playbackService = ((PlaybackBinder) binder).getService();
		activity.hideStatusTimer.start();
		SettingsActivity.initAudioEffects(activity);
		// Registered on every connect.
		activity.registerReceiver(activity.playbackReceiver, new IntentFilter(
				"app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.playbackService = null;
		activity.playbackConnection = null;
	}
}
