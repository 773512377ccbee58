package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** Stand-in for Firebase Storage's reference (see FirebaseStorage): a path in the bucket. */
public class StorageReference {
    final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.startsWith("/") ? pathString.substring(1) : pathString;
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    public String getPath() {
        return "/" + path;
    }

    /** The last segment of the path. */
    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The downloads running under this path. */
    public List<FileDownloadTask> getActiveDownloadTasks() {
        return storage.activeTasks(path);
    }

    /** The file's size, read from the file server's answer to a HEAD request. */
    public Task<StorageMetadata> getMetadata() {
        StorageTask<StorageMetadata> task = new StorageTask<StorageMetadata>() { };
        String url = storage.baseUrl() + "/" + path;
        Thread thread = new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("HEAD");
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                task.succeed(new StorageMetadata(connection.getContentLengthLong()));
            } catch (Exception e) {
                task.fail(e);
            }
        }, "storage-metadata");
        thread.setDaemon(true);
        thread.start();
        return task;
    }

    /** Downloads this path into destination on a background thread. */
    public FileDownloadTask getFile(File destination) {
        FileDownloadTask task = new FileDownloadTask(this, storage.baseUrl() + "/" + path, destination,
                (int) Math.min(Integer.MAX_VALUE, storage.getMaxDownloadRetryTimeMillis()));
        storage.started(task, path);
        task.start();
        return task;
    }
}
