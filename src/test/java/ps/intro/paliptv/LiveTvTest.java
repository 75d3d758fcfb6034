/*
 * Drives the channel screens end to end against the backend replacement: MasterActivity's buttons,
 * LiveActivity's packages and favourites, ContentManager's SQLite-first reads, and
 * PlayerActivity's playback, keys, menus and search. Helpers run the main looper briefly so
 * RecyclerView lays out its items, send key-up events straight to onKeyUp, and read the media
 * player's field by reflection to learn which stream plays. Most tests seed an account through
 * activated() before building an activity, and live() rebuilds expected stream addresses from the
 * backend's port and that account.
 */
package ps.intro.paliptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.MediaPlayer;

import ps.intro.paliptv.modal.ContentManager;
import ps.intro.paliptv.modal.DBManager;
import ps.intro.paliptv.modal.entity.Category;
import ps.intro.paliptv.modal.entity.Channel;
import ps.intro.paliptv.modal.entity.Favorite;
import ps.intro.paliptv.ui.activity.LiveActivity;
import ps.intro.paliptv.ui.activity.MasterActivity;
import ps.intro.paliptv.ui.activity.PlayerActivity;

public class LiveTvTest extends AppTestBase {

    /**
     * The 50 ms idle lets the RecyclerView lay out; a position that is not laid out yields a null
     * holder and a NullPointerException here.
     */
    private static View item(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(Activity activity, int list, int text) {
        RecyclerView rv = activity.findViewById(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<String> titles = new ArrayList<>();
        // Reads every adapter position, so it only works while all items are laid out at once.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(text)).getText().toString());
        }
        return titles;
    }

    private static void key(Activity activity, int code) {
        // Calls onKeyUp directly instead of dispatching, so only the activity's own key-up
        // handling is exercised; the idle then runs whatever it posted.
        activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LiveActivity openLive() {
        // The account preferences are written before the activity is built so that its first load
        // can use them.
        activated();
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        RecyclerView channels = live.findViewById(R.id.rv_channels);
        // An empty adapter means the download and the first package have not arrived yet.
        waitFor(() -> channels.getAdapter().getItemCount() > 0);
        return live;
    }

    private static PlayerActivity open(Intent intent) {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // Returns once the player has been given a media, that is, once a stream was chosen.
        waitFor(() -> stream(player) != null);
        return player;
    }

    /** Taps the channel at the position in LiveActivity and opens the player it starts. */
    private static PlayerActivity play(LiveActivity live, int position) {
        item(live, R.id.rv_channels, position).performClick();
        // getNextStartedActivity pops the intent that the click recorded; Robolectric does not
        // start it, so it is built here.
        return open(shadowOf(live).getNextStartedActivity());
    }

    private static MediaPlayer player(PlayerActivity activity) {
        try {
            // The field is looked up by name as a string, so renaming mMediaPlayer in
            // PlayerActivity fails every test that reads the stream.
            java.lang.reflect.Field field = PlayerActivity.class.getDeclaredField("mMediaPlayer");
            field.setAccessible(true);
            return (MediaPlayer) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String stream(PlayerActivity activity) {
        MediaPlayer player = player(activity);
        // Null before any media is set, which open's wait relies on.
        return player.getMedia() == null ? null : player.getMedia().getUri().toString();
    }

    private static String live(int channel) {
        return "http://127.0.0.1:" + backend.port() + "/live/user1/pass1/" + channel + ".ts";
    }

    // J4
    @Test
    public void j4_homeOpensLiveActivityInEachMode() {
        activated();
        MasterActivity home = Robolectric.buildActivity(MasterActivity.class).setup().get();
        int[] buttons = {R.id.btn_live_tv, R.id.btn_movies, R.id.btn_series};
        int[] modes = {LiveActivity.MODE_IPTV, LiveActivity.MODE_MOVIES, LiveActivity.MODE_SERIES};
        // Each click records one started intent and getNextStartedActivity takes them in order, so
        // every iteration checks its own button.
        for (int i = 0; i < 3; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(LiveActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(modes[i], started.getIntExtra(LiveActivity.ACTIVITY_MODE, 0));
        }
    }

    // J5: downloaded into SQLite, locked packages left out, Favorites first, the second package shown.
    @Test
    public void j5_packagesAndChannelsOfTheSecondPackage() {
        ApplicationUtil.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putStringSet(Global.SP_VAR_LOCKED_PACKAGES_SET, new HashSet<>(Arrays.asList("3"))).commit();
        LiveActivity live = openLive();
        assertEquals(Arrays.asList("Favorites", "News", "Sports"), titles(live, R.id.rv_categories, R.id.txt_title));
        assertEquals(Arrays.asList("Sports Live", "Football Today", "Tennis Channel"), titles(live, R.id.rv_channels, R.id.txt_name));
        // The count text is the number of channels in the shown package, followed by the localized
        // word.
        assertEquals("3 " + live.getString(R.string.txt_channels), text(live, R.id.txt_channels_count));
        DBManager db = new DBManager(live);
        // SQLite still holds all 3 packages and 9 channels although one package is locked, so
        // locking only filters what is shown.
        assertEquals(3, db.getCategories().size());
        assertEquals(9, db.getChannels().size());

        // Position 0 is Favorites, so position 1 is the first real package, News.
        item(live, R.id.rv_categories, 1).performClick();
        assertEquals(Arrays.asList("News One", "News Two", "World Report"), titles(live, R.id.rv_channels, R.id.txt_name));
    }

    // J5's rule: once downloaded, packages are read from SQLite; downloadFirst fetches them again.
    @Test
    public void j5_secondReadComesFromSqlite() {
        openLive();
        // Written straight into SQLite, past the content manager, to tell a stored read apart from
        // a download.
        new DBManager(RuntimeEnvironment.getApplication()).insertCategory(new Category(99, "Local only", "", 0, 0, 9, null));
        List<Category> read = new ArrayList<>();
        ContentManager.ICategoriesListener listener = new ContentManager.ICategoriesListener() {
            @Override
            public void onSuccess(List<Category> categories) {
                read.clear();
                read.addAll(categories);
            }

            @Override
            public void onFail(Exception ex) {
                throw new AssertionError(ex);
            }
        };
        ContentManager.getInstance().getCategories(listener, false);
        // Asserted without waiting: with downloadFirst false, the 3 stored packages plus the
        // inserted one reach the listener before getCategories returns.
        assertEquals(4, read.size());
        read.clear();
        ContentManager.getInstance().getCategories(listener, true);
        waitFor(() -> read.size() > 0);
        // After the forced download the table holds 3 again, so downloading replaces the stored
        // packages and the local-only row is gone.
        assertEquals(3, new DBManager(RuntimeEnvironment.getApplication()).getCategories().size());
    }

    // J5's rule: with no channels stored, a failed download reaches the caller, and category -1
    // gives every channel once they are downloaded.
    @Test
    public void j5_channelsByCategoryWithNoneStored() {
        // No activity is opened, so in this fresh app nothing has been downloaded and stored yet.
        activated();
        List<Object> answers = new ArrayList<>();
        ContentManager.IChannelsListener listener = new ContentManager.IChannelsListener() {
            @Override
            public void onSuccess(List<Channel> channels) {
                answers.add(channels.size());
            }

            @Override
            public void onFail(Exception ex) {
                answers.add(ex);
            }
        };
        // The backend is a static shared by all tests, so down is reset in finally even when the
        // wait times out.
        backend.down = true;
        try {
            ContentManager.getInstance().getChannelsByCategory(5, listener);
            waitFor(() -> answers.size() == 1);
        } finally {
            backend.down = false;
        }
        assertTrue(answers.get(0) instanceof Exception);
        ContentManager.getInstance().getChannelsByCategory(-1, listener);
        waitFor(() -> answers.size() == 2);
        // Category -1 gives every channel: 9, the same count that the package test finds in
        // SQLite.
        assertEquals(9, answers.get(1));
    }

    // J6: popup and key 243 in LiveActivity, Favorites lists them, the player's long-press and key 243.
    @Test
    public void j6_channelFavourites() {
        LiveActivity live = openLive();
        // After the popup's first item adds Sports Live, the same item's title flips to the remove
        // text and the row shows its favourite icon.
        item(live, R.id.rv_channels, 0).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(live.getString(R.string.txt_add_favorite), popup.getMenu().getItem(0).getTitle().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        assertEquals(live.getString(R.string.txt_remove_from_favorites), popup.getMenu().getItem(0).getTitle().toString());
        assertTrue(item(live, R.id.rv_channels, 0).findViewById(R.id.img_fav).isShown());
        item(live, R.id.rv_channels, 1).requestFocus();
        // Key 243 acts on the focused row, Football Today, adding it too, so Favorites lists both
        // channels.
        key(live, 243);

        item(live, R.id.rv_categories, 0).performClick();
        assertEquals(Arrays.asList("Sports Live", "Football Today"), titles(live, R.id.rv_channels, R.id.txt_name));

        // The player opens with no extras and shows the Sports package, whose rows are Sports
        // Live, Football Today and Tennis Channel.
        PlayerActivity player = open(new Intent(live, PlayerActivity.class));
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        // Long-pressing Sports Live, already a favourite, removes it.
        item(player, R.id.rv_channels, 0).performLongClick();
        item(player, R.id.rv_channels, 2).requestFocus();
        // Key 243 then adds the focused Tennis Channel; 244 brings up the package list, whose
        // first row is Favorites.
        key(player, 243);
        key(player, 244);
        item(player, R.id.rv_categories, 0).performClick();
        assertEquals(Arrays.asList("Football Today", "Tennis Channel"), titles(player, R.id.rv_channels, R.id.txt_channel_title));
    }

    // J7: the tapped channel plays with the account filled in; titles, info bar, D-pad, menu, packages.
    @Test
    public void j7_tappedChannelPlaysAndThePlayerIsDriven() {
        PlayerActivity player = play(openLive(), 1);
        // Position 1 in the Sports package is Football Today, stream 105.
        assertEquals(live(105), stream(player));
        assertTrue(player(player).isPlaying());
        assertEquals("Football Today", text(player, R.id.txt_channel_title));
        assertEquals("Sports", text(player, R.id.txt_category_title));
        assertTrue(player.findViewById(R.id.info_bar).isShown());
        // The info bar shows the 1-based position in the package: 2 for position 1.
        assertEquals("2", text(player, R.id.txt_channel_num));
        assertEquals("Football Today", text(player, R.id.txt_channel));

        // UP moves to the next row and DOWN to the previous: 105 goes to 106, then back through
        // 105 to 104.
        key(player, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(live(106), stream(player));
        key(player, KeyEvent.KEYCODE_DPAD_DOWN);
        key(player, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(live(104), stream(player));

        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player.findViewById(R.id.menu_holder).isShown());
        key(player, 244);
        assertTrue(player.findViewById(R.id.rv_categories).isShown());
        // In the player's unlocked list, position 3 is News; picking a package only changes the
        // list, so 104 keeps playing.
        item(player, R.id.rv_categories, 3).performClick();
        assertEquals(Arrays.asList("News One", "News Two", "World Report"), titles(player, R.id.rv_channels, R.id.txt_channel_title));
        assertEquals(live(104), stream(player));
        item(player, R.id.rv_channels, 2).performClick();
        // World Report, row 2 of News, is stream 103, and the category title follows the channel
        // that plays.
        assertEquals(live(103), stream(player));
        assertEquals("News", text(player, R.id.txt_category_title));
    }

    // J7: back from the background, the player plays its channel again.
    @Test
    public void j7_channelPlaysAgainWhenThePlayerComesBack() {
        LiveActivity live = openLive();
        item(live, R.id.rv_channels, 1).performClick();
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, shadowOf(live).getNextStartedActivity()).setup();
        waitFor(() -> player(controller.get()).isPlaying());
        // Pause and stop halt playback; coming back through restart, start and resume plays the
        // same stream again with no wait needed.
        controller.pause().stop();
        assertFalse(player(controller.get()).isPlaying());
        controller.restart().start().resume();
        assertTrue(player(controller.get()).isPlaying());
        assertEquals(live(105), stream(controller.get()));
    }

    // J7: refresh, aspect ratio, audio tracks and search in the player.
    @Test
    public void j7_refreshAspectRatioAudioTracksAndSearch() {
        PlayerActivity player = play(openLive(), 0);
        player.findViewById(R.id.btn_refresh).performClick();
        // Confirming the refresh dialog shows one toast at once and a second one when the packages
        // are downloaded again.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertEquals(player.getString(R.string.txt_updating_packages), ShadowToast.getTextOfLatestToast());
        waitFor(() -> player.getString(R.string.txt_packages_updated_successfully).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> ((RecyclerView) player.findViewById(R.id.rv_channels)).getAdapter().getItemCount() == 3);
        // The refreshed list has the same 3 channels, and the playing stream, 104, is kept.
        assertEquals(live(104), stream(player));

        player.findViewById(R.id.btn_aspect_ratio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog aspect = ShadowDialog.getLatestDialog();
        ((RadioButton) aspect.findViewById(R.id.rbtn_16_9)).setChecked(true);
        aspect.findViewById(R.id.btn_ok).performClick();
        // Checking the 16:9 radio and pressing OK sets that ratio on the media player itself.
        assertEquals("16:9", player(player).getAspectRatio());

        key(player, 238);
        // The alert is read through ShadowAlertDialog, so it is a platform AlertDialog, not a
        // SweetAlertDialog.
        assertEquals(player.getString(R.string.txt_no_audio_tracks), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        ((SearchView) player.findViewById(R.id.search_view)).setQuery(" NEWS ", false);
        assertEquals(Arrays.asList("News One", "News Two"), titles(player, R.id.rv_channels, R.id.txt_channel_title));
    }

    // J7: a favourite tapped in LiveActivity (-1) plays in the player's Favorites (-5).
    @Test
    public void j7_favouriteTappedInLiveActivityPlays() {
        new DBManager(RuntimeEnvironment.getApplication()).insertFavorite(
                new Favorite(0, 108, "Kids Science", "", "http://127.0.0.1:" + 1 + "/live/{user}/{pass}/108.ts", 1));
        LiveActivity live = openLive();
        // Favorites is position 0, and its only row is the inserted channel.
        item(live, R.id.rv_categories, 0).performClick();
        PlayerActivity player = play(live, 0);
        assertEquals("http://127.0.0.1:1/live/user1/pass1/108.ts", stream(player));
        assertEquals("Favorites", text(player, R.id.txt_category_title));
        assertEquals("Kids Science", text(player, R.id.txt_channel_title));
    }

    // PlayerActivity's packages: sorted by view_order, locked ones left out, the first one played.
    @Test
    public void playerSortsPackagesByViewOrderAndLeavesLockedOnesOut() {
        ApplicationUtil.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putStringSet(Global.SP_VAR_LOCKED_PACKAGES_SET, new HashSet<>(Arrays.asList("3"))).commit();
        activated();
        PlayerActivity player = open(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class));
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        key(player, 244);
        assertEquals(Arrays.asList("Favorites", "Sports", "News"), titles(player, R.id.rv_categories, R.id.txt_title));
        assertEquals(live(104), stream(player));
    }

    // Typed digits: 1-based after 2 s, out of range ignored, 5 digits at most.
    @Test
    public void playerTypedDigitsPickAChannelByNumber() {
        activated();
        PlayerActivity player = open(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class));
        key(player, KeyEvent.KEYCODE_3);
        // A digit does not switch at once: the stream stays 104 until 2 s of idle pass.
        assertEquals(live(104), stream(player));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The number is 1-based: 3 picks the third row of Sports, stream 106.
        assertEquals(live(106), stream(player));
        assertFalse(player.findViewById(R.id.press_holder).isShown());

        key(player, KeyEvent.KEYCODE_4);
        // 4 is beyond the 3 channels, so nothing changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(live(106), stream(player));

        // Seven digits are pressed with no 2 s pause, and only the first five stay in the typed
        // number.
        for (int digit = KeyEvent.KEYCODE_1; digit <= KeyEvent.KEYCODE_7; digit++) key(player, digit);
        assertEquals("12345", text(player, R.id.txt_press_holder));
    }
}
