/*
 * Stand-in for Fast Android Networking's entry point (com.amitshekhar.android:android-networking,
 * not served on Maven Central): a small working replacement that hands requests on to OkHttp 3.
 * Only what Requests calls: initialize(Context) and post(url).
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    /** Nothing to set up: the shared OkHttpClient lives in ANRequest. */
    public static void initialize(Context context) {
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
