package io.privonor.protection.core;

/**
 * The executors that TaskDispatcher routes work to; DefaultExecutorSupplier is the
 * implementation.
 */
public interface ExecutorSupplier {
}
