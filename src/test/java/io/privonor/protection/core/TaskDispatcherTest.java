/*
 * Checks TaskDispatcher's routing under Robolectric: submit and run execute work on the pool named
 * by the first ThreadType, run reports the result or failure to the listener on the executor of
 * the second, and post defers a runnable to the main looper. Deliveries to the main thread happen
 * only when the test idles the paused main looper, which awaitOnMain does while it polls.
 */
package io.privonor.protection.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {
    /**
     * The singleton is shared by every test, so each test waits on its own futures instead of on
     * dispatcher state.
     */
    private final TaskDispatcher dispatcher = TaskDispatcher.getInstance();

    /** Completes with where and what the listener was told. */
    static class Listener implements TaskListener<String> {
        final CompletableFuture<String> told = new CompletableFuture<>();

        public void onSuccess(String value) {
            told.complete(Thread.currentThread().getName() + " " + value);
        }

        public void onFailure(Exception exception) {
            // The message comes from getCause(), so the listener receives a wrapper around the
            // thrown exception; throwing "boom" records "<thread> failed boom".
            told.complete(Thread.currentThread().getName() + " failed " + exception.getCause().getMessage());
        }
    }

    /**
     * Alternates sleeping with idling the main looper, since the worker posts the listener call
     * there and it only runs when idled; 500 rounds of 10 ms give about five seconds before the
     * final one-second get.
     */
    private static String awaitOnMain(CompletableFuture<String> told) throws Exception {
        for (int i = 0; i < 500 && !told.isDone(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return told.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void submitRunsOnABackgroundExecutor() throws Exception {
        CompletableFuture<String> ranOn = new CompletableFuture<>();

        Task<?> task = dispatcher.submit(ThreadType.IO, () -> ranOn.complete(Thread.currentThread().getName()));

        // The null result shows the lambda ran as a Runnable, not as a callable returning
        // complete()'s boolean.
        assertNull(task.get(5, TimeUnit.SECONDS));
        assertNotEquals(Looper.getMainLooper().getThread().getName(), ranOn.get());
    }

    @Test
    public void runDeliversResultAndFailureOnTheDestExecutor() throws Exception {
        String main = Looper.getMainLooper().getThread().getName();
        Listener success = new Listener();
        Task<String> task = dispatcher.run(ThreadType.COMPUTATION, ThreadType.MAIN, () -> "done", success);
        assertEquals(main + " done", awaitOnMain(success.told));
        assertEquals("done", task.get());

        Listener failure = new Listener();
        dispatcher.run(ThreadType.IO, ThreadType.MAIN, () -> {
            throw new IllegalStateException("boom");
        }, failure);
        assertEquals(main + " failed boom", awaitOnMain(failure.told));
    }

    @Test
    public void runOnTheSameTagTellsTheListenerInline() throws Exception {
        CompletableFuture<String> workerName = new CompletableFuture<>();
        Listener listener = new Listener();

        // Same source and destination tag: the listener is called on the worker thread itself, so
        // the recorded name matches the worker's.
        dispatcher.run(ThreadType.IO, ThreadType.IO, () -> {
            workerName.complete(Thread.currentThread().getName());
            return "inline";
        }, listener);

        assertEquals(workerName.get(5, TimeUnit.SECONDS) + " inline", listener.told.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void postRunsOnTheMainLooper() throws Exception {
        CompletableFuture<Thread> ranOn = new CompletableFuture<>();

        dispatcher.post(() -> ranOn.complete(Thread.currentThread()));
        // post does not run inline; the runnable waits in the main looper until idle() below.
        assertTrue(!ranOn.isDone());
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(Looper.getMainLooper().getThread(), ranOn.get());
    }
}
