package com.google.firebase.appcheck;

/**
 * Stand-in for an App Check token; none is ever issued here.
 */
public class AppCheckToken {
}
