package io.privonor.protection.core;

/**
 * Listener of a dispatched task: onSuccess(value) on success, onFailure on an exception.
 */
public interface TaskListener<T> {
    void onSuccess(T value);

    void onFailure(Exception exception);
}
