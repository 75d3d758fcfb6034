/*
 * Stand-in for the Crashlytics crash-reporting SDK (not served on Maven Central): the kit object
 * Application hands to Fabric.with. It reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {

    public Crashlytics() {
    }
}
