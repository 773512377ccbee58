package download;

import android.util.Pair;

import java.net.HttpURLConnection;

/**
 * Asks the file host for the size of url and compares it with the local file: the callback gets
 * Pair(same size, remote size), or the error.
 */
public final class RemoteFileCheckTask extends RemoteFileTask {
    @Override
    public void run() {
        try {
            HttpURLConnection connection = open("HEAD");
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                long size = connection.getContentLengthLong();
                callback.onResult(new Pair<>(file != null && file.exists() && file.length() == size, size));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            callback.onError(e);
        }
    }
}
