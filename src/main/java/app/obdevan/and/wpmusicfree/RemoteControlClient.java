package app.obdevan.and.wpmusicfree;

import android.app.PendingIntent;

import java.lang.reflect.Method;

/**
 * Lock-screen controls. Wraps the platform remote control client through reflection, so nothing
 * links to it directly. When unsupported, every method does nothing and returns normally.
 */
public final class RemoteControlClient {
    static boolean supported = false;
    private static Class clientClass;
    private static Method setPlaybackStateMethod;
    private static Method setTransportControlFlagsMethod;
    private static Method editMetadataMethod;
    private Object client;

    static {
        try {
            clientClass = getClientClass(RemoteControlClient.class.getClassLoader());
            setPlaybackStateMethod = clientClass.getMethod("setPlaybackState", new Class[]{Integer.TYPE});
            setTransportControlFlagsMethod = clientClass.getMethod("setTransportControlFlags", new Class[]{Integer.TYPE});
            editMetadataMethod = clientClass.getMethod("editMetadata", new Class[]{Boolean.TYPE});
            supported = true;
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e2) {
        } catch (IllegalArgumentException e3) {
        } catch (SecurityException e4) {
        }
    }

    static Class getClientClass(ClassLoader loader) throws ClassNotFoundException {
        return loader.loadClass("android.media.RemoteControlClient");
    }

    /**
     * @param mediaButtonIntent
     *            the broadcast the lock-screen buttons send, aimed at the media button receiver
     */
    RemoteControlClient(PendingIntent mediaButtonIntent) {
        if (supported) {
            try {
                this.client = clientClass.getConstructor(new Class[]{PendingIntent.class}).newInstance(new Object[]{mediaButtonIntent});
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
    }

    /**
     * The wrapped platform client, which is what gets registered with the audio manager.
     */
    final Object getClient() {
        return this.client;
    }

    /**
     * Offers play, pause, stop, previous and next on the lock screen. 189 is FLAG_KEY_MEDIA_PREVIOUS
     * (1) | PLAY (4) | PLAY_PAUSE (8) | PAUSE (16) | STOP (32) | NEXT (128).
     */
    final void initialize() {
        if (supported) {
            try {
                setTransportControlFlagsMethod.invoke(this.client, new Object[]{Integer.valueOf(189)});
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
    }

    /**
     * 1 is PLAYSTATE_STOPPED, 2 PAUSED and 3 PLAYING.
     */
    final void setPlaybackState(int state) {
        if (supported) {
            try {
                setPlaybackStateMethod.invoke(this.client, new Object[]{Integer.valueOf(state)});
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
    }

    /**
     * Starts an edit from empty metadata; the puts made on the editor take effect on apply().
     */
    final RemoteMetadataEditor editMetadata() {
        Object editor = null;
        if (supported) {
            try {
                editor = editMetadataMethod.invoke(this.client, new Object[]{Boolean.TRUE});
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        return new RemoteMetadataEditor(this, editor, (byte) 0);
    }
}
