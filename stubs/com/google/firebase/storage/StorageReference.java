package com.google.firebase.storage;

import java.io.File;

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

    /** Downloads this path into destination on a background thread. */
    public FileDownloadTask getFile(File destination) {
        FileDownloadTask task = new FileDownloadTask(storage.baseUrl() + "/" + path, destination,
                (int) Math.min(Integer.MAX_VALUE, storage.getMaxDownloadRetryTimeMillis()));
        task.start();
        return task;
    }
}
