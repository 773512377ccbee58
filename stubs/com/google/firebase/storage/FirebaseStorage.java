package com.google.firebase.storage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Storage (not served by a registry). The storage bucket is the local file
 * server named by the setting "fontboard.files.url" (default http://127.0.0.1:8089): a reference
 * path p is fetched from BASE/storage/p. Only the members the app calls.
 */
public class FirebaseStorage {
    private final Map<FileDownloadTask, String> running = new LinkedHashMap<>();
    private static FirebaseStorage instance;
    final java.util.List<FileDownloadTask> downloads = new java.util.ArrayList<>();
    private long maxDownloadRetryTimeMillis = 600000L;
    private long maxOperationRetryTimeMillis = 120000L;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    String baseUrl() {
        return System.getProperty("fontboard.files.url", "http://127.0.0.1:8089") + "/storage";
    }

    synchronized void started(FileDownloadTask task, String path) { running.put(task, path); }

    synchronized void finished(FileDownloadTask task) { running.remove(task); }

    synchronized List<FileDownloadTask> activeTasks(String path) {
        List<FileDownloadTask> tasks = new ArrayList<>();
        for (Map.Entry<FileDownloadTask, String> e : running.entrySet()) {
            if (path.isEmpty() || e.getValue().equals(path) || e.getValue().startsWith(path + "/")) tasks.add(e.getKey());
        }
        return tasks;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public long getMaxDownloadRetryTimeMillis() { return maxDownloadRetryTimeMillis; }

    public void setMaxDownloadRetryTimeMillis(long millis) { maxDownloadRetryTimeMillis = millis; }

    public long getMaxOperationRetryTimeMillis() { return maxOperationRetryTimeMillis; }

    public void setMaxOperationRetryTimeMillis(long millis) { maxOperationRetryTimeMillis = millis; }
}
