/*
 * Stand-in for Fast Android Networking's request priority (not served on Maven Central). OkHttp
 * has no priorities, so the request builder ignores the value.
 */
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
