package io.privonor.protection.core;

/**
 * The executors that TaskDispatcher routes work to; c_2 is the implementation.
 */
public interface k {
}
