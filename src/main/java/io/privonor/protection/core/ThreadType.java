package io.privonor.protection.core;

/**
 * Thread tags. TaskDispatcher routes by ordinal: MAIN to DefaultExecutorSupplier.main(), IO to
 * DefaultExecutorSupplier.io(), COMPUTATION to DefaultExecutorSupplier.computation().
 */
public enum ThreadType {
    MAIN,
    IO,
    COMPUTATION
}
