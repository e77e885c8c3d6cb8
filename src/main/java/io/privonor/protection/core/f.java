package io.privonor.protection.core;

/**
 * Listener of a dispatched task: a(value) on success, onFailure on an exception.
 */
public interface f<T> {
    void a(T value);

    void onFailure(Exception exception);
}
