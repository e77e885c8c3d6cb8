package com.applovin.mediation;

/**
 * Stand-in for an AppLovin MAX ad that listeners are told about.
 */
public interface MaxAd {
}
