/*
 * Stand-in for the Facebook Audience Network SDK's AdError: why a load failed. The stand-in
 * reports only the lack of a network.
 */
package com.facebook.ads;

/**
 * The reason an ad failed to load.
 */
public class AdError {

    AdError() {
    }
}
