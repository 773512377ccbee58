/*
 * The app's small helpers under an obfuscated name in a library package: string building (r),
 * debug logging (u, v, w), a Canvas over a new bitmap (f) and the process halt of the signature
 * guards (g: ends the process, as kotlin.system.exitProcess does).
 */
package androidx.core.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

public final class d_2 {
    private static final String TAG = "AppLog";

    private d_2() {
    }

    /** Halts the process with status; the returned error is thrown only if the halt returns. */
    public static RuntimeException g(int status, String message) {
        System.exit(status);
        return new RuntimeException(message);
    }

    public static StringBuilder r(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static Canvas f(Bitmap bitmap, String expression, Bitmap target) {
        if (bitmap == null) throw new NullPointerException(expression + " must not be null");
        return new Canvas(target);
    }

    public static void u(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void v(StringBuilder builder, String text, Object unused) {
        Log.d(TAG, builder.append(text).toString());
    }

    public static void w(Throwable error, StringBuilder builder, Object unused) {
        Log.w(TAG, builder.append(error == null ? null : error.getMessage()).toString(), error);
    }
}
