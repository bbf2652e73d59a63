// Stand-in for Google Play services tasks: com.google.android.gms.tasks.Task (an async result with listeners).
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners run on the main thread once the task completes. An activity-scoped listener is
 * dropped when its activity is finishing or destroyed by then, as the real one is after onStop.
 */
public class Task<TResult> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    /**
     * The real Task is abstract and also has members such as isCanceled, addOnCompleteListener and
     * continueWith, which this stub lacks.
     */
    Task() {
    }

    synchronized void complete(TResult result, Exception exception) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        this.complete = true;
        this.result = result;
        this.exception = exception;
        for (Runnable r : waiting) {
            mainHandler.post(r);
        }
        waiting.clear();
    }

    private synchronized void whenComplete(Runnable r) {
        if (complete) {
            mainHandler.post(r);
        } else {
            waiting.add(r);
        }
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeExecutionException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(null, listener);
    }

    public Task<TResult> addOnSuccessListener(final Activity activity, final OnSuccessListener<? super TResult> listener) {
        whenComplete(() -> {
            if (isSuccessful() && alive(activity)) {
                listener.onSuccess(result);
            }
        });
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(null, listener);
    }

    public Task<TResult> addOnFailureListener(final Activity activity, final OnFailureListener listener) {
        whenComplete(() -> {
            if (!isSuccessful() && alive(activity)) {
                listener.onFailure(exception);
            }
        });
        return this;
    }

    private static boolean alive(Activity activity) {
        return activity == null || !(activity.isFinishing() || activity.isDestroyed());
    }

}
