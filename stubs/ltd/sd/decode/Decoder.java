/*
 * Stand-in for the maker's native string decoder (ltd.sd.decode.Decoder, a JNI library that is not
 * available). It reports that no native library is loaded and decodes nothing: the app's own
 * fallbacks run (EntityDbHelper.decodeString returns its origin).
 */
package ltd.sd.decode;

import android.content.res.AssetManager;

public final class Decoder {
    /** Whether the native library is loaded: never, here. */
    public static final boolean isLoaded = false;
    /** Same flag under its short name (SplashActivity). */
    public static final boolean a = false;

    private Decoder() {
    }

    public static byte[] decodeBytesNative(String origin, String src) {
        throw new UnsupportedOperationException("native decoder not loaded");
    }

    public static String readFileNative(String path) {
        throw new UnsupportedOperationException("native decoder not loaded");
    }

    public static String getAllJsonNative(AssetManager assetManager, String fileName) {
        throw new UnsupportedOperationException("native decoder not loaded");
    }
}
