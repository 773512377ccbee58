/*
 * Completes an inner TaskCompletionSource once, where the first result or exception wins, and
 * forwards listeners and state queries to its task; a cancel is kept in a flag and also as a
 * CancellationException failure.
 */
package com.google.firebase.storage;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

/**
 * Stand-in for Firebase Storage's task (see FirebaseStorage): a Task whose result the transfer sets
 * once; listeners are those of play-services-tasks.
 */
public abstract class StorageTask<R> extends Task<R> {
    private final TaskCompletionSource<R> source = new TaskCompletionSource<>();
    private volatile boolean canceled;

    /** Stops an unfinished task; its listeners then hear of a failure. */
    public boolean cancel() {
        if (source.getTask().isComplete()) {
            return false;
        }
        canceled = true;
        return source.trySetException(new java.util.concurrent.CancellationException("cancelled"));
    }

    protected void succeed(R result) { source.trySetResult(result); }

    protected void fail(Exception e) { source.trySetException(e); }

    public boolean isInProgress() { return !source.getTask().isComplete(); }

    @NonNull @Override
    public Task<R> addOnCompleteListener(@NonNull OnCompleteListener<R> listener) {
        source.getTask().addOnCompleteListener(listener);
        return this;
    }

    @NonNull @Override
    public Task<R> addOnFailureListener(@NonNull OnFailureListener listener) {
        source.getTask().addOnFailureListener(listener);
        return this;
    }

    @NonNull @Override
    public Task<R> addOnFailureListener(@NonNull Activity activity, @NonNull OnFailureListener listener) {
        source.getTask().addOnFailureListener(activity, listener);
        return this;
    }

    @NonNull @Override
    public Task<R> addOnFailureListener(@NonNull Executor executor, @NonNull OnFailureListener listener) {
        source.getTask().addOnFailureListener(executor, listener);
        return this;
    }

    @NonNull @Override
    public Task<R> addOnSuccessListener(@NonNull OnSuccessListener<? super R> listener) {
        source.getTask().addOnSuccessListener(listener);
        return this;
    }

    @NonNull @Override
    public Task<R> addOnSuccessListener(@NonNull Activity activity, @NonNull OnSuccessListener<? super R> listener) {
        source.getTask().addOnSuccessListener(activity, listener);
        return this;
    }

    @NonNull @Override
    public Task<R> addOnSuccessListener(@NonNull Executor executor, @NonNull OnSuccessListener<? super R> listener) {
        source.getTask().addOnSuccessListener(executor, listener);
        return this;
    }

    @Nullable @Override
    public Exception getException() { return source.getTask().getException(); }

    @Override
    public R getResult() { return source.getTask().getResult(); }

    @Override
    public <X extends Throwable> R getResult(@NonNull Class<X> exceptionType) throws X {
        return source.getTask().getResult(exceptionType);
    }

    @Override
    public boolean isCanceled() { return canceled || source.getTask().isCanceled(); }

    @Override
    public boolean isComplete() { return source.getTask().isComplete(); }

    @Override
    public boolean isSuccessful() { return source.getTask().isSuccessful(); }
}
