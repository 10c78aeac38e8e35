/*
 * Turns headset and media button key broadcasts into the app's own command broadcasts, and relays
 * the audio becoming noisy broadcast as its own noisy command. The static fields hold state
 * between separate broadcasts: when the last press started and whether a key is still held. A
 * headset hook pressed twice within 300 ms becomes next. Holding play/pause for over a second
 * posts message 1 to pauseHandler, and releasing the key removes it.
 */
package app.obdevan.and.wpmusicfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;

public class MediaButtonIntentReceiver extends BroadcastReceiver {

	/**
	 * Event time of the last first press, in the uptime clock of KeyEvent; 0 means no press to
	 * compare with.
	 */
	private static long lastPressTime = 0;
	/**
	 * True between a key's first ACTION_DOWN and its release, so repeated down events while held
	 * are not sent again.
	 */
	private static boolean pressInProgress = false;
	static boolean broadcastHandled=false;
	
	private static final Handler pauseHandler = new AutoShuffleHandler();
	
	// Set once a long press has opened the library, so the held key opens it only once.
	static void markBroadcastHandled() {
		broadcastHandled = true;
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		KeyEvent event;
		if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {

			/* extract key event from intent */
			event = (KeyEvent) intent
					.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

			if (event != null) {
				int keycode = event.getKeyCode();
				int action = event.getAction();
				long eventtime = event.getEventTime();

				/* dispatch playback commands by key code */
				String command = null;
				switch (keycode) {
				case KeyEvent.KEYCODE_HEADSETHOOK:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					command = "app.obdevan.and.wpmusicfree.togglepause";
					break;
				case KeyEvent.KEYCODE_MEDIA_STOP:
					command = "app.obdevan.and.wpmusicfree.stop";
					break;
				case KeyEvent.KEYCODE_MEDIA_NEXT:
					command = "app.obdevan.and.wpmusicfree.next";
					break;
				case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
					command = "app.obdevan.and.wpmusicfree.previous";
					break;
				default:
					break;
				}

				// The separate play and pause key codes only exist from Honeycomb, so older
				// devices never map them.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

					switch (keycode) {
					case KeyEvent.KEYCODE_MEDIA_PLAY:
						command = "app.obdevan.and.wpmusicfree.play";
						break;
					case KeyEvent.KEYCODE_MEDIA_PAUSE:
						command = "app.obdevan.and.wpmusicfree.pause";
						break;
					default:
						break;
					}
				}
				if (command != null) {
					if (action == KeyEvent.ACTION_DOWN) {
						// Repeat down while held: for play/pause, 1500 ms after the first press
						// gives 1500 > 1000 and posts message 1; each later repeat posts again.
						if (pressInProgress) {
							if ("app.obdevan.and.wpmusicfree.togglepause"
									.equals(command) && lastPressTime != 0) {
								long duration = eventtime - lastPressTime;
								if (duration > 1000) {
									// long press
									pauseHandler.sendMessage(pauseHandler
											.obtainMessage(
													1,
													context));
								}
							}
						} else {
							// Second hook press within 300 ms: first at 5000 ms, second at 5200 ms
							// gives 200, so next is sent instead of toggle. lastPressTime is reset
							// to 0 so a third quick press does not chain, and a long press after
							// it finds 0 and posts nothing.
							if (keycode == KeyEvent.KEYCODE_HEADSETHOOK
									&& (eventtime - lastPressTime < 300)) {
								command = "app.obdevan.and.wpmusicfree.next";
								lastPressTime = 0;
							} else {
								lastPressTime = eventtime;
							}
							context.sendBroadcast(new Intent(command));
							broadcastHandled=false;
							pressInProgress = true;
						}


					} else {
						// Any non-down action ends the press and drops a long-press message not
						// yet handled.
						pauseHandler
								.removeMessages(1);
						pressInProgress = false;
					}
					
					// Stops lower-priority receivers of an ordered broadcast from also acting on a
					// key this receiver mapped.
					if (isOrderedBroadcast()) {
						abortBroadcast();
					}
				}
			}
		} else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intentAction)) {
			context.sendBroadcast(new Intent("app.obdevan.and.wpmusicfree.noisy"));
		}
	}
	
	
}
