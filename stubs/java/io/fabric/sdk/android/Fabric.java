/*
 * Stand-in for the Fabric SDK that starts Crashlytics (not served on Maven Central): with() only
 * keeps the context and the kits it is given; nothing is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    private static Fabric singleton;

    private final Context context;
    private final Crashlytics[] kits;

    private Fabric(Context context, Crashlytics[] kits) {
        this.context = context;
        this.kits = kits;
    }

    public static Fabric with(Context context, Crashlytics... kits) {
        singleton = new Fabric(context, kits);
        return singleton;
    }
}
