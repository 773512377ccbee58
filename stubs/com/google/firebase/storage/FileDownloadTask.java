/*
 * Downloads over HTTP on a daemon thread into the file and completes the task with the byte count;
 * the retry time only serves as connect and read timeout, where Firebase retries.
 */
package com.google.firebase.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for Firebase Storage's file download (see FirebaseStorage): an HTTP GET of the
 * reference's address into the destination file; fails on any status but 200.
 */
public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    private final StorageReference reference;
    private final String url;
    private final File destination;
    private final int timeoutMillis;
    private volatile long transferred;

    FileDownloadTask(StorageReference reference, String url, File destination, int timeoutMillis) {
        this.reference = reference;
        this.url = url;
        this.destination = destination;
        this.timeoutMillis = timeoutMillis;
    }

    void start() {
        Thread thread = new Thread(this::download, "storage-download");
        thread.setDaemon(true);
        thread.start();
    }

    private void download() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            long total = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (isCanceled()) throw new IOException("canceled");
                    out.write(buffer, 0, n);
                    total += n;
                    transferred = total;
                }
            }
            succeed(new TaskSnapshot(total));
        } catch (Exception e) {
            fail(e);
        } finally {
            reference.storage.finished(this);
        }
    }

    /** The transfer's state now. */
    public TaskSnapshot getSnapshot() {
        return new TaskSnapshot(transferred);
    }

    /** The finished download's state. */
    public class TaskSnapshot {
        private final long bytes;

        TaskSnapshot(long bytes) {
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        /**
         * This is the count of bytes copied so far, not the file's full size as in Firebase.
         */
        public long getTotalByteCount() {
            return bytes;
        }

        public StorageReference getStorage() {
            return reference;
        }
    }
}
