/*
 * Fetches one file over HTTP GET and streams the body into file. The request goes through
 * RemoteFileTask.open, which maps the code's host to the configured local address. The caller sets
 * url, file and callback before run; a non-200 reply, an I/O failure or a null file each end in
 * onError.
 */
package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/** Downloads url into file (its folder is made); the callback gets the file, or the error. */
public final class RemoteFileDownloadTask extends RemoteFileTask {
    @Override
    public void run() {
        try {
            HttpURLConnection connection = open("GET");
            try {
                // Any other status, such as 404, becomes an IOException, so the outer catch
                // reports it through onError.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                // Runs only after both streams are closed, so the file is complete on disk when
                // the callback sees it.
                callback.onResult(file);
            } finally {
                // Runs on success and on failure alike.
                connection.disconnect();
            }
        } catch (Exception e) {
            callback.onError(e);
        }
    }
}
