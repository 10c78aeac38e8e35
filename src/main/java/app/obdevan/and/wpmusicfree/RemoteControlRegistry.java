/*
 * Registers a remote control client with AudioManager through reflection, so the class still loads
 * where that API is absent.
 */
package app.obdevan.and.wpmusicfree;

import android.media.AudioManager;

import java.lang.reflect.Method;

public class RemoteControlRegistry {
    private static Method registerMethod;
    private static Method unregisterMethod;
    private static boolean supported = false;

    static {
        try {
            Class amclass = AudioManager.class;
            Class rccclass = RemoteControlClient.getClientClass(RemoteControlRegistry.class.getClassLoader());
            registerMethod = amclass.getMethod("registerRemoteControlClient", new Class[]{rccclass});
            unregisterMethod = AudioManager.class.getMethod("unregisterRemoteControlClient", new Class[]{rccclass});
            supported = true;
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e2) {
        } catch (IllegalArgumentException e3) {
        } catch (SecurityException e4) {
        }
    }

    /**
     * Does nothing when unsupported, and errors from the reflective call are swallowed.
     */
    public static void registerClient(AudioManager am, RemoteControlClient rcc) {
        if (supported) {
            try {
                registerMethod.invoke(am, new Object[]{rcc.getClient()});
            } catch (Exception e) {
            }
        }
    }
}
