package io.privonor.protection.core;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The task that TaskDispatcher runs and returns; get() gives its result.
 */
public class h<T> extends FutureTask<T> {

    public h(Callable<T> callable) {
        super(callable);
    }

    public h(Runnable runnable) {
        super(runnable, null);
    }
}
