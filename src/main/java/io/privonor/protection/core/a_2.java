package io.privonor.protection.core;

/**
 * Thread tags. TaskDispatcher routes by ordinal: MAIN to c_2.c(), IO to c_2.a(), COMPUTATION to
 * c_2.b().
 */
public enum a_2 {
    MAIN,
    IO,
    COMPUTATION
}
