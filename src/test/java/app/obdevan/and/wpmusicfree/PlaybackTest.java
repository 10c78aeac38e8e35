/*
 * Drives the running PlaybackService from outside its screens, through notification buttons,
 * broadcasts of the app's action strings, media-button key events, the lock-screen client, phone,
 * headset and audio-focus events, storage eject and mount, and the binder of ExposedService. Most
 * tests begin with playing(), which queues the sample library in id order and plays from the first
 * track, so "Tidewater" is the current title and "Lighthouse" the next. The exposed-service test
 * starts the service with nothing queued instead. Broadcasts and clicks are followed by idle(), so
 * the main looper delivers them before the assertions read the service.
 */
package app.obdevan.and.wpmusicfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The playback service, its controls from outside the screens, and its receivers. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest extends PlaybackArea {

	/**
	 * Command actions are this prefix plus a verb such as "next", "togglepause" or "cyclerepeat";
	 * the sticky SERVICECHANGE broadcast uses the same prefix.
	 */
	private static final String ACTION = "app.obdevan.and.wpmusicfree.";
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Down time and event time are both set to the given time, so a test controls the gaps between
	 * presses through the numbers it passes. The idle() lets the receiver handle each key before
	 * the next one is sent.
	 */
	private void key(int code, int action, long time) {
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(time, time, action, code, 0)));
		idle();
	}

	@Test
	public void playsInTheBackgroundFromTheNotificationAndKeepsTheQueue() throws Exception {
		playing();
		// The notification's big content view is inflated into a throwaway FrameLayout, so its
		// views can be looked up and clicked like those on the device.
		View notification = shadowOf(service).getLastForegroundNotification().bigContentView.apply(app, new FrameLayout(app));
		assertEquals("Tidewater", ((TextView) notification.findViewById(R.id.track)).getText().toString());
		notification.findViewById(R.id.next).performClick();
		idle();
		assertEquals("Lighthouse", service.getCurrentTitle());
		assertTrue(service.isPlaying());
		// The play button toggles: the service was playing before this click and is paused after
		// it.
		notification.findViewById(R.id.play).performClick();
		idle();
		assertFalse(service.isPlaying());
		// The 3000 ms position is set while paused, so the restarted service has to bring back
		// this exact value.
		service.seekToPosition(3000);
		idle();

		// Destroying the service and building a new one mimics a fresh start. The new instance
		// must restore all 10 queued entries, the second track and the saved position without any
		// screen binding to it.
		service.onDestroy();
		PlaybackService restarted = Robolectric.buildService(PlaybackService.class).create().get();
		idle();
		assertEquals(10, restarted.getQueueIds().length);
		assertEquals("Lighthouse", restarted.getCurrentTitle());
		assertEquals(3000, restarted.getPosition());
		// Nothing binds or sends a command: the service stops itself after 6 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertTrue(shadowOf(restarted).isStoppedBySelf());
	}

	@Test
	public void repeatShuffleAndLibraryShuffle() throws Exception {
		playing();
		// Two cycles from the starting mode give 1. A third gives 0, and in the last test one
		// cycle from the start gives 2, so the cycle runs 0, 2, 1, 0.
		app.sendBroadcast(new Intent(ACTION + "cyclerepeat"));
		app.sendBroadcast(new Intent(ACTION + "cyclerepeat"));
		idle();
		assertEquals(1, service.getRepeatMode());
		// 6500 ms passes the end of the 6000 ms first track. With repeat mode 1 the same track
		// starts again and keeps playing. After the switch to mode 0, the same wait moves on to
		// "Lighthouse".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
		assertEquals("Tidewater", service.getCurrentTitle());
		assertTrue(service.isPlaying());
		app.sendBroadcast(new Intent(ACTION + "cyclerepeat"));
		idle();
		assertEquals(0, service.getRepeatMode());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
		assertEquals("Lighthouse", service.getCurrentTitle());

		app.sendBroadcast(new Intent(ACTION + "toggleshuffle"));
		app.sendBroadcast(new Intent(ACTION + "next"));
		idle();
		assertEquals(1, service.getShuffleMode());
		// Only a position past 1 is required, since the test does not pin which entry shuffle
		// picks.
		assertTrue(service.getQueuePosition() > 1);

		// The long press of the headset button opens the library screen with "autoshuffle".
		Robolectric.buildActivity(Main.class, new Intent(app, Main.class).putExtra("autoshuffle", "true")).setup();
		idle();
		// Opening Main with "autoshuffle" switches to shuffle mode 2, refills the queue with at
		// least 7 entries and keeps playing.
		assertEquals(2, service.getShuffleMode());
		assertTrue(service.getQueueIds().length >= 7);
		assertTrue(service.isPlaying());
	}

	@Test
	public void lockScreenShowsTheTrackAndItsButtonsControlPlayback() throws Exception {
		playing();
		Object client = service.remoteControl.getClient();
		// State and metadata are read through reflection from the client's private fields. In the
		// framework's remote-control constants, state 3 is playing, 2 is paused and metadata key 7
		// is the title.
		assertEquals(3, (int) ReflectionHelpers.getField(client, "mPlaybackState"));
		assertEquals("Tidewater", ((Bundle) ReflectionHelpers.getField(client, "mMetadata")).getString("7"));
		app.sendBroadcast(new Intent(ACTION + "togglepause"));
		idle();
		assertEquals(2, (int) ReflectionHelpers.getField(client, "mPlaybackState"));

		// Sending the client's media-button intent with a NEXT key event acts like the lock-screen
		// next button. Both the service and the client's metadata must follow to the second track.
		PendingIntent button = ReflectionHelpers.getField(client, "mRcMediaIntent");
		button.send(app, 0, new Intent().putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0)));
		idle();
		assertEquals("Lighthouse", service.getCurrentTitle());
		assertEquals("Lighthouse", ((Bundle) ReflectionHelpers.getField(client, "mMetadata")).getString("7"));
	}

	@Test
	public void pausesForCallsUnplugAndFocusLoss() throws Exception {
		playing();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing pauses, and returning to idle resumes, so the service tells a pause for a call
		// apart from a pause by the user.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		idle();
		assertFalse(service.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		idle();
		assertTrue(service.isPlaying());

		// The unplug handling is turned on through the "headset_check" preference. A plug state of
		// 0 pauses and 1 resumes.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("headset_check", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		idle();
		assertFalse(service.isPlaying());
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		idle();
		assertTrue(service.isPlaying());

		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The listener of the last focus request is called directly with a permanent loss, which
		// must pause.
		shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		idle();
		assertFalse(service.isPlaying());
	}

	@Test
	public void mediaKeysAndHeadsetButton() throws Exception {
		playing();
		// Each key is sent as a down and an up, as a real button would send it. NEXT acts once
		// across the pair.
		key(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_DOWN, 1000);
		key(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_UP, 1050);
		assertEquals("Lighthouse", service.getCurrentTitle());
		key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_DOWN, 2000);
		key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_UP, 2050);
		assertFalse(service.isPlaying());
		// Two presses of the hook within 300 ms: the second one skips.
		key(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.ACTION_DOWN, 5000);
		key(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.ACTION_UP, 5050);
		key(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.ACTION_DOWN, 5200);
		key(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.ACTION_UP, 5250);
		// The down times 5000 and 5200 are 200 ms apart, inside the 300 ms window. The pair skips
		// past "Lighthouse" and also leaves playback running after the pause above.
		assertEquals("First Light", service.getCurrentTitle());
		assertTrue(service.isPlaying());
		// Held for more than a second: the library opens to shuffle it.
		key(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.ACTION_DOWN, 9000);
		// A repeated DOWN 1500 ms after the first marks the hold past one second. The library is
		// started through the application, so it is read from the application's shadow.
		key(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.ACTION_DOWN, 10500);
		key(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.ACTION_UP, 10600);
		Intent library = shadowOf(app).getNextStartedActivity();
		assertEquals(Main.class.getName(), library.getComponent().getClassName());
		assertEquals("true", library.getStringExtra("autoshuffle"));
	}

	@Test
	public void ejectSavesTheQueueAndMountRestoresIt() throws Exception {
		playing();
		// Moving to the second track first lets the restore after mounting be checked against
		// "Lighthouse" rather than the default first entry.
		service.skipToNext(true);
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		idle();
		// Ejecting the storage closes the open player, stops playback and clears the current title
		// to an empty string. Mounting reloads the saved 10-entry queue at the same track.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///mnt/sdcard")));
		idle();
		assertTrue(player.isFinishing());
		assertFalse(service.isPlaying());
		assertEquals("", service.getCurrentTitle());
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/sdcard")));
		idle();
		assertEquals(10, service.getQueueIds().length);
		assertEquals("Lighthouse", service.getCurrentTitle());
	}

	/**
	 * A raw binder transaction in the form an AIDL stub reads: the interface token first, then the
	 * code. The reply is rewound and readException rethrows any exception the other side wrote
	 * before the caller reads the result.
	 */
	private static Parcel call(IBinder binder, int code) throws Exception {
		Parcel data = Parcel.obtain(), reply = Parcel.obtain();
		data.writeInterfaceToken("app.musicdev.and.wpmusicfree.IMediaPlaybackService");
		binder.transact(code, data, reply, 0);
		reply.setDataPosition(0);
		reply.readException();
		return reply;
	}

	@Test
	public void exposedServiceControlsPlaybackForOtherApps() throws Exception {
		start(host.SampleMusic.LIBRARY);
		// The binder comes straight from onBind. Since start() queues nothing, code 11 first
		// answers an empty long array.
		IBinder binder = Robolectric.buildService(ExposedService.class).create().get().onBind(new Intent());
		idle();
		assertEquals(0, call(binder, 11).createLongArray().length);
		MusicUtils.playAll(service, ids("_id"), 0);
		idle();
		// With the library queued, codes 7, 8 and 10 answer the first track's title, album and
		// artist, code 9 its 6000 ms length and code 11 the same ids as the media store in id
		// order.
		assertEquals("Tidewater", call(binder, 7).readString());
		assertEquals("Harbour", call(binder, 8).readString());
		assertEquals("Aurora Lane", call(binder, 10).readString());
		assertEquals(6000, call(binder, 9).readLong());
		assertArrayEquals(ids("_id"), call(binder, 11).createLongArray());
		// After code 2, codes 12 and 1 both answer 1. Code 4 turns code 1's answer to 0, and code
		// 3 turns it back to 1.
		call(binder, 2);
		assertEquals(1, call(binder, 12).readInt());
		assertEquals(1, call(binder, 1).readInt());
		call(binder, 4);
		assertEquals(0, call(binder, 1).readInt());
		call(binder, 3);
		assertEquals(1, call(binder, 1).readInt());
	}

	@Test
	public void announcesTracksAndTakesStartCommands() throws Exception {
		playing();
		// The app's broadcast list keeps every broadcast in order, so reducing to the last one
		// gives the announcement of the current track.
		Intent meta = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.android.music.metachanged".equals(i.getAction())).reduce((a, b) -> b).get();
		assertEquals("Tidewater", meta.getStringExtra("track"));
		assertEquals("Aurora Lane", meta.getStringExtra("artist"));
		assertEquals("Harbour", meta.getStringExtra("album"));
		// Registering a null receiver returns the current sticky SERVICECHANGE intent. This reads
		// the last title the service announced without listening for it.
		assertEquals("Tidewater", app.registerReceiver(null, new IntentFilter(ACTION + "SERVICECHANGE")).getStringExtra("title"));

		// onStartCommand is called directly, and the assertions follow without idle(), so each
		// command takes effect within the call. The start ids 2 to 5 only differ from one another.
		service.onStartCommand(new Intent(ACTION + "next"), 0, 2);
		assertEquals("Lighthouse", app.registerReceiver(null, new IntentFilter(ACTION + "SERVICECHANGE")).getStringExtra("title"));
		service.onStartCommand(new Intent(ACTION + "togglepause"), 0, 3);
		assertFalse(service.isPlaying());
		service.onStartCommand(new Intent(ACTION + "cyclerepeat"), 0, 4);
		// From the starting mode 0, one cycle gives repeat mode 2.
		assertEquals(2, service.getRepeatMode());
		service.onStartCommand(new Intent(ACTION + "previous"), 0, 5);
		assertEquals("Tidewater", service.getCurrentTitle());
	}
}
