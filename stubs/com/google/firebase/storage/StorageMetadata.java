package com.google.firebase.storage;

/** Stand-in for Firebase Storage's file metadata (see FirebaseStorage): the file's size. */
public class StorageMetadata {
    private final long sizeBytes;

    StorageMetadata(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }
}
