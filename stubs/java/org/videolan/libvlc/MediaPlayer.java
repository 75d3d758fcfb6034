/*
 * Stand-in for LibVLC's media player (the native libvlc-all cannot load in the JVM host): a plain
 * renderer that decodes nothing. It keeps the media, playing state, time, position, scale, aspect
 * ratio and audio track it is given; play, pause, stop, setTime and setPosition raise Playing,
 * Paused, Stopped and TimeChanged to the event listener, posted on the main thread as LibVLC
 * does. With nothing decoded there is no video track and no audio track, and the length is 0.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {

    public static class Event {
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int TimeChanged = 0x10b;

        public final int type;

        protected Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(MediaPlayer.Event event);
    }

    /** An audio or subtitle track as listed to the user; never made, as nothing is decoded. */
    public static class TrackDescription {
        public final int id;
        public final String name;

        private TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static final int STOPPED = 0;
    private static final int PLAYING = 1;
    private static final int PAUSED = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final VLCVout vout = new VLCVout();
    private EventListener listener;
    private Media media;
    private int state = STOPPED;
    private long time;
    private float position;
    private float scale;
    private String aspectRatio;
    private int audioTrack = -1;

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setMedia(Media media) {
        this.media = media;
        time = 0;
        position = 0;
    }

    public Media getMedia() {
        return media;
    }

    public boolean hasMedia() {
        return media != null;
    }

    public void play() {
        if (media != null && state != PLAYING) {
            state = PLAYING;
            raise(Event.Playing);
        }
    }

    public void pause() {
        if (state == PLAYING) {
            state = PAUSED;
            raise(Event.Paused);
        }
    }

    public void stop() {
        if (state != STOPPED) {
            state = STOPPED;
            time = 0;
            position = 0;
            raise(Event.Stopped);
        }
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    /** Milliseconds; not below 0, and not past the length when one is known. */
    public void setTime(long time) {
        if (media == null) {
            return;
        }
        long length = media.getDuration();
        this.time = Math.max(0, length > 0 ? Math.min(time, length) : time);
        position = length > 0 ? this.time / (float) length : 0;
        raise(Event.TimeChanged);
    }

    public long getTime() {
        return time;
    }

    /** A fraction of the length, 0 to 1. */
    public void setPosition(float position) {
        if (media == null) {
            return;
        }
        this.position = Math.max(0f, Math.min(position, 1f));
        time = (long) (this.position * media.getDuration());
        raise(Event.TimeChanged);
    }

    public float getPosition() {
        return position;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public void setAspectRatio(String aspect) {
        this.aspectRatio = aspect;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public Media.VideoTrack getCurrentVideoTrack() {
        return null;
    }

    /** Null, as LibVLC answers for a stream without audio tracks: nothing is decoded. */
    public TrackDescription[] getAudioTracks() {
        return null;
    }

    public boolean setAudioTrack(int index) {
        audioTrack = index;
        return true;
    }

    public int getAudioTrack() {
        return audioTrack;
    }

    /** Stops without raising events: the listener is dropped first. */
    public void release() {
        listener = null;
        state = STOPPED;
        vout.detachViews();
    }

    private void raise(final int type) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventListener current = listener;
                if (current != null) {
                    current.onEvent(new Event(type));
                }
            }
        });
    }

    /** The player's video output: nothing is rendered, so only attachment and callbacks count. */
    private static class VLCVout implements IVLCVout {

        private final List<Callback> callbacks = new ArrayList<>();
        private boolean attached;

        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
        }

        @Override
        public void setVideoView(TextureView videoTextureView) {
        }

        @Override
        public void setSubtitlesView(SurfaceView subtitlesSurfaceView) {
        }

        @Override
        public void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener) {
            if (attached) {
                return;
            }
            attached = true;
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onSurfacesCreated(this);
            }
        }

        @Override
        public void detachViews() {
            if (!attached) {
                return;
            }
            attached = false;
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onSurfacesDestroyed(this);
            }
        }

        @Override
        public boolean areViewsAttached() {
            return attached;
        }

        @Override
        public void setWindowSize(int width, int height) {
        }

        @Override
        public void addCallback(Callback callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }
    }
}
