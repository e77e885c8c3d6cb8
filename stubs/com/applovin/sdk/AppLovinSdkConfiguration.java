package com.applovin.sdk;

/**
 * Stand-in for the configuration that AppLovinSdk hands to its initialization listener.
 */
public class AppLovinSdkConfiguration {
}
