package app.obdevan.and.wpmusicfree;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

final class MainConnection implements ServiceConnection {
	final Main main;

	MainConnection(Main main) {
		this.main = main;
	}

	@Override
	public final void onServiceConnected(ComponentName classname, IBinder obj) {
		main.playbackService = ((PlaybackBinder) obj).getService();
		main.hideStatusTimer.start();
		// A long press of the headset button opens this screen with "autoshuffle" to shuffle the
		// whole library; the extra is used once.
		if ("true".equals(main.getIntent().getStringExtra("autoshuffle"))) {
			main.getIntent().removeExtra("autoshuffle");
			main.playbackService.setShuffleMode(2);
		}
		// onServiceReady runs after playbackService is set and before the receiver is registered.
		Main.loadAdapters(main);
		main.registerReceiver(main.playbackReceiver,
				new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
	}

	@Override
	public final void onServiceDisconnected(ComponentName classname) {
		main.playbackService = null;
		main.playbackConnection = null;

	}
}
