/*
 * Plays a video stream with LibVLC in a full-screen activity that has an on-screen controller and
 * tracks the playback position. onCreate builds the views, LibVLC and the MediaPlayer, and sizes
 * the video to the display. onResume attaches the video and subtitle surfaces and starts the URL
 * from the launching intent. MyPlayerListener turns player events into controller updates, seek
 * bar progress and time text. onPause stores the position under "lsp_" plus the movie id and
 * releases the player through releasePlayer, so onResume must build a new LibVLC and player before
 * playing again.
 */
package ps.intro.paliptv.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import ps.intro.paliptv.ApplicationUtil;
import ps.intro.paliptv.Global;
import ps.intro.paliptv.R;
import ps.intro.paliptv.Zoom;

public class VlcVideoActivity extends Activity implements View.OnClickListener, IVLCVout.Callback, IVLCVout.OnNewVideoLayoutListener {
    public static final String TAG = "VideoActivity";
    /**
     * Matches any run of spaces or tabs, including an empty run.
     */
    protected static final String sp = "[ \\t]*";
    protected static final String nl = "\\n";
    private ImageView img_play, img_reload, img_favorite;
    private FrameLayout root;
    private int surfaceHeight;
    private int surfaceWidth;
    private ProgressBar videoProgressBar;
    private TextView txt_channel_name;
    private TextView txt_time;
    private FrameLayout play_pause, backward, forward;
    private ImageView img_play_pause;
    private SeekBar seek_bar;
    private ImageButton btn_vol_up, btn_vol_down, btn_vol_off;
    private AudioManager audioManager;
    private MediaPlayer mMediaPlayer;
    private Time time;
    private Handler handler_2 = new Handler();
    Zoom localZm= new Zoom();
    /**
     * Static, so the chosen size mode outlives a single activity instance; changeMediaPlayerLayout
     * switches on it each time the layout is applied.
     */
    private static int CURRENT_SIZE = VlcVideoActivity.SURFACE_16_9;
    private static final int SURFACE_BEST_FIT = 0;
    private static final int SURFACE_FIT_SCREEN = 1;
    private static final int SURFACE_FILL = 2;
    private static final int SURFACE_16_9 = 3;
    private static final int SURFACE_4_3 = 4;
    private static final int SURFACE_ORIGINAL = 5;
    public static final String VIDEO_RESOLUTION_PREFERENCES = "VideoResolution";
    private boolean mHardwareAccelerationError = false;
    private static final int VideoSizeChanged = -1;
    private boolean isMediaControllerVisible = false, isRecording = false, isSubsEnables = false;
    private LinearLayout media_controller;
    private static final boolean ENABLE_SUBTITLES = true;
    private FrameLayout mVideoSurfaceFrame = null;
    private SurfaceView mVideoSurface = null;
    private SurfaceView mSubtitlesSurface = null;
    private TextureView mVideoTexture = null;
    private View mVideoView = null;
    private final Handler mHandler = new Handler();

    private static final boolean USE_SURFACE_VIEW = true;
    private View.OnLayoutChangeListener mOnLayoutChangeListener = null;

    private LibVLC libvlc;
    private LibVLC mLibVLC = null;
    private int mVideoHeight = 0;
    private int mVideoWidth = 0;
    private int mVideoVisibleHeight = 0;
    private int mVideoVisibleWidth = 0;
    private int mVideoSarNum = 0;
    private int mVideoSarDen = 0;

    private String videoURL;
    private String subtitleURL;

    private TextView txtTitle;
    private ImageView imageView;

    private static final String SAMPLE_URL = "http://stream.example:25461/live/username/password/1594.ts";

    /**
     * Holds only a weak reference to the activity; onResume replaces it together with the player
     * it listens to.
     */
    private MediaPlayer.EventListener mPlayerListener = new MyPlayerListener(this);

    Pattern pattern;


