package io.privonor.protection.core;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * Routes work onto one of the executors held in executors, chosen by a thread tag of type a_2.
 */
public class TaskDispatcher {
    private static volatile TaskDispatcher instance;
    private final k executors;

    private TaskDispatcher() {
        this.executors = new c_2();
    }

    public static TaskDispatcher getInstance() {
        if (instance == null) {
            synchronized (TaskDispatcher.class) {
                if (instance == null) {
                    instance = new TaskDispatcher();
                }
            }
        }

        return instance;
    }

    public h<?> submit(a_2 thread, Runnable runnable) {
        h task = new h(runnable);
        this.getExecutor(thread).submit(task);
        return task;
    }

    /**
     * Runs callable on the caller's executor and reports its outcome to listener on the dest
     * executor. The returned object is the same task that runs.
     */
    public <T> h<T> run(a_2 caller, a_2 dest, Callable<T> callable, f<T> listener) {
        h<T> task = new h<>(callable);
        this.getExecutor(caller).execute(() -> {
            try {
                task.run();
                // Any exception from running the task or reading its result goes to notifyFailure
                // instead of escaping into the executor.
                TaskDispatcher.this.notifySuccess(caller, dest, task.get(), listener);
            } catch (Exception exception) {
                TaskDispatcher.this.notifyFailure(caller, dest, exception, listener);
            }

        });
        return task;
    }

    public void post(Runnable runnable) {
        this.getExecutor(a_2.MAIN).execute(runnable);
    }

    ExecutorService getExecutor(a_2 caller) {
        // Selection keys on ordinal, so reordering the constants of a_2 reroutes work. Ordinals
        // other than 0 and 2 fall through to a().
        switch(caller.ordinal()) {
            case 0:
                return ((c_2) this.executors).c();
            case 1:
            default:
                return ((c_2) this.executors).a();
            case 2:
                return ((c_2) this.executors).b();
        }
    }

    private <T> void notifySuccess(a_2 fromThread, a_2 toThread, T value, f<T> listener) {
        if (listener != null) {
            // Equal tags mean this already runs on the target executor, so the listener is called
            // inline rather than posted.
            if (fromThread == toThread) {
                listener.a(value);
                return;
            }

            this.getExecutor(toThread).execute(() -> deliverSuccess(listener, value));
        }
    }

    private static void deliverSuccess(f listener, Object value) {
        listener.a(value);
    }

    private <T> void notifyFailure(a_2 fromThread, a_2 toThread, Exception exception, f<T> listener) {
        if (listener != null) {
            if (fromThread == toThread) {
                listener.onFailure(exception);
                return;
            }

            this.getExecutor(toThread).execute(() -> deliverFailure(listener, exception));
        }
    }

    private static void deliverFailure(f listener, Exception exception) {
        listener.onFailure(exception);
    }
}
