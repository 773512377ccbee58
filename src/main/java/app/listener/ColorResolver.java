/*
 * Static pass-throughs with no state of their own; each returns whatever the ContextCompat call of
 * the same name gives.
 */
package app.listener;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resource and permission look-ups of the app, handed on to ContextCompat.
 */
public final class ColorResolver {
    /**
     * Private, so only the static methods are used.
     */
    private ColorResolver() {
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
