/*
 * Plays live IPTV streams full screen through LibVLC and overlays a menu of categories and
 * channels that is driven by remote-control keys, taps and list clicks. onCreate builds the player
 * and views, loads categories through ContentManager, and sorts them by viewOrder behind a
 * synthetic favorites entry with id -5. It then fetches the starting category's channels and plays
 * the one at the CHANNEL_ID position. The D-pad, typed numbers, list clicks and the refresh flow
 * all switch channels through playChannel, which swaps the media and refreshes the info bar and
 * titles. onStart attaches the video views and resumes playback, onStop detaches them and stops
 * the player, and the two adapters read the shared categoriesList and channelsList directly.
 */
package ps.intro.paliptv.ui.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import ps.intro.paliptv.ApplicationUtil;
import ps.intro.paliptv.Global;
import ps.intro.paliptv.R;
import ps.intro.paliptv.modal.ContentManager;
import ps.intro.paliptv.modal.DBManager;
import ps.intro.paliptv.modal.entity.Category;
import ps.intro.paliptv.modal.entity.Channel;
import ps.intro.paliptv.modal.entity.Favorite;
import ps.intro.paliptv.modal.entity.Track;
import ps.intro.paliptv.ui.fragment.AspectRatioFragment;
import ps.intro.paliptv.ui.fragment.TracksFragment;
import ps.intro.paliptv.widget.SweetAlertDialog;

/**
 * Full-screen LibVLC player with a slide-in menu of categories and channels. Channels are changed
 * with the D-pad, by typing a channel number, or by picking from the list. "Browsing" state
 * (categoryId, categoryPos) is kept apart from "playing" state (activeCategoryId,
 * activeCategoryPos, channelPos), so the menu can show another category without interrupting
 * playback.
 */
public class PlayerActivity extends AppCompatActivity implements IVLCVout.OnNewVideoLayoutListener, View.OnClickListener {

    private final static String TAG = "JavaActivity";

    private static final String SAMPLE_URL = "http://iptv.example:25461/live/demo_user/demo_pass/1594.ts";

    /**
     * Set this flag to false to bind to a {@link android.view.TextureView} instead of a
     * {@link android.view.SurfaceView}
     */
    private final static boolean USE_SURFACE_VIEW = true;

    /**
     * Enabling this flag will display subtitles
     */
    private final static boolean ENABLE_SUBTITLES = true;

    /**
     * Placement modes read by changeMediaPlayerLayout. The aspect dialog sets only
     * SURFACE_FIT_SCREEN, SURFACE_16_9 and SURFACE_4_3.
     */
    private static final int SURFACE_BEST_FIT = 0;
    private static final int SURFACE_FIT_SCREEN = 1;
    private static final int SURFACE_FILL = 2;
    private static final int SURFACE_16_9 = 3;
    private static final int SURFACE_4_3 = 4;
    private static final int SURFACE_ORIGINAL = 5;

    /**
     * Static, so the chosen mode is shared by every instance of this activity in the process and
     * outlives a single activity.
     */
    private static int CURRENT_SIZE = SURFACE_FIT_SCREEN;
    private FrameLayout mVideoSurfaceFrame = null;
    private SurfaceView mVideoSurface = null;
    private SurfaceView mSubtitlesSurface = null;
    private TextureView mVideoTexture = null;
    private View mVideoView = null;
    /**
     * Created on the main thread with the activity. The layout listener removes and re-posts its
     * runnable on this handler so that a burst of layout changes triggers a single resize.
     */
    private final Handler mHandler = new Handler();
    private View.OnLayoutChangeListener mOnLayoutChangeListener = null;

    private LibVLC mLibVLC = null;
    private MediaPlayer mMediaPlayer = null;

    /**
     * Video geometry reported by LibVLC through onNewVideoLayout.
     */
    private int mVideoHeight = 0;
    private int mVideoWidth = 0;
    private int mVideoVisibleHeight = 0;
    private int mVideoVisibleWidth = 0;
    private int mVideoSarNum = 0;
    private int mVideoSarDen = 0;

    private TextView txt_channel_title;
    private TextView txt_category_title;
    private RecyclerView rv_channels;
    private RecyclerView rv_categories;
    private ChannelsListAdapter mChannelsListAdapter;
    private CategoriesListAdapter mCategoriesListAdapter;
    private LinearLayoutManager rv_channels_layoutManager;
    private LinearLayoutManager rv_categories_layoutManager;
    private SearchView search_view;
    private ImageButton btn_refresh;
    private ImageButton btn_aspect_ratio;

    /**
     * Display size in pixels, captured once in onCreate. Every resize and scale computation uses
     * these values rather than the frame's current bounds.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * After loading, index 0 is always the favorites pseudo-category, so category positions count
     * it.
     */
    private List<Category> categoriesList;
    /**
     * The list that is shown and navigated. channelPos, typed channel numbers and the info-bar
     * number all index into it.
     */
    private List<Channel> channelsList;
    /**
     * Cache of all channels, fetched with category -1 on the first search and filtered by
     * filterContent afterwards.
     */
    private List<Channel> channelListOriginal;

    private Category currentCategory;
    /**
     * currentChannelVH is the channel row that last gained focus, and the favorite keys act on it.
     */
    private CategoryVH currentCategoryVH;
    private ChannelVH currentChannelVH;

    /**
     * categoryId and categoryPos follow the category being browsed in the menu. The active pair
     * and channelPos follow what is playing. Positions are indexes into categoriesList and
     * channelsList.
     */
    private int categoryPos;
    private int categoryId;
    private int activeCategoryId;
    private int activeCategoryPos;
    private int channelPos;

