/*
 * Runs tasks on executors chosen by a ThreadType tag, through one lazily created shared instance.
 * submit wraps a Runnable in a Task and hands it to the tag's executor. run executes a Callable on
 * the caller's executor, then reports the value or exception to a TaskListener. The report happens
 * on that same thread when caller and dest are equal, or is posted to dest's executor otherwise.
 * post always targets the MAIN executor, and getExecutor maps each tag onto the
 * DefaultExecutorSupplier built in the private constructor.
 */
package io.privonor.protection.core;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * Routes work onto one of the executors held in executors, chosen by a thread tag of type
 * ThreadType.
 */
public class TaskDispatcher {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * dispatcher to every thread.
     */
    private static volatile TaskDispatcher instance;
    private final ExecutorSupplier executors;

    private TaskDispatcher() {
        this.executors = new DefaultExecutorSupplier();
    }

    public static TaskDispatcher getInstance() {
        // The outer check skips the lock once the instance exists; the inner check under the lock
        // stops two racing threads from each building one.
        if (instance == null) {
            synchronized (TaskDispatcher.class) {
                if (instance == null) {
                    instance = new TaskDispatcher();
                }
            }
        }

        return instance;
    }

    public Task<?> submit(ThreadType thread, Runnable runnable) {
        Task<Void> task = new Task<>(runnable);
        this.getExecutor(thread).submit(task);
        return task;
    }

    /**
     * Returns the Task at once while the work runs on the caller's executor; a null listener means
     * neither success nor failure is reported.
     */
    public <T> Task<T> run(ThreadType caller, ThreadType dest, Callable<T> callable, TaskListener<T> listener) {
        Task<T> task = new Task<>(callable);
        this.getExecutor(caller).execute(() -> {
            try {
                task.run();
                // When caller equals dest the listener's onSuccess runs inside this try, so an
                // exception it throws is also caught and delivered to onFailure.
                TaskDispatcher.this.notifySuccess(caller, dest, task.get(), listener);
            } catch (Exception exception) {
                TaskDispatcher.this.notifyFailure(caller, dest, exception, listener);
            }

        });
        return task;
    }

    public void post(Runnable runnable) {
        this.getExecutor(ThreadType.MAIN).execute(runnable);
    }

    ExecutorService getExecutor(ThreadType caller) {
        // Selection keys on ordinal, so reordering the constants of ThreadType reroutes work.
        // Ordinals other than 0 and 2 fall through to io().
        switch(caller.ordinal()) {
            case 0:
                // The casts rely on executors always being the DefaultExecutorSupplier created in
                // the constructor.
                return ((DefaultExecutorSupplier) this.executors).main();
            case 1:
            default:
                return ((DefaultExecutorSupplier) this.executors).io();
            case 2:
                return ((DefaultExecutorSupplier) this.executors).computation();
        }
    }

    private <T> void notifySuccess(ThreadType fromThread, ThreadType toThread, T value, TaskListener<T> listener) {
        if (listener != null) {
            // Equal tags deliver directly on the current worker; otherwise delivery hops, e.g.
            // caller IO with dest MAIN calls onSuccess from a task on the main executor.
            if (fromThread == toThread) {
                listener.onSuccess(value);
                return;
            }

            this.getExecutor(toThread).execute(() -> deliverSuccess(listener, value));
        }
    }

    private static void deliverSuccess(TaskListener listener, Object value) {
        listener.onSuccess(value);
    }

    private <T> void notifyFailure(ThreadType fromThread, ThreadType toThread, Exception exception, TaskListener<T> listener) {
        if (listener != null) {
            if (fromThread == toThread) {
                listener.onFailure(exception);
                return;
            }

            this.getExecutor(toThread).execute(() -> deliverFailure(listener, exception));
        }
    }

    private static void deliverFailure(TaskListener listener, Exception exception) {
        listener.onFailure(exception);
    }
}
