/*
 * The app's hidden-string helper under the name that callers in this package import: the same
 * as decoder.StringDecoder (nothing is decoded while the native Decoder is absent).
 */
package storage;

public final class EntityDbHelper {
    private EntityDbHelper() {
    }

    /** Logs a hidden message (left as given). */
    public static void logMessage(String origin, String src) {
        android.util.Log.d("EntityDbHelper", decoder.StringDecoder.decode(origin, src));
    }

    /** Reads a file through the native Decoder; null when it is not loaded or the read fails. */
    public static String readFile(String path) {
        try {
            return ltd.sd.decode.Decoder.isLoaded ? ltd.sd.decode.Decoder.readFileNative(path) : null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
