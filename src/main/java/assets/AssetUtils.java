/*
 * Loads a whole asset into a string, copying it in 8 KB chunks; try-with-resources closes the
 * stream even when reading throws.
 */
package assets;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads a text file from the app's assets. */
public final class AssetUtils {
    private AssetUtils() {
    }

    public static String readAssetString(AssetManager assets, String path) throws IOException {
        try (InputStream in = assets.open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Bytes are decoded only after all of them are read, so a UTF-8 character split
            // between two chunks stays whole.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