    /**
     * While menuVisible is true, D-pad up and down go to list navigation instead of changing
     * channels, and back closes the menu.
     */
    private boolean menuVisible = false;
    private boolean packagesVisible = false;

    private LinearLayout info_bar;
    private ImageView img_channel;
    private TextView txt_channel;
    private TextView txt_channel_num;
    private TextView txt_category;
    private List<Track> trackList;
    private LinearLayout press_holder;
    private TextView txt_press_holder;

    /**
     * Digits typed on the remote, at most five, committed by pressRunnable and then cleared.
     */
    private String pressString = "";

    private Handler pressHandler;
    private Runnable pressRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);

        final ArrayList<String> options = new ArrayList<>();
        options.add("-vvv"); // verbosity
        mLibVLC = new LibVLC(this, options);
        // Agent used to download playlist from server
        mLibVLC.setUserAgent(ApplicationUtil.getSharedPreferences(this).getString(Global.SP_USER_AGENT,""), ApplicationUtil.getSharedPreferences(this).getString(Global.SP_USER_AGENT,""));
        // The player is tied to this LibVLC instance. onDestroy releases the player first and the
        // library second.
        mMediaPlayer = new MediaPlayer(mLibVLC);

        mVideoSurfaceFrame = findViewById(R.id.video_surface_frame);
        mVideoSurfaceFrame.setOnClickListener(this);
        // Only the inflated view is handed to LibVLC in onStart.
        final ViewStub stub = findViewById(USE_SURFACE_VIEW ? R.id.surface_stub : R.id.texture_stub);
        if (USE_SURFACE_VIEW) {
            mVideoSurface = (SurfaceView) stub.inflate();
        } else {
            mVideoTexture = (TextureView) stub.inflate();
        }
        if (ENABLE_SUBTITLES) {
            final ViewStub substub = findViewById(R.id.subtitles_surface_stub);
            mSubtitlesSurface = (SurfaceView) substub.inflate();
            // The subtitle surface is layered over the video surface with a translucent pixel
            // format, so the video stays visible around the subtitle text.
            mSubtitlesSurface.setZOrderMediaOverlay(true);
            mSubtitlesSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        mVideoView = mVideoSurface;

        // Initializing Activity Views
        txt_channel_title = findViewById(R.id.txt_channel_title);
        txt_category_title = findViewById(R.id.txt_category_title);
        rv_channels = findViewById(R.id.rv_channels);
        rv_categories = findViewById(R.id.rv_categories);
        search_view = findViewById(R.id.search_view);
        btn_refresh = findViewById(R.id.btn_refresh);
        btn_aspect_ratio = findViewById(R.id.btn_aspect_ratio);

        // Both adapters read categoriesList and channelsList from the activity, so those lists
        // must be changed before notifyDataSetChanged is called.
        mChannelsListAdapter = new ChannelsListAdapter();
        mCategoriesListAdapter = new CategoriesListAdapter();
        rv_channels_layoutManager = new LinearLayoutManager(this);
        rv_categories_layoutManager = new LinearLayoutManager(this);
        rv_channels.setLayoutManager(rv_channels_layoutManager);
        rv_channels.setAdapter(mChannelsListAdapter);
        rv_categories.setLayoutManager(rv_categories_layoutManager);
        rv_categories.setAdapter(mCategoriesListAdapter);

        //Setting surface view size
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The display size is read once here. onLayoutChange later re-runs the sizing with these
        // same numbers.
        this.surfaceHeight = dm.heightPixels;
        this.surfaceWidth = dm.widthPixels;

        //Info bar items
        info_bar = findViewById(R.id.info_bar);
        img_channel = findViewById(R.id.img_channel);
        txt_category = findViewById(R.id.txt_category);
        txt_channel = findViewById(R.id.txt_channel);
        txt_channel_num = findViewById(R.id.txt_channel_num);

        press_holder = findViewById(R.id.press_holder);
        txt_press_holder = findViewById(R.id.txt_press_holder);
        pressHandler = new Handler();
        // Treats the typed digits as a 1-based channel number. For example, "12" plays
        // channelsList index 11 when the list has at least 12 entries. A number outside the list,
        // such as 0 or 999, only clears the entry.
        pressRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    int num = Integer.parseInt(pressString);
                    if(num > 0 && num <= channelsList.size()){
                        playChannel(channelsList.get(num-1));
                        channelPos = num - 1;
                    }
                    pressString = "";
                    press_holder.setVisibility(View.GONE);
                } catch (Exception e) {
                    Log.i("Press Exception", e.getMessage());
                }
            }
        };

        // CATEGORY_ID seeds both the browsed and the playing category, and 0 means the first
        // sorted category is chosen once categories arrive. CHANNEL_ID is used as a position in
        // channelsList.
        categoryId = getIntent().getIntExtra("CATEGORY_ID", 0);
        activeCategoryId = getIntent().getIntExtra("CATEGORY_ID", 0);
        channelPos = getIntent().getIntExtra("CHANNEL_ID", 0);
        trackList = new ArrayList<>();
        categoriesList = new ArrayList<>();
        channelsList = new ArrayList<>();
        channelListOriginal = new ArrayList<>();

        btn_refresh.setOnClickListener(this);
        btn_aspect_ratio.setOnClickListener(this);

        //Event Listeners
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                if (channelListOriginal.size() == 0) {
                    ContentManager.getInstance().getChannelsByCategory(-1, new ContentManager.IChannelsListener() {
                        @Override
                        public void onSuccess(List<Channel> items) {
                            // Each keystroke before the first answer asks again; the last answer
                            // replaces the others.
                            channelListOriginal.clear();
                            channelListOriginal.addAll(items);
                            filterContent(query);
                        }

                        @Override
                        public void onFail(Exception e) {
                        }
                    });
                } else {
                    filterContent(query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                if (channelListOriginal.size() == 0) {
                    ContentManager.getInstance().getChannelsByCategory(-1, new ContentManager.IChannelsListener() {
                        @Override
                        public void onSuccess(List<Channel> items) {
                            channelListOriginal.clear();
                            channelListOriginal.addAll(items);
                            filterContent(newText);
                        }

                        @Override
                        public void onFail(Exception e) {
                        }
                    });
                } else {
                    filterContent(newText);
                }
                return true;
            }
        });

        //Load categories
        ContentManager.getInstance().getCategories(new ContentManager.ICategoriesListener() {
            @Override
            public void onSuccess(List<Category> categoryList) {
                Log.i("CATEGORIES SIZE", "" + categoryList.size());
                for (Category cat : categoryList) {
                    Log.e("Category", "Name: " + cat.title + ", Image: " + cat.image);
                    // Locked categories never enter the list. The loop finds the first entry with
                    // a larger viewOrder, so equal orders keep their arrival order. With orders
                    // [1,3,3], a new 3 goes to the end and a new 2 goes to index 1.
                    if (!isLocked(cat.id)) {
                        // Insert sorted by viewOrder
                        int position = categoriesList.size();
                        for (int i = 0; i < categoriesList.size(); i++) {
                            if (cat.viewOrder < categoriesList.get(i).viewOrder) {
                                position = i;
                                break;
                            }
                        }
                        categoriesList.add(position, cat);
                    }
                }

                for (int i = 0; i < categoriesList.size(); i++) {
                    Log.e("ORDER--------", categoriesList.get(i).title + " | " + categoriesList.get(i).viewOrder);
                }
                //Load channels
                if (categoryId == 0 && categoriesList.size() > 0) {
                    categoryId = categoriesList.get(0).id;
                    activeCategoryId = categoriesList.get(0).id;
                }

                // The favorites entry with id -5 goes in front, which shifts every real category
                // down by one position.
                categoriesList.add(0, new Category(-5, getResources().getString(R.string.txt_favorites), "", 0, 0, 0, null));
                mCategoriesListAdapter.notifyDataSetChanged();
                if (categoryId == -5) {
                    // Favourites come from the database at once: play the one at CHANNEL_ID.
                    loadChannelsByCategoryId(-5);
                    playChannel(channelsList.get(channelPos));
                    return;
                }
                // channelsList is still empty here, so addAll fills it with exactly this
                // category's channels. The CHANNEL_ID position is used unchecked, so it must be
                // below the size of the fetched list.
                ContentManager.getInstance().getChannelsByCategory(categoryId, new ContentManager.IChannelsListener() {
                    @Override
                    public void onSuccess(List<Channel> items) {
                        channelsList.addAll(items);
                        mChannelsListAdapter.notifyDataSetChanged();
                        if (channelsList.size() > 0) {
                            playChannel(channelsList.get(channelPos));
                        } else {
                            Toast.makeText(PlayerActivity.this, "Failed to load channels, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        Toast.makeText(PlayerActivity.this, "Failed to load channels, please try again", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onFail(Exception e) {
                ApplicationUtil.showAlertDialog(PlayerActivity.this, getResources().getString(R.string.txt_error), "" + e.getMessage());
            }
        }, false);
    }

    private void filterContent(String filter) {
        // A blank query restores the list to the channels of categoriesList index 1, the first
        // real category after the favorites entry, when there is one. Otherwise the match is a
        // trimmed, case-insensitive substring of the channel title.
        if (filter.trim().length() == 0) {
            if (categoriesList.size() > 1)
                loadChannelsByCategoryId(categoriesList.get(1).id);
        } else {
            channelsList.clear();
            for (Channel item : channelListOriginal) {
                if (item.title.trim().toLowerCase().contains(filter.trim().toLowerCase())) {
                    channelsList.add(item);
                }
            }
        }
        // Called in both branches. For a blank query, the category reload notifies again when its
        // answer arrives, so the old rows may show until then.
        mChannelsListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The player is released before the LibVLC instance it was created from.
        mMediaPlayer.release();
        mLibVLC.release();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Views are attached on every start because onStop detaches them. attachViews(this) also
        // registers this activity for onNewVideoLayout.
        final IVLCVout vlcVout = mMediaPlayer.getVLCVout();
        if (mVideoSurface != null) {
            vlcVout.setVideoView(mVideoSurface);
            if (mSubtitlesSurface != null)
                vlcVout.setSubtitlesView(mSubtitlesSurface);
        } else
            vlcVout.setVideoView(mVideoTexture);
        vlcVout.attachViews(this);

        if (mOnLayoutChangeListener == null) {
            mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
                private final Runnable mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The resize uses the stored display size, not the frame's new bounds.
                        updateVideoSurfaces(surfaceWidth, surfaceHeight);
                    }
                };

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Only real bound changes schedule a resize. Removing the pending runnable
                    // first keeps at most one resize queued.
                    if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.post(mRunnable);
                    }
                }
            };
            mVideoSurfaceFrame.addOnLayoutChangeListener(mOnLayoutChangeListener);
        }

        // The arguments are only logged. Sizing uses surfaceWidth and surfaceHeight.
        updateVideoSurfaces(0, 0);

        // onStop stopped the player, so the channel it holds plays again.
        if (mMediaPlayer.hasMedia())
            mMediaPlayer.play();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The listener is removed and nulled so that the next onStart adds exactly one new
        // listener.
        if (mOnLayoutChangeListener != null) {
            mVideoSurfaceFrame.removeOnLayoutChangeListener(mOnLayoutChangeListener);
            mOnLayoutChangeListener = null;
        }

        // The player is stopped before its views are detached. The media stays set, so onStart can
        // play it again.
        mMediaPlayer.stop();
        mMediaPlayer.getVLCVout().detachViews();
    }

    @Override
    public void onClick(View v) {
        // A tap on the video frame toggles the menu. The refresh button asks for confirmation
        // before reloading.
        switch (v.getId()) {
            case R.id.btn_aspect_ratio:
                AspectRatioFragment aspectRatioFragment = new AspectRatioFragment();
                aspectRatioFragment.setOnDismissListener(new AspectRatioFragment.IOnDismissListener() {
                    @Override
                    public void onOk(int aspect) {

                        // Each dialog choice maps to a surface mode. Any other value leaves the
                        // mode unchanged.
                        switch (aspect) {
                            // The full-screen choice maps to the cover-and-crop scaling of
                            // SURFACE_FIT_SCREEN, not to the stretching of SURFACE_FILL.
                            case AspectRatioFragment.ASPECT_FILL_SCREEN:
                                CURRENT_SIZE = SURFACE_FIT_SCREEN;
                                changeMediaPlayerLayout(surfaceWidth, surfaceHeight);
                                break;
                            case AspectRatioFragment.ASPECT_16_9:
                                CURRENT_SIZE = SURFACE_16_9;
                                changeMediaPlayerLayout(surfaceWidth, surfaceHeight);
                                break;
                            case AspectRatioFragment.ASPECT_4_3:
                                CURRENT_SIZE = SURFACE_4_3;
                                changeMediaPlayerLayout(surfaceWidth, surfaceHeight);
                                break;
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                aspectRatioFragment.show(getSupportFragmentManager(), "aspect");
                break;
            case R.id.video_surface_frame:
                showHideMenu();
                break;
            case R.id.btn_refresh:
                refreshPackages();
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Up moves to the next index, and down to the previous one. Both stop at the ends: with 10
        // channels, up does nothing at position 9, and down does nothing at position 0. While the
        // menu is open, both keys pass to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if (menuVisible) {
                return super.onKeyUp(keyCode, event);
            }

            if (channelPos >= channelsList.size() - 1) {
                return super.onKeyUp(keyCode, event);
            }
            channelPos++;
            playChannel(channelsList.get(channelPos));
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (menuVisible) {
                return super.onKeyUp(keyCode, event);
            }

            if (channelPos == 0) {
                return super.onKeyUp(keyCode, event);
            }
            channelPos--;
            playChannel(channelsList.get(channelPos));
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            // Play/pause toggles on the player's current state.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            } else {
                mMediaPlayer.play();
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Center only opens the menu. It is closed with back or a tap on the video.
            if (!menuVisible) {
                showHideMenu();
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only to close the menu. With the menu hidden, it falls through to
            // the default handling.
            if (menuVisible) {
                showHideMenu();
                return true;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_INFO) {
            // Info toggles the channel bar only while the menu is hidden.
            if (!menuVisible) {
                if (info_bar.getVisibility() == View.GONE) {
                    info_bar.setVisibility(View.VISIBLE);
                } else {
                    info_bar.setVisibility(View.GONE);
                }
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_0) {
            // Each digit key appends to the pending channel number through keyPress.
            keyPress(0);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_1) {
            keyPress(1);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_2) {
            keyPress(2);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_3) {
            keyPress(3);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_4) {
            keyPress(4);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_5) {
            keyPress(5);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_6) {
            keyPress(6);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_7) {
            keyPress(7);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_8) {
            keyPress(8);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_9) {
            keyPress(9);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DEL ||
                event.getKeyCode() == 238 ||
                event.getKeyCode() == 135 ||
                event.getKeyCode() == 246 ||
                event.getKeyCode() == KeyEvent.KEYCODE_PROG_BLUE ||
                event.getKeyCode() == 5090) {
            // Audio tracks keys
            showTracksList();
        } else if (event.getKeyCode() == 244 || event.getKeyCode() == KeyEvent.KEYCODE_PROG_GREEN || event.getKeyCode() == 5088) {
            // Packages list keys
            showHidePackages();
        } else if (event.getKeyCode() == 243 || event.getKeyCode() == KeyEvent.KEYCODE_PROG_RED || event.getKeyCode() == 5087) {
            // Favorite keys
            if (currentChannelVH != null) {
                // Acts on the row that last gained focus, even when the menu is now hidden.
                // Nothing happens until some row has been focused.
                currentChannelVH.favorite();
            }
        }

        // Apart from closing the menu with back and ignored up/down presses, handled keys still
        // reach the default handler.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * @param width  frame width
     * @param height frame height
     */
    private void changeMediaPlayerLayout(int width, int height) {
        /* Change the video placement using the MediaPlayer API */
        switch (CURRENT_SIZE) {
            // A null aspect ratio and scale 0 leave fitting to LibVLC.
            case SURFACE_BEST_FIT:
                mMediaPlayer.setAspectRatio(null);
                mMediaPlayer.setScale(0);
                break;
            case SURFACE_FIT_SCREEN:
            case SURFACE_FILL: {
                Media.VideoTrack vtrack = mMediaPlayer.getCurrentVideoTrack();
                Log.i("STEP", "BEFORE");
                // There is no video track before the stream starts. onNewVideoLayout later calls
                // updateVideoSurfaces, which comes back here once a track exists.
                if (vtrack == null)
                    return;
                Log.i("STEP", "AFTER");
                // Rotated sources swap width and height so that ratios are computed on the
                // displayed shape.
                final boolean videoSwapped = vtrack.orientation == Media.VideoTrack.Orientation.LeftBottom
                        || vtrack.orientation == Media.VideoTrack.Orientation.RightTop;
                if (CURRENT_SIZE == SURFACE_FIT_SCREEN) {
                    int videoW = vtrack.width;
                    int videoH = vtrack.height;
                    Log.i("STEP", videoW + " : " + videoH);
                    if (videoSwapped) {
                        int swap = videoW;
                        videoW = videoH;
                        videoH = swap;
                    }
                    // Applies the sample aspect ratio with integer arithmetic. For example, 720
                    // wide with SAR 16:15 becomes 720*16/15 = 768.
                    if (vtrack.sarNum != vtrack.sarDen)
                        videoW = videoW * vtrack.sarNum / vtrack.sarDen;

                    float ar = videoW / (float) videoH;
                    float dar = width / (float) height;

                    // The scale always makes the video cover the whole frame and crops the longer
                    // side. A 1280x720 video (1.78) on a 1920x1200 display (1.6) takes the
                    // vertical branch with scale 1200/720 ≈ 1.67, so the width becomes 2133 and is
                    // cropped.
                    float scale;
                    if (dar >= ar)
                        scale = width / (float) videoW; /* horizontal */
                    else
                        scale = height / (float) videoH; /* vertical */
                    mMediaPlayer.setScale(scale);
                    mMediaPlayer.setAspectRatio(null);
                } else {
                    // Forcing the aspect ratio to the frame's own dimensions, reversed for rotated
                    // video, stretches the picture to fill the frame without scaling.
                    mMediaPlayer.setScale(0);
                    mMediaPlayer.setAspectRatio(!videoSwapped ? "" + width + ":" + height
                            : "" + height + ":" + width);
                }
                break;
            }
            case SURFACE_16_9:
                // A forced ratio with scale 0 lets LibVLC fit a 16:9 picture inside the window.
                mMediaPlayer.setAspectRatio("16:9");
                mMediaPlayer.setScale(0);
                break;
            case SURFACE_4_3:
                mMediaPlayer.setAspectRatio("4:3");
                mMediaPlayer.setScale(0);
                break;
            case SURFACE_ORIGINAL:
                mMediaPlayer.setAspectRatio(null);
                // Scale 1 draws the video pixel for pixel, with no fitting.
                mMediaPlayer.setScale(1);
                break;
        }
    }

    private void updateVideoSurfaces(int width, int height) {
        Log.i("DIMES", width + " : " + height);
        // The width and height arguments are only logged. Sizing always uses the display size
        // stored in onCreate.
        final int sw = surfaceWidth;
        final int sh = surfaceHeight;

        // A zero in either dimension makes the product zero and skips sizing.
        if (sw * sh == 0) {
            Log.e(TAG, "Invalid surface size");
            return;
        }

        // Tells LibVLC's output the window size that its own fitting works against.
        mMediaPlayer.getVLCVout().setWindowSize(sw, sh);

        ViewGroup.LayoutParams lp = mVideoView.getLayoutParams();
        lp.width = surfaceWidth;
        lp.height = surfaceHeight;
        mVideoView.setLayoutParams(lp);
        lp = mVideoSurfaceFrame.getLayoutParams();
        // The cast requires the frame's parent to be a LinearLayout, or getLayoutParams returns
        // another type and this throws.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lp;
        layoutParams.width = surfaceWidth;
        layoutParams.height = surfaceHeight;
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = 0;

        mVideoSurfaceFrame.setLayoutParams(lp);
        mVideoSurfaceFrame.setPadding(0, 0, 0, 0);

        // Placement is reapplied after every resize, so a mode change and a new video track both
        // take effect here.
        changeMediaPlayerLayout(sw, sh);

        mVideoView.invalidate();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onNewVideoLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        mVideoWidth = width;
        mVideoHeight = height;
        mVideoVisibleWidth = visibleWidth;
        mVideoVisibleHeight = visibleHeight;
        mVideoSarNum = sarNum;
        mVideoSarDen = sarDen;
        updateVideoSurfaces(mVideoWidth, mVideoHeight);
    }

    public void playChannel(Channel channel) {
        // Any current stream is stopped before a new Media is built from the channel's stream URL.
        if (mMediaPlayer.isPlaying())
            mMediaPlayer.stop();

        final Media media = new Media(mLibVLC, Uri.parse(channel.getStream()));
        mMediaPlayer.setMedia(media);
        // setMedia retains the media, so the local reference is released at once.
        media.release();
        mMediaPlayer.play();

        // The info bar numbers the channel by its index in the current channelsList.
        showInfoBar(channel);

        // Re-derives the active category and its position from activeCategoryId. The titles below
        // read currentCategory, so the active category must already be in categoriesList.
        for (Category category : categoriesList) {
            if (category.id == activeCategoryId) {
                this.currentCategory = category;
                this.activeCategoryPos = categoriesList.indexOf(category);
                break;
            }
        }

        txt_category.setText("" + currentCategory.title);
        txt_channel.setText("" + channel.title);

        //Show hide bar
        txt_category_title.setText("" + currentCategory.title);
        txt_channel_title.setText("" + channel.title);
    }

    public void refreshPackages() {
        // Nothing is reloaded unless the user confirms.
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(getResources().getString(R.string.txt_are_you_sure));
        sweetAlertDialog.setContentText(getResources().getString(R.string.txt_refresh_packages_desc));
        sweetAlertDialog.setCancelText(getResources().getString(R.string.txt_no));
        sweetAlertDialog.setConfirmText(getResources().getString(R.string.txt_yes));
        sweetAlertDialog.showCancelButton(true);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sdDialog) {

                // Confirming empties both lists and toggles the menu, which is open when the
                // refresh button is reached.
                categoriesList.clear();
                channelsList.clear();
                PlayerActivity.this.showHideMenu();
                Toast.makeText(PlayerActivity.this, R.string.txt_updating_packages, Toast.LENGTH_SHORT).show();
                // Wipes the stored categories and channels before asking ContentManager for
                // categories again.
                DBManager dbManager = new DBManager(PlayerActivity.this);
                dbManager.clearCategories();
                dbManager.clearChannels();

                ContentManager.getInstance().getCategories(new ContentManager.ICategoriesListener() {
                    @Override
                    public void onSuccess(List<Category> categoryList) {
                        // Same locked-category filter and viewOrder insertion as in onCreate, so
                        // the refreshed list has the same order rules.
                        for (Category cat : categoryList) {
                            if (!isLocked(cat.id)) {
                                // Insert sorted by viewOrder
                                int position = categoriesList.size();
                                for (int i = 0; i < categoriesList.size(); i++) {
                                    if (cat.viewOrder < categoriesList.get(i).viewOrder) {
                                        position = i;
                                        break;
                                    }
                                }
                                categoriesList.add(position, cat);
                            }
                        }

                        //Load channels
                        if (categoryId == 0 && categoriesList.size() > 0) {
                            categoryId = categoriesList.get(0).id;
                            activeCategoryId = categoriesList.get(0).id;
                        }

                        categoriesList.add(0, new Category(-5, getResources().getString(R.string.txt_favorites), "", 0, 0, 0, null));
                        mCategoriesListAdapter.notifyDataSetChanged();
                        // Fetches the browsed category and replays the channel at the old
                        // channelPos, which must still fit the new list.
                        ContentManager.getInstance().getChannelsByCategory(categoryId, new ContentManager.IChannelsListener() {
                            @Override
                            public void onSuccess(List<Channel> items) {
                                channelsList.clear();
                                channelsList.addAll(items);
                                mChannelsListAdapter.notifyDataSetChanged();
                                if (channelsList.size() > 0) {
                                    playChannel(channelsList.get(channelPos));
                                } else {
                                    Toast.makeText(PlayerActivity.this, "Failed to load channels, please try again", Toast.LENGTH_SHORT).show();
                                }
                                // Forcing menuVisible to false before toggling always leaves the
                                // menu open, showing the refreshed lists.
                                PlayerActivity.this.menuVisible = false;
                                PlayerActivity.this.showHideMenu();
                            }

                            @Override
                            public void onFail(Exception e) {

                            }
                        });

                        // Shown as soon as categories arrive, before the channel fetch finishes.
                        Toast.makeText(PlayerActivity.this, R.string.txt_packages_updated_successfully, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(Exception e) {
                        Toast.makeText(PlayerActivity.this, R.string.txt_packages_updated_failed, Toast.LENGTH_SHORT).show();
                    }
                }, true);

                sweetAlertDialog.dismiss();
            }
        });
        sweetAlertDialog.show();
    }

    private void keyPress(int number) {
        // Typing stops at five digits. Further presses are ignored until the pending number is
        // committed.
        if (pressString.length() == 5)
            return;

        press_holder.setVisibility(View.VISIBLE);
        pressString = pressString + number;
        txt_press_holder.setText(pressString);

        // Each digit restarts the 2000 ms wait, so "1" then "2" within two seconds commits 12 two
        // seconds after the "2".
        pressHandler.removeCallbacks(pressRunnable);
        pressHandler.postDelayed(pressRunnable, 2000);
    }

    private void showTracksList() {
        trackList.clear();
        // LibVLC gives null, not an empty array, when the stream has no audio tracks.
        MediaPlayer.TrackDescription[] audioTracks = mMediaPlayer.getAudioTracks();
        // Each LibVLC track description becomes an unselected Track with the same id and name.
        for (MediaPlayer.TrackDescription mediaTrack : audioTracks == null ? new MediaPlayer.TrackDescription[0] : audioTracks) {
            trackList.add(new Track(mediaTrack.id, mediaTrack.name, false));
        }

        Log.e("TRACKS", "" + trackList.size());

        // The chooser opens only for more than two entries. Otherwise a "no audio tracks" dialog
        // is shown.
        if (trackList.size() > 2) {
            TracksFragment tracksFragment = new TracksFragment();
            tracksFragment.setTracksList(trackList);
            tracksFragment.setTrackSelectListener(new TracksFragment.ITrackSelectedListener() {
                @Override
                public void onTrackSelected(int position, Track track) {
                    // Switches LibVLC to the chosen track id and marks the Track object the
                    // fragment shows.
                    mMediaPlayer.setAudioTrack(track.id);
                    track.selected = true;
                }
            });

            tracksFragment.show(getSupportFragmentManager(), "tracks");
        } else {
            ApplicationUtil.showAlertDialog(PlayerActivity.this, getResources().getString(R.string.txt_audio_tracks), getResources().getString(R.string.txt_no_audio_tracks));
        }
    }

    private void showHideMenu() {
        LinearLayout menuHolder = findViewById(R.id.menu_holder);
        LinearLayout playerHolder = findViewById(R.id.player_holder);
        LinearLayout infoHolder = findViewById(R.id.info_holder);
        // Closing copies the playing category back into the browsing fields and reloads its
        // channels, so D-pad and number keys again index the playing list.
        if (menuVisible) {
            menuHolder.setVisibility(View.GONE);
            infoHolder.setVisibility(View.GONE);
            menuVisible = false;
            categoryId = activeCategoryId;
            categoryPos = activeCategoryPos;
            loadChannelsByCategoryId(activeCategoryId);
        } else {
            menuHolder.setVisibility(View.VISIBLE);
            infoHolder.setVisibility(View.VISIBLE);
            menuVisible = true;
        }

        if (menuVisible) {
            if (packagesVisible) {
                Log.i("POSITIONS", activeCategoryPos + " - " + channelPos);
                // Posting the scroll with a delay lets the lists lay out before their visible
                // positions are read.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int firstVisibleItem = rv_categories_layoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItem = rv_categories_layoutManager.findLastVisibleItemPosition();
                        // Adds the visible span minus one, which places the active row near the
                        // bottom of the list. With activeCategoryPos 4 and rows 0 to 5 visible, it
                        // scrolls to 8.
                        rv_categories.scrollToPosition(activeCategoryPos + (lastVisibleItem - firstVisibleItem) - 1);
                    }
                }, 100);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int firstVisibleItem = rv_channels_layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = rv_channels_layoutManager.findLastVisibleItemPosition();
                    // Same offset as for categories: channelPos 20 with rows 0 to 7 visible scrolls
                    // to row 26.
                    rv_channels.scrollToPosition(channelPos + (lastVisibleItem - firstVisibleItem) - 1);
                }
            }, 10);
        }
    }

    private void showHidePackages() {
        // Shows or hides only the category column. The packagesVisible flag also decides whether
        // opening the menu scrolls that column.
        if (packagesVisible) {
            rv_categories.setVisibility(View.GONE);
            packagesVisible = false;
        } else {
            rv_categories.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int firstVisibleItem = rv_categories_layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = rv_categories_layoutManager.findLastVisibleItemPosition();
                    // Same offset as the menu scroll but without the minus one. With
                    // activeCategoryPos 4 and rows 0 to 5 visible, it scrolls to 9.
                    rv_categories.scrollToPosition(activeCategoryPos + (lastVisibleItem - firstVisibleItem));
                }
            }, 10);
            packagesVisible = true;
        }
    }

    private boolean isLocked(int id) {
        // Locked category ids are stored as decimal strings in a shared-preferences string set, so
        // id 12 matches "12". When the set is absent, nothing is locked.
        Set<String> lockedSet = ApplicationUtil.getSharedPreferences(this).getStringSet(Global.SP_VAR_LOCKED_PACKAGES_SET, new HashSet<String>());
        for (String item : lockedSet) {
            if (item.equals("" + id)) {
                return true;
            }
        }
        return false;
    }

    private void loadChannelsByCategoryId(int categoryId) {
        // The favorites pseudo-category is built from stored IPTV favorites. Each one becomes a
        // Channel with category -1 and its favorite flag set.
        if (categoryId == -5) {
            channelsList.clear();
            ContentManager.getInstance().getFavoritesByType(Favorite.TYPE_IPTV, new ContentManager.IFavoriteListener() {
                @Override
                public void onSuccess(List<Favorite> items) {
                    for (Favorite favorite : items) {
                        channelsList.add(new Channel(favorite.itemId, favorite.title, favorite.image, -1, favorite.url, 0, true));
                    }
                    mChannelsListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(Exception e) {

                }
            });
        } else {
            // Other categories assign the returned list itself to channelsList. Later clear() or
            // addAll calls then change that same list. A failure leaves the current list in place.
            ContentManager.getInstance().getChannelsByCategory(categoryId, new ContentManager.IChannelsListener() {
                @Override
                public void onSuccess(List<Channel> items) {
                    channelsList = items;
                    mChannelsListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(Exception e) {

                }
            });
        }
    }

    private void showInfoBar(Channel channel) {
        info_bar.setVisibility(View.VISIBLE);
        // indexOf plus one gives the displayed number: index 0 shows 1, and a channel missing from
        // the list shows 0.
        txt_channel_num.setText("" + (channelsList.indexOf(channel) + 1));
        Glide.with(this).load(channel.image).into(img_channel);
    }

    /**
     * Rows are bound from channelsList at bind time, so the count follows whatever list
     * channelsList currently refers to.
     */
    class ChannelsListAdapter extends RecyclerView.Adapter<ChannelVH> {

        @Override
        public ChannelVH onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.list_item_channels_player_activity, parent, false);
            return new ChannelVH(itemView);
        }

        @Override
        public void onBindViewHolder(ChannelVH holder, int position) {
            holder.setData(position);
        }

        @Override
        public int getItemCount() {
            return channelsList.size();
        }
    }

    class ChannelVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LinearLayout holder;
        public TextView txt_channel_number;
        public TextView txt_channel_title;
        public ImageView img_channel;
        public ImageView img_favorite;
        /**
         * The adapter position from the last bind. Click, long press and favorite() all use it to
         * look up the channel in channelsList.
         */
        public int position;
        /**
         * Favorite state read at bind time and flipped by the long-press handler.
         */
        private boolean isFavorite;

        public ChannelVH(View itemView) {
            super(itemView);
            holder = itemView.findViewById(R.id.holder);
            txt_channel_number = itemView.findViewById(R.id.txt_channel_number);
            txt_channel_title = itemView.findViewById(R.id.txt_channel_title);
            img_channel = itemView.findViewById(R.id.img_channel);
            img_favorite = itemView.findViewById(R.id.img_favorite);

            holder.setOnClickListener(this);
            holder.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // A focused row inverts its number badge and becomes the target of the
                    // remote's favorite keys.
                    if (hasFocus) {
                        txt_channel_number.setBackgroundResource(R.drawable.bg_normal_white_corner);
                        txt_channel_number.setTextColor(Color.BLACK);
                        currentChannelVH = ChannelVH.this;
                    } else {
                        txt_channel_number.setBackgroundResource(R.drawable.bg_normal_blue_corner);
                        txt_channel_number.setTextColor(Color.WHITE);
                    }
                }
            });
            holder.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long-press toggles favorite state through ContentManager.
                    if (isFavorite) {
                        ContentManager.getInstance().deleteFavorite(channelsList.get(position).id, Favorite.TYPE_IPTV);
                        img_favorite.setVisibility(View.GONE);
                        isFavorite = false;
                    } else {
                        Channel channel = channelsList.get(position);
                        ContentManager.getInstance().addFavorite(new Favorite(0, channel.id, channel.title, channel.image, channel.streamUrl, Favorite.TYPE_IPTV));
                        isFavorite = true;
                        img_favorite.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
            });

        }

        public void setData(int position) {
            this.position = position;
            Channel channel = channelsList.get(position);

            Log.i("ImageChannel----", channel.image + " img");
            txt_channel_number.setText("" + (position + 1));
            txt_channel_title.setText("" + channel.title);
            // Set first so that a reused row does not keep the previous channel's picture while
            // Glide loads.
            img_channel.setImageResource(R.mipmap.ic_launcher);
            // An empty or null logo URL loads the placeholder drawable instead.
            if (channel.image != null && channel.image.length() != 0) {
                Glide.with(PlayerActivity.this).load(channel.image).into(img_channel);
            } else {
                Glide.with(PlayerActivity.this).load(R.drawable.placeholder).into(img_channel);
            }

            // Favorite state is queried from ContentManager on every bind, so the star matches
            // storage when a row is shown.
            isFavorite = ContentManager.getInstance().isFavorite(channel.id, Favorite.TYPE_IPTV);
            if (isFavorite) {
                img_favorite.setVisibility(View.VISIBLE);
            } else {
                img_favorite.setVisibility(View.GONE);
            }
        }

        public void favorite() {
            DBManager dbManager = new DBManager(PlayerActivity.this);
            Channel channel = channelsList.get(position);
            // Decides the toggle by querying the database directly rather than the cached
            // isFavorite flag.
            if (!dbManager.isFavorite(channel.id, Favorite.TYPE_IPTV)) {
                Favorite favorite = new Favorite();
                favorite.itemId = channel.id;
                favorite.title = channel.title;
                favorite.image = channel.image;
                favorite.type = Favorite.TYPE_IPTV;
                favorite.url = channel.streamUrl;
                dbManager.insertFavorite(favorite);
                img_favorite.setVisibility(View.VISIBLE);
            } else {
                dbManager.deleteFavorite(channel.id, Favorite.TYPE_IPTV);
                img_favorite.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Clicking a channel commits the browsed category as the playing one, so closing the
            // menu later keeps this category loaded.
            channelPos = position;
            activeCategoryId = categoryId;
            activeCategoryPos = categoryPos;
            playChannel(channelsList.get(position));
        }
    }

    class CategoriesListAdapter extends RecyclerView.Adapter<CategoryVH> {

        @NonNull
        @Override
        public CategoryVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.list_item_categories_player_activity, parent, false);
            return new CategoryVH(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryVH holder, int position) {
            holder.setData(position);
        }

        @Override
        public int getItemCount() {
            return categoriesList.size();
        }
    }

    class CategoryVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        public int position;

        public LinearLayout holder;
        public ImageView image;
        public TextView txt_title;

        public CategoryVH(View itemView) {
            super(itemView);
            holder = itemView.findViewById(R.id.holder);
            image = itemView.findViewById(R.id.image);
            txt_title = itemView.findViewById(R.id.txt_title);

            holder.setOnClickListener(this);
        }

        public void setData(int position) {
            this.position = position;
            final Category category = categoriesList.get(position);

            // The favorites entry always shows its fixed icon. Real categories use their image URL
            // or the placeholder.
            if (category.id != -5) {
                if (category.image != null && category.image.length() > 0) {
                    Glide.with(PlayerActivity.this).load(category.image).into(image);
                } else {
                    Glide.with(PlayerActivity.this).load(R.drawable.placeholder).into(image);
                }
            } else {
                Glide.with(PlayerActivity.this).load(R.drawable.ic_favorites_list).into(image);
            }

            if (category.title != null && category.title.length() > 0) {
                txt_title.setText(category.title);
            } else {
                txt_title.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            // Changes only the browsing state. Playback continues until a channel in the new list
            // is clicked.
            categoryId = categoriesList.get(position).id;
            categoryPos = position;
            loadChannelsByCategoryId(categoryId);
        }
    }
}
