/*
 * Stand-in for the Facebook Audience Network SDK's Ad: any ad, as listeners receive it.
 */
package com.facebook.ads;

/**
 * An ad that reports its events to an AdListener.
 */
public interface Ad {
}