    @Override
    public void onCreate(Bundle bundle) {
        // The layout is set before super.onCreate, and every findViewById below depends on it.
        setContentView(R.layout.activity_video_vlc);
        super.onCreate(bundle);


        txt_channel_name = findViewById(R.id.txt_channel_name);
        root = findViewById(R.id.root);
        root.setOnClickListener(this );


        videoProgressBar = findViewById(R.id.videoProgressBar);

        play_pause = findViewById(R.id.play_pause);
        backward = findViewById(R.id.backward);
        backward.setOnClickListener(this);
        forward = findViewById(R.id.forward);
        forward.setOnClickListener(this);

        img_play_pause = findViewById(R.id.img_play_pause);



        // Only the player is toggled here; the button image changes later, when MyPlayerListener
        // receives the Playing or Paused event.
        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
                else {
                    mMediaPlayer.play();
                }
            }
        });
        txt_subtitles = findViewById(R.id.txt_subtitles);


        txt_time = findViewById(R.id.txt_time);
        txt_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to 8000 ms, eight seconds into the media.
                mMediaPlayer.setTime(8000);
            }
        });


        seek_bar = findViewById(R.id.seek_bar);
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

                @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                }


                @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the drag ends. Progress and max are both in
                // milliseconds, so the value passes straight to setTime.
                mMediaPlayer.setTime(seekBar.getProgress());
                Log.i("Progressss", seek_bar.getProgress()+"");
            }


        });

        audioManager=(AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        btn_vol_up = findViewById(R.id.btn_volup);
        btn_vol_up.setOnClickListener(this);
        btn_vol_down = findViewById(R.id.btn_voldown);
        btn_vol_down.setOnClickListener(this);
        btn_vol_off = findViewById(R.id.btn_voloff);
        btn_vol_off.setOnClickListener(this);


        media_controller = findViewById(R.id.media_controller);
        // The controller starts visible and hides itself 8000 ms after the activity is created.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                media_controller.setVisibility(View.INVISIBLE);
                isMediaControllerVisible = false;
            }
        }, 8000);

        txtTitle = findViewById(R.id.txt_title);
        imageView = findViewById(R.id.image);

        txtTitle.setText(getIntent().getStringExtra("VIDEO_TITLE"));
        String poster = getIntent().getStringExtra("POSTER_URL");

        // The poster loads only when the extra holds at least one non-blank character; null or
        // blank leaves the image view as it is.
        if(poster != null && poster.trim().length() > 0) {
            Glide.with(this).load(poster).into(imageView);
        }

        ArrayList<String> args = new ArrayList<>();
        // Turns on verbose LibVLC logging.
        args.add("-vvv");
        mLibVLC = new LibVLC(this, args);
        // The same preference value goes in as both the application name and the HTTP user agent;
        // if it is missing, both are empty strings.
        mLibVLC.setUserAgent(ApplicationUtil.getSharedPreferences(this).getString(Global.SP_USER_AGENT, ""), ApplicationUtil.getSharedPreferences(this).getString(Global.SP_USER_AGENT, ""));

        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(mPlayerListener);

        if (USE_SURFACE_VIEW) {
            mVideoSurfaceFrame = findViewById(R.id.video_surface_frame);
            // Inflating the stubs creates the two SurfaceViews at run time; mVideoView points at
            // the video one so that updateVideoSurfaces can resize it.
            mVideoSurface = (SurfaceView) ((ViewStub) findViewById(R.id.surface_stub)).inflate();
            mSubtitlesSurface = (SurfaceView) ((ViewStub) findViewById(R.id.subtitles_surface_stub)).inflate();
            // Puts the subtitle surface above the video surface, and the translucent format lets
            // the video show through around the subtitle text.
            mSubtitlesSurface.setZOrderMediaOverlay(true);
            mSubtitlesSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            mVideoView = mVideoSurface;
        }


        // The full display size is taken once here. updateVideoSurfaces and
        // changeMediaPlayerLayout always use these stored values, not the video's own size.
        DisplayMetrics displayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        surfaceHeight = displayMetrics.heightPixels;
        surfaceWidth = displayMetrics.widthPixels;
        mVideoSurfaceFrame.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPause released LibVLC and the player, so coming back makes them again. The new
        // listener restores the position onPause saved.
        if (mLibVLC == null) {
            ArrayList<String> args = new ArrayList<>();
            args.add("-vvv");
            mLibVLC = new LibVLC(this, args);
            mLibVLC.setUserAgent(ApplicationUtil.getSharedPreferences(this).getString(Global.SP_USER_AGENT, ""), ApplicationUtil.getSharedPreferences(this).getString(Global.SP_USER_AGENT, ""));
            mMediaPlayer = new MediaPlayer(mLibVLC);
            mMediaPlayer.setEventListener(mPlayerListener = new MyPlayerListener(this));
        }

        // The URL is read again on every resume, so the player restarts the same intent's URL each
        // time.
        videoURL = getIntent().getStringExtra("MOVIE_URL");

        Log.e("MOVIE_URL", "" + videoURL);
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        if (mVideoSurface != null) {
            vout.setVideoView(mVideoSurface);
            if (ENABLE_SUBTITLES && mSubtitlesSurface != null)
                vout.setSubtitlesView(mSubtitlesSurface);
        }
        else{
            vout.setVideoView(mVideoTexture);
        }
        // Registering this activity as the OnNewVideoLayoutListener makes LibVLC call
        // onNewVideoLayout when the video's geometry is known.
        vout.attachViews(this);
        // Guarded so the listener is added to the frame only once, even though onResume runs many
        // times.
        if (mOnLayoutChangeListener == null) {
            mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
                private final Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        updateVideoSurfaces(surfaceWidth, surfaceHeight);
                    }
                };
                @Override
                public void onLayoutChange(View v, int left, int top, int right,
                                           int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                        // Removing the pending runnable before posting it again merges several
                        // layout changes in one pass into a single resize.
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.post(mRunnable);
                    }
                }
            };
            mVideoSurfaceFrame.addOnLayoutChangeListener(mOnLayoutChangeListener);
        }
        // Applies the layout at once with the stored display size, without waiting for a layout
        // change or a video layout event.
        updateVideoSurfaces(0,0);

        playMovie(videoURL);
    }



    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        int eventKeyCode = event.getKeyCode();

        // Back finishes the activity, and onPause then saves the position and releases the player.
        if (eventKeyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }else  if (eventKeyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

            // Shows the controller and hides it after 8000 ms; isMediaControllerVisible is not set
            // to true on this path.
            media_controller.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    media_controller.setVisibility(View.INVISIBLE);
                    isMediaControllerVisible = false;
                }
            }, 8000);


        }
        else        if (eventKeyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
            // Media keys reuse the on-screen click handlers, so a key and a tap seek or toggle in
            // the same way.
            backward.performClick();
        } else   if (eventKeyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {

            forward.performClick();
        }
        else   if (eventKeyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {

            play_pause.performClick();
        }
        // Every key is also passed on to the default handling, whether or not it was matched
        // above.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // getPosition is a fraction of the media length, from 0 to 1, and not a time. If
            // MOVIE_ID is absent the key is "lsp_0". Any exception is swallowed; one thrown while
            // saving also skips releasePlayer.
            ApplicationUtil.getSharedPreferences(this).edit().putFloat("lsp_" + getIntent().getIntExtra("MOVIE_ID", 0), mMediaPlayer.getPosition()).apply();
            releasePlayer();
        } catch (Exception e) {
        }

    }



    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onClick(View view) {
        // These views get no action when tapped.
        if (view == img_play || view == img_reload || view == img_favorite || view == root) {

        }
        else if (view == mVideoSurfaceFrame) {

            // A tap on the video frame toggles the controller. When shown it hides itself after
            // 5000 ms, but a tap hides it with GONE, while the timed hide uses INVISIBLE.
            if (isMediaControllerVisible) {
                media_controller.setVisibility(View.GONE);
                isMediaControllerVisible = false;
            } else {
                media_controller.setVisibility(View.VISIBLE);
                isMediaControllerVisible = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        media_controller.setVisibility(View.INVISIBLE);
                        isMediaControllerVisible = false;
                    }
                }, 5000);
        }

        }

        else if (view==backward) {
            // Seeks 60000 ms, one minute, back from the current time; forward below seeks one
            // minute ahead.
            mMediaPlayer.setTime(mMediaPlayer.getTime() - 60000);
        }

        else if (view==forward) {
            mMediaPlayer.setTime(mMediaPlayer.getTime() + 60000);
        }
        else if (view==btn_vol_up) {
            try {
                // FLAG_PLAY_SOUND plays the system feedback tone with each step; any exception
                // from the audio manager is ignored.
                audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
            }
            catch (Exception e)
            {

            }
        }

        else if (view==btn_vol_down) {
            try {
                audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
            }
            catch (Exception e)
            {

            }
        }

        else if (view==btn_vol_off) {
            try {
                audioManager.adjustVolume(AudioManager.ADJUST_TOGGLE_MUTE, AudioManager.FLAG_PLAY_SOUND);
            }
            catch (Exception e)
            {

            }
        }

    }

    /**
     * A null mLibVLC marks the player as already released, so a second call returns without
     * touching it. onResume checks the same null to rebuild everything.
     */
    private void releasePlayer() {
        if (mLibVLC == null)
            return;
        // Playback stops and the views are detached before the native objects are released, so the
        // output is never left attached to a released player.
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        mLibVLC.release();
        mLibVLC = null;

        // Clears the stored video size so that values from the released media do not carry over.
        mVideoWidth = 0;
        mVideoHeight = 0;
    }

    @Override
    public void onSurfacesCreated(IVLCVout vout) {
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vout) {

    }

    /**
     * Maps CURRENT_SIZE onto LibVLC's scale and aspect ratio. A scale of 0 lets LibVLC fit the
     * video to the window, while a non-zero scale fixes the zoom.
     */
    private void changeMediaPlayerLayout(int displayW, int displayH) {
        /* Change the video placement using the MediaPlayer API */
        switch (CURRENT_SIZE) {
            case SURFACE_BEST_FIT:
                mMediaPlayer.setAspectRatio(null);
                mMediaPlayer.setScale(0);
                break;
            case SURFACE_FIT_SCREEN:
            case SURFACE_FILL: {

                Media.VideoTrack vtrack = mMediaPlayer.getCurrentVideoTrack();

                Log.i("STEP", "BEFORE");
                // With no video track yet, the placement is left as it was until the next call,
                // such as the one from onNewVideoLayout.
                if (vtrack == null)
                    return;

                Log.i("STEP", "AFTER");
                // These two orientations are quarter turns, so the video's width and height trade
                // places on screen.
                final boolean videoSwapped = vtrack.orientation == Media.VideoTrack.Orientation.LeftBottom || vtrack.orientation == Media.VideoTrack.Orientation.RightTop;
                if (CURRENT_SIZE == SURFACE_FIT_SCREEN) {
                    int videoW = vtrack.width;
                    int videoH = vtrack.height;


                    Log.i("STEP", videoW + " : " + videoH);
                    if (videoSwapped) {
                        int swap = videoW;
                        videoW = videoH;
                        videoH = swap;
                    }
                    // Widens the width by the sample aspect ratio with integer division. For
                    // example, 720 wide with a ratio of 16:15 gives 720*16/15 = 768.
                    if (vtrack.sarNum != vtrack.sarDen)
                        videoW = videoW * vtrack.sarNum / vtrack.sarDen;


                    float ar = videoW / (float) videoH;
                    float dar = displayW / (float) displayH;

                    float scale;
                    // Chooses the factor that makes the video cover the whole display, cropping
                    // the other axis. For a 768x576 video on 1920x1080, dar is 1.78 and ar is
                    // 1.33, so the scale is 1920/768 = 2.5 and the height becomes 1440, which is
                    // more than 1080.
                    if (dar >= ar)
                        scale = displayW / (float) videoW;
                    else
                        scale = displayH / (float) videoH;


                    mMediaPlayer.setScale(scale);
                    mMediaPlayer.setAspectRatio(null);
                } else {
                    mMediaPlayer.setScale(0);
                    // Fill stretches the video to the display's own ratio, for example
                    // "1920:1080", and reverses it for rotated video.
                    mMediaPlayer.setAspectRatio(!videoSwapped ? "" + displayW + ":" + displayH
                            : "" + displayH + ":" + displayW);
                }
                break;
            }
            case SURFACE_16_9:
                mMediaPlayer.setAspectRatio("16:9");
                mMediaPlayer.setScale(0);
                break;
            case SURFACE_4_3:
                mMediaPlayer.setAspectRatio("4:3");
                mMediaPlayer.setScale(0);
                break;
            case SURFACE_ORIGINAL:
                mMediaPlayer.setAspectRatio(null);
                // A scale of 1 shows one video pixel per screen pixel, with no fitting.
                mMediaPlayer.setScale(1);
                break;
        }
    }

    private void updateVideoSurfaces(int width, int height) {

        Log.i("DIMES", width + " : " + height);
        // The passed dimensions are only logged; the stored display size is used for the layout
        if (surfaceWidth * surfaceHeight == 0) {
            Log.e(TAG, "Invalid surface size");
            return;
        }

        // Tells LibVLC the size of the window it renders into; the view sizes below match it.
        mMediaPlayer.getVLCVout().setWindowSize(surfaceWidth, surfaceHeight);

        ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
        lp.width = surfaceWidth;
        lp.height = surfaceHeight;
        mVideoView.setLayoutParams(lp);
        // The cast needs the frame's layout params to be LinearLayout.LayoutParams, so the frame's
        // parent must be a LinearLayout.
        lp = (LinearLayout.LayoutParams) mVideoSurfaceFrame.getLayoutParams();
        lp.width = surfaceWidth;
        lp.height = surfaceHeight;
        mVideoSurfaceFrame.setLayoutParams(lp);

        changeMediaPlayerLayout(surfaceWidth, surfaceHeight);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onNewVideoLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        // The size and sample ratio reported by LibVLC are stored in fields before the surfaces
        // are laid out again.
        mVideoWidth = width;
        mVideoHeight = height;
        mVideoVisibleWidth = visibleWidth;
        mVideoVisibleHeight = visibleHeight;
        mVideoSarNum = sarNum;
        mVideoSarDen = sarDen;
        updateVideoSurfaces(mVideoWidth, mVideoHeight);

    }

    /**
     * As an inner class it reads the activity's fields directly; the weak reference is used only
     * to finish the activity when playback ends.
     */
    private class MyPlayerListener implements MediaPlayer.EventListener {
        private WeakReference<VlcVideoActivity> mOwner = null;

        /**
         * Limits the position restore to the first Playing event of this listener; later Playing
         * events after a pause do not seek.
         */
        private boolean isFirstTime = true;
        public MyPlayerListener(VlcVideoActivity container) {
            mOwner = new WeakReference<VlcVideoActivity>(container);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            VlcVideoActivity player = mOwner.get();

            switch(event.type) {

                case MediaPlayer.Event.Playing:
                    videoProgressBar.setVisibility(View.GONE);
                    img_play_pause.setBackgroundResource(R.drawable.pause_button);
                    // Both the seek bar maximum and its progress are in milliseconds. This lets
                    // onStopTrackingTouch pass the progress straight to setTime.
                    // getMedia hands out a reference of its own, released once read.
                    Media media = mMediaPlayer.getMedia();
                    seek_bar.setMax((int) media.getDuration());
                    media.release();

                    if (isFirstTime) {
                        isFirstTime = false;
                        // Reads the saved fraction from the "pref" preferences under the same
                        // "lsp_" key that onPause builds; when nothing is stored, 0 restarts from
                        // the start.
                        mMediaPlayer.setPosition(VlcVideoActivity.this.getSharedPreferences("pref", Context.MODE_APPEND).getFloat("lsp_" + VlcVideoActivity.this.getIntent().getIntExtra("MOVIE_ID", 0), 0f));
                    }

                    break;

                case MediaPlayer.Event.Paused:
                    img_play_pause.setImageResource(android.R.color.transparent);
                    img_play_pause.setBackgroundResource(R.drawable.play_button);
                    break;


                case MediaPlayer.Event.Stopped:
                    img_play_pause.setImageResource(android.R.color.transparent);
                    img_play_pause.setBackgroundResource(R.drawable.play_button);
                    break;

                case MediaPlayer.Event.EndReached:
                    // The activity finishes once the media reaches its end.
                    player.finish();

                    break;
                // Formats the time as "a:b:c" with no zero padding. After the first division ms
                // holds whole seconds; the later steps split it into seconds, then minutes, then
                // hours, kept in ms, minutes and hours. For example, 3725000 ms gives 3725 s, then
                // minutes=62 and ms=5, then hours=1 and minutes=2, so the text is "1:2:5".
                case MediaPlayer.Event.TimeChanged:
                    seek_bar.setProgress((int) mMediaPlayer.getTime());
                    long ms = mMediaPlayer.getTime();
                    String timeTxt = "";
                    if(ms > 1000) {
                        ms /= 1000;
                        if(ms > 59) {
                            long minutes = ms / 60;
                            ms -= minutes * 60;
                            if(minutes > 59) {
                                long hours = minutes / 60;
                                minutes -= hours * 60;
                                timeTxt = hours + ":" + minutes + ":" + ms;
                            }
                            else timeTxt = "0:" + minutes + ":" + ms;
                        }
                        else timeTxt = "0:0:" + ms;
                    }
                    else timeTxt = "0:0:0";

                    // Unlike the elapsed time, the duration is always split into hours, minutes
                    // and seconds. For example, 5400000 ms gives 5400 s, then 90 minutes and 0 s,
                    // then 1 hour and 30 minutes, so the text ends with " / 1:30:0".
                    Media playing = mMediaPlayer.getMedia();
                    long ms_movie_duration = playing.getDuration();
                    playing.release();
                    ms_movie_duration /= 1000;

                    long minutes_movie_duration = ms_movie_duration / 60;
                    ms_movie_duration -= minutes_movie_duration * 60;

                    long hours_movie_duration = minutes_movie_duration / 60;
                    minutes_movie_duration -= hours_movie_duration * 60;


                    timeTxt += " / " + hours_movie_duration + ":" + minutes_movie_duration + ":" + ms_movie_duration;
                    txt_time.setText(timeTxt);
                    break;

            }
        }
    }

    private TextView txt_subtitles;
    public void playMovie(String videoPath) {

        // Stops any current playback before the new media replaces it.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }

        // Needs mLibVLC and mMediaPlayer to exist, so it is only called after onCreate or the
        // rebuild in onResume.
        Media media = new Media(mLibVLC, Uri.parse(videoPath));
        mMediaPlayer.setMedia(media);
        // setMedia keeps its own reference to the media, so the local reference is released at
        // once.
        media.release();
        mMediaPlayer.play();

    }





}
