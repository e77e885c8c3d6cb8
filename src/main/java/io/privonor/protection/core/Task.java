package io.privonor.protection.core;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The task that TaskDispatcher runs and returns; get() gives its result.
 */
public class Task<T> extends FutureTask<T> {

    public Task(Callable<T> callable) {
        super(callable);
    }

    public Task(Runnable runnable) {
        super(runnable, null);
    }
}
