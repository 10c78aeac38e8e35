/*
 * Wraps a platform metadata editor object and calls its methods through reflection to set string,
 * bitmap and duration values before applying them. The constructor resolves putString, putBitmap,
 * putLong, clear and apply on the editor's runtime class. Each put method returns this, so calls
 * chain before apply. When RemoteControlClient.supported is false, every method does nothing and
 * the editor may be null.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;

import java.lang.reflect.Method;

public final class RemoteMetadataEditor {
    final RemoteControlClient owner;
    private Object editor;
    private Method putStringMethod;
    private Method putBitmapMethod;
    private Method putLongMethod;
    private Method clearMethod;
    private Method applyMethod;

    private RemoteMetadataEditor(RemoteControlClient owner, Object e) {
        this.owner = owner;
        // With the API present, a null editor is rejected at once, since every later call would
        // invoke on it.
        if (RemoteControlClient.supported && e == null) {
            throw new IllegalArgumentException("Remote Control API's exist, should not be given a null MetadataEditor");
        } else if (RemoteControlClient.supported) {
            Class c = e.getClass();
            try {
                this.putStringMethod = c.getMethod("putString", new Class[]{Integer.TYPE, String.class});
                this.putBitmapMethod = c.getMethod("putBitmap", new Class[]{Integer.TYPE, Bitmap.class});
                this.putLongMethod = c.getMethod("putLong", new Class[]{Integer.TYPE, Long.TYPE});
                this.clearMethod = c.getMethod("clear", new Class[0]);
                this.applyMethod = c.getMethod("apply", new Class[0]);
            } catch (Exception ex) {
                // A missing method is rethrown unchecked, so construction fails instead of a later
                // put.
                throw new RuntimeException(ex.getMessage(), ex);
            }
        }
        this.editor = e;
    }

    /**
     * The byte argument is ignored; this only exposes the private constructor.
     */
    RemoteMetadataEditor(RemoteControlClient owner, Object e, byte unused) {
        this(owner, e);
    }

    /**
     * key is passed unchanged to the editor's putString.
     */
    public final RemoteMetadataEditor putString(int key, String newValue) {
        if (RemoteControlClient.supported) {
            try {
                this.putStringMethod.invoke(this.editor, new Object[]{Integer.valueOf(key), newValue});
            } catch (Exception e) {
                // Reflection failures, including exceptions thrown inside the editor, surface as
                // RuntimeException with the original as cause.
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        return this;
    }

    public final RemoteMetadataEditor putBitmap(Bitmap b) {
        if (RemoteControlClient.supported) {
            try {
                // 100 is the artwork bitmap key
                this.putBitmapMethod.invoke(this.editor, new Object[]{Integer.valueOf(100), b});
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        return this;
    }

    public final RemoteMetadataEditor putLong(long l) {
        if (RemoteControlClient.supported) {
            try {
                // 9 is the duration metadata key
                this.putLongMethod.invoke(this.editor, new Object[]{Integer.valueOf(9), Long.valueOf(l)});
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        return this;
    }

    /**
     * apply returns nothing, so it ends a chain such as putString(k, s).putLong(d).apply().
     */
    public final void apply() {
        if (RemoteControlClient.supported) {
            try {
                this.applyMethod.invoke(this.editor, new Object[0]);
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
    }
}
