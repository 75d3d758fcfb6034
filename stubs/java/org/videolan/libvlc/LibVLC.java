/*
 * Stand-in for LibVLC's library instance (org.videolan.android:libvlc-all ships only Android-ABI
 * native libraries, which cannot load in the JVM host): media and players are made from it. With
 * nothing to load or fetch, the options and user agent have no effect.
 */
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {

    private boolean released;

    public LibVLC(Context context, List<String> options) {
    }

    public void setUserAgent(String name, String http) {
    }

    public void release() {
        released = true;
    }

    /** A released library makes no more media. */
    public boolean isReleased() {
        return released;
    }
}
