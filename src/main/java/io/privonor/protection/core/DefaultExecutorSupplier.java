/*
 * Supplies three shared executors: a cached pool that grows with blocking work, a fixed pool sized
 * to the processor count for CPU work, and an executor that posts each runnable to a main-looper
 * Handler. Each getter returns the same instance every time, so the pools live as long as the
 * supplier.
 */
package io.privonor.protection.core;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The three executors: io() and computation() are background executors, main() runs its work on
 * the main looper.
 */
public class DefaultExecutorSupplier implements ExecutorSupplier {
    private final ExecutorService io = Executors.newCachedThreadPool();
    /**
     * The size is read once at construction; on 8 cores, at most 8 computation tasks run at once
     * and the rest wait in the pool's queue.
     */
    private final ExecutorService computation = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    private final ExecutorService main = new MainThreadExecutor();

    public ExecutorService io() {
        return io;
    }

    public ExecutorService computation() {
        return computation;
    }

    public ExecutorService main() {
        return main;
    }

    private static class MainThreadExecutor extends AbstractExecutorService {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // post only queues the runnable, so it runs on a later turn of the main looper even
            // when execute is called from the main thread; the lifecycle methods below do nothing
            // and always report a running executor.
            handler.post(command);
        }

        @Override
        public void shutdown() {
        }

        @Override
        public List<Runnable> shutdownNow() {
            return Collections.emptyList();
        }

        @Override
        public boolean isShutdown() {
            return false;
        }

        @Override
        public boolean isTerminated() {
            return false;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            return false;
        }
    }
}
