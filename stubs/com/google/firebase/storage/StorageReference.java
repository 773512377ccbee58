package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/** Stand-in for Firebase Storage's reference (see FirebaseStorage): a path in the bucket. */
public class StorageReference {
    private final FirebaseStorage storage;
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

    /** Downloads this path into destination on a background thread. */
    public FileDownloadTask getFile(File destination) {
        FileDownloadTask task = new FileDownloadTask(this, storage.baseUrl() + "/" + path, destination,
                (int) Math.min(Integer.MAX_VALUE, storage.getMaxDownloadRetryTimeMillis()));
        synchronized (storage.downloads) {
            storage.downloads.add(task);
        }
        task.addOnCompleteListener(done -> {
            synchronized (storage.downloads) {
                storage.downloads.remove(task);
            }
        });
        task.start();
        return task;
    }

    /** The unfinished downloads at or below this path. */
    public List<FileDownloadTask> getActiveDownloadTasks() {
        List<FileDownloadTask> active = new ArrayList<>();
        synchronized (storage.downloads) {
            for (FileDownloadTask task : storage.downloads) {
                String taskPath = task.getSnapshot().getStorage().path;
                if (path.isEmpty() || taskPath.equals(path) || taskPath.startsWith(path + "/")) {
                    active.add(task);
                }
            }
        }
        return active;
    }

    /** The file's size, from the file server's answer to a HEAD request. */
    public Task<StorageMetadata> getMetadata() {
        String url = storage.baseUrl() + "/" + path;
        return Tasks.call(Executors.newSingleThreadExecutor(), () -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            return new StorageMetadata(connection.getContentLengthLong());
        });
    }
}
