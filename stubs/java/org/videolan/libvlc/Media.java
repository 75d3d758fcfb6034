/*
 * Stand-in for LibVLC's media (the native libvlc-all cannot load in the JVM host): it keeps the
 * Uri it was made from so a test can read which stream was handed over. Nothing is parsed, so the
 * duration is 0.
 */
package org.videolan.libvlc;

import android.net.Uri;

public class Media {

    private final Uri uri;

    /** Needs a library that is not released. */
    public Media(LibVLC libVLC, Uri uri) {
        if (libVLC.isReleased()) {
            throw new IllegalStateException("LibVLC is released");
        }
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** Duration in milliseconds; 0 since nothing is parsed. */
    public long getDuration() {
        return 0;
    }

    /** The player keeps its own reference, so releasing the local one leaves the media usable. */
    public void release() {
    }

    /** A decoded video track; never made by the stand-in, which decodes nothing. */
    public static class VideoTrack {

        public static final class Orientation {
            public static final int TopLeft = 0;
            public static final int TopRight = 1;
            public static final int BottomLeft = 2;
            public static final int BottomRight = 3;
            public static final int LeftTop = 4;
            public static final int LeftBottom = 5;
            public static final int RightTop = 6;
            public static final int RightBottom = 7;
        }

        public final int width;
        public final int height;
        public final int sarNum;
        public final int sarDen;
        public final int orientation;

        VideoTrack(int width, int height, int sarNum, int sarDen, int orientation) {
            this.width = width;
            this.height = height;
            this.sarNum = sarNum;
            this.sarDen = sarDen;
            this.orientation = orientation;
        }
    }
}
