/*
 * Callback that ignores its Resources payload and always returns the boolean it was built with,
 * boxed; a payload of another type fails the cast.
 */
package app.diacritics;

import android.content.res.Resources;

import callbacks.ValueCallback;

public final class ConstantResultCallback implements ValueCallback {
    public final boolean value;

    public ConstantResultCallback(boolean value) {
        this.value = value;
    }

    @Override
    public final Object invoke(Object payload) {
        Resources resources = (Resources) payload;
        return value;
    }
}
