/*
 * Robolectric tests drive SettingsActivity's menu grid the way a user would, by tapping cells,
 * filling in the dialogs they open and pressing their buttons. Each test then checks the shared
 * preferences, the database, the toasts and the activities that were started. The helpers share
 * the settings field that open() sets, so open() must run before tap(), password(), toggle() or
 * confirm(). After every UI step the main looper is idled, so that posted work and newly shown
 * dialogs are in place before the next lookup. The language tests change the process-wide default
 * Locale, and the @After method puts it back to English.
 */
package ps.intro.paliptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ps.intro.paliptv.modal.DBManager;
import ps.intro.paliptv.modal.entity.Category;
import ps.intro.paliptv.modal.entity.Channel;
import ps.intro.paliptv.modal.entity.Favorite;
import ps.intro.paliptv.ui.activity.LiveActivity;
import ps.intro.paliptv.ui.activity.LoginActivity;
import ps.intro.paliptv.ui.activity.PlayerActivity;
import ps.intro.paliptv.ui.activity.SettingsActivity;

public class SettingsTest extends AppTestBase {

    /**
     * Stays null until open() runs; tap() and password() read the grid from it.
     */
    private SettingsActivity settings;

    @After
    public void englishAgain() {
        // Building an activity in a stored language can change Locale's default for the whole JVM,
        // so each test resets it here to keep later tests reading English strings.
        Locale.setDefault(Locale.ENGLISH);
    }

    private static SharedPreferences prefs() {
        // This is the same preferences object the app gets from ApplicationUtil, so the assertions
        // see exactly what the activities wrote.
        return ApplicationUtil.getSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Behind the check: Settings opened directly with the preferences of a past activation. */
    private SettingsActivity open() {
        // Must come first, because setup() takes the activity through onCreate, onStart and
        // onResume at once.
        activated();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs whatever the activity posted to the main looper while it started, such as adapter
        // updates, before the caller looks at views.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** Taps the grid's cell at that position, as a user does. */
    private Dialog tap(int item) {
        RecyclerView grid = settings.findViewById(R.id.rv_menu);
        // findViewHolderForAdapterPosition returns null for a cell that is not laid out, which
        // would throw here. Clicking the holder view goes through the cell's own click listener.
        grid.findViewHolderForAdapterPosition(item).itemView.findViewById(R.id.holder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This is the last dialog Robolectric saw, which is the one this tap opened. If the tap
        // opens no dialog, an older one comes back instead.
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm(Dialog sweet) {
        // Presses the positive button of the confirmation dialog and then idles, so the confirmed
        // action's posted work has run before the caller asserts.
        sweet.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The txt_title texts of the rows a list shows. */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Only attached child views are read, in view order. Rows the list has not laid out are
        // left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_title)).getText().toString());
        }
        return out;
    }

    // J14: the expiry date and the six items in order.
    @Test
    public void j14_settingsShowsExpiryAndSixItems() {
        open();
        // The label text plus the expiry that activated() saved.
        assertEquals("Expires on: 2030-01-01", text(settings, R.id.txt_expire_date));
        List<String> items = new ArrayList<>();
        // The expected titles are built from string resources, so they follow the current locale.
        // List equality also fixes their order.
        for (int id : new int[] {R.string.txt_lock_packages, R.string.txt_reset, R.string.txt_refresh_packages,
                R.string.txt_autorun_application, R.string.txt_user_demand, R.string.txt_language}) {
            items.add(settings.getString(id));
        }
        assertEquals(items, titles(settings.findViewById(R.id.rv_menu)));
    }

    /** Types into the password dialog the tap opened and presses OK. */
    private void password(String text) {
        // Position 0 is the lock entry. It opens an AlertDialog, and the cast fails if the tap
        // shows any other kind of dialog.
        AlertDialog dialog = (AlertDialog) tap(0);
        ((EditText) dialog.findViewById(R.id.txt_password)).setText(text);
        // With no stored password, OK saves the entered text. Once one is stored, OK compares
        // against it, as the j15 tests show.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the lock list's rows of those packages and closes the list with OK. */
    private void toggle(String... names) {
        // After a correct password, the package list is the newest dialog.
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = list.findViewById(R.id.rv_categories);
        // The list is checked for the three packages that can be locked, because its adapter may
        // fill after the dialog shows.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        // Robolectric does not lay out this dialog's list on its own. Without an explicit measure
        // and layout, getChildCount() stays 0 and no row could be clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 600);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Rows are matched by their package name text. Each matching row is clicked once,
            // which flips its lock, so naming a locked package unlocks it.
            if (Arrays.asList(names).contains(((TextView) row.findViewById(R.id.txt_package_name)).getText().toString())) {
                row.findViewById(R.id.holder).performClick();
            }
        }
        // OK is what stores the selection in SP_VAR_LOCKED_PACKAGES_SET.
        list.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> livePackages() {
        // A new LiveActivity is built on each call, so it reads the lock set as it is now.
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        RecyclerView list = live.findViewById(R.id.rv_categories);
        // More than one item means packages have loaded beyond the first entry.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        return titles(list);
    }

    private static List<String> playerPackages() {
        // The extras open the player on category 1, channel 0.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                new Intent().putExtra("CATEGORY_ID", 1).putExtra("CHANNEL_ID", 0)).setup().get();
        RecyclerView list = player.findViewById(R.id.rv_categories);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // the remote's center key opens the menu, key 244 shows the packages in it
        player.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        player.onKeyUp(244, new KeyEvent(KeyEvent.ACTION_UP, 244));
        // Advances the clock by 200 ms so that delayed posts from the key handling run before the
        // rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        return titles(list);
    }

    // J15: set a password, lock two packages (gone from live TV and the player), unlock one again.
    @Test
    public void j15_lockedPackagesLeaveLiveAndPlayerUntilUnlocked() {
        open();
        password("abcd");
        // The first password, with none stored, is saved exactly as typed.
        assertEquals("abcd", prefs().getString(Global.SP_VAR_PACKAGES_LOCK_PASSWORD, ""));
        toggle("Sports", "Kids");
        // The set holds category ids as strings. Sports and Kids are ids 2 and 3 in this data.
        assertEquals(new HashSet<>(Arrays.asList("2", "3")), prefs().getStringSet(Global.SP_VAR_LOCKED_PACKAGES_SET, null));
        // Favorites stays first, and only the locked packages are gone.
        assertEquals(Arrays.asList("Favorites", "News"), livePackages());
        assertEquals(Arrays.asList("Favorites", "News"), playerPackages());
        // live TV opens on the second package the user can see, not on locked Sports
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        RecyclerView channels = live.findViewById(R.id.rv_channels);
        waitFor(() -> channels.getChildCount() > 0);
        // The first channel row belongs to News.
        assertEquals("News One", ((TextView) channels.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());

        // A password is now stored, so the same one must be typed to reopen the list.
        password("abcd");
        toggle("Sports");
        // Toggling Sports a second time unlocks it, so only Kids ("3") is left.
        assertEquals(Collections.singleton("3"), prefs().getStringSet(Global.SP_VAR_LOCKED_PACKAGES_SET, null));
        assertEquals(Arrays.asList("Favorites", "News", "Sports"), livePackages());
        // The two screens place the unlocked package differently, and the test fixes both orders
        // as they are.
        assertEquals(Arrays.asList("Favorites", "Sports", "News"), playerPackages());
    }

    // J15: a new password needs 4 characters; later a wrong one is refused.
    @Test
    public void j15_shortNewPasswordAndWrongPasswordAreRefused() {
        open();
        password("abc");
        // Three characters are refused with a toast, and nothing is stored.
        assertEquals(settings.getString(R.string.txt_enter_valid_password), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString(Global.SP_VAR_PACKAGES_LOCK_PASSWORD, ""));
        password("abcd");
        // "abcd" is accepted and opens the package list. Closing it lets the next tap open a fresh
        // password dialog.
        ShadowDialog.getLatestDialog().dismiss();
        password("abce");
        // A password that differs from the stored one gets a toast instead of the list.
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
    }

    // J16: confirm clears the preferences and the packages and channels, keeps favourites, opens login.
    @Test
    public void j16_resetClearsPreferencesAndTablesThenOpensLogin() {
        open();
        // A DBManager on the activity's context works on the same database the app uses.
        DBManager db = new DBManager(settings);
        db.insertCategory(new Category(1, "News", "", 0, 0, 3, null));
        db.insertChannel(new Channel(101, "News 1", "", 1, "", 0, false));
        // A favourite of type 1 that points at channel 101, so the test can see whether favourites
        // survive the reset.
        db.insertFavorite(new Favorite(0, 101, "News 1", "", "", 1));

        // Position 1 is the reset entry. Its confirmation dialog is accepted.
        confirm(tap(1));
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(db.getCategories().isEmpty());
        assertTrue(db.getChannels().isEmpty());
        // Categories and channels are emptied, but the favourite row stays.
        assertEquals(101, db.getFavoritesByType(1).get(0).itemId);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Login is started and Settings finishes.
        assertTrue(settings.isFinishing());
    }

    // J17: confirm clears the packages and downloads them again, with its toasts.
    @Test
    public void j17_refreshDownloadsThePackagesAgain() {
        open();
        DBManager db = new DBManager(settings);
        // Category 99 is not in the downloaded data, so its absence afterwards shows that refresh
        // replaces the table rather than adding to it.
        db.insertCategory(new Category(99, "Old", "", 0, 0, 9, null));
        confirm(tap(2));
        // The download answers later, so the test waits for the success toast. The "updating"
        // toast came earlier, which is why it is checked with showedToast rather than as the
        // latest toast.
        waitFor(() -> settings.getString(R.string.txt_packages_updated_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast(settings.getString(R.string.txt_updating_packages)));
        List<Integer> ids = new ArrayList<>();
        for (Category c : db.getCategories()) ids.add(c.id);
        // Only the downloaded ids remain, in this order.
        assertEquals(Arrays.asList(1, 2, 3), ids);
    }

    // J18 and J3: autorun flips on confirm; on boot the receiver opens login only while it is on.
    @Test
    public void j18_j3_autorunFlipsAndBootOpensLoginOnlyWhenOn() {
        open();
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's receivers.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());
        app.sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        // After activation autorun is off, so boot starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        Dialog ask = tap(3);
        // The dialog text depends on the current state: it offers to enable while autorun is off.
        assertEquals(settings.getString(R.string.txt_enable_autorun_desc), ((TextView) ask.findViewById(R.id.content_text)).getText().toString());
        confirm(ask);
        assertTrue(prefs().getBoolean(Global.SP_VAR_AUTORUN_ON_BOOT, false));
        app.sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // NEW_TASK is required when an activity is started from a receiver's context rather than
        // from an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ask = tap(3);
        // Now that autorun is on, the same cell offers to disable it.
        assertEquals(settings.getString(R.string.txt_disable_autorun_desc), ((TextView) ask.findViewById(R.id.content_text)).getText().toString());
        confirm(ask);
        // The default is true here, so the assertion can only pass if false was actually stored.
        assertFalse(prefs().getBoolean(Global.SP_VAR_AUTORUN_ON_BOOT, true));
    }

    // J19: the name is asked once, a blank request is refused, the demand reaches the backend.
    @Test
    public void j19_userDemandIsPostedAndTheNameRemembered() {
        open();
        // Position 4 is the request entry. On the first use, with no stored name, the name field
        // is shown.
        Dialog dialog = tap(4);
        ((EditText) dialog.findViewById(R.id.txt_name)).setText("Ann");
        dialog.findViewById(R.id.btn_submit).performClick();
        // Submitting with a name but no request is refused.
        assertEquals("Enter your request", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.txt_request)).setText("More cartoons");
        // backend.demands records each demand posted to it, so comparing its size before and after
        // counts this submission.
        int before = backend.demands.size();
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> settings.getString(R.string.txt_request_submited_successfully).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, backend.demands.size());
        // The posted JSON carries the mode "demand" and the request text as its title.
        assertEquals("demand", backend.demands.get(before).optString("mode"));
        assertEquals("More cartoons", backend.demands.get(before).optString("title"));
        assertEquals("Ann", prefs().getString(Global.SP_USER_NAME, ""));
        // Once the name is stored, the field is hidden on the next open.
        assertEquals(View.GONE, tap(4).findViewById(R.id.txt_name).getVisibility());
    }

    /**
     * Selects the radio button, confirms with OK, then idles so the stored choice and any restart
     * are in place.
     */
    private static void choose(Dialog language, int button) {
        language.findViewById(button).performClick();
        language.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // J20: French chosen in Settings is stored, and Settings opened afterwards speaks French.
    @Test
    public void j20_languageFromSettingsChangesTheNextScreens() {
        open();
        choose(tap(5), R.id.rbtn_french);
        // French is stored as 3 (Arabic as 1 in the next test). The 0 default here is what getInt
        // returns when nothing is stored.
        assertEquals(3, prefs().getInt(Global.SP_APPLICATION_LANGUAGE, 0));
        // A fresh Settings screen reads the stored language as it is created.
        SettingsActivity next = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // values-fr/strings.xml
        assertEquals("Paramètres", ((Toolbar) next.findViewById(R.id.toolbar)).getTitle().toString());
        // The first grid title is the French text of the lock entry.
        assertEquals("Verrouiller les bouquets", titles(next.findViewById(R.id.rv_menu)).get(0));
    }

    // J20: on the first start the choice is stored and LoginActivity restarts in that language.
    @Test
    public void j20_firstRunChoiceRestartsLogin() {
        // activated() is not called, so this is a first start and LoginActivity shows the language
        // dialog itself.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        choose(ShadowDialog.getLatestDialog(), R.id.rbtn_arabic);
        assertEquals(1, prefs().getInt(Global.SP_APPLICATION_LANGUAGE, 0));
        // Login starts itself again and finishes, so the new instance is built in the chosen
        // language.
        Intent again = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // It is built from the very intent the app started.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class, again).setup().get();
        // values-ar/strings.xml
        assertEquals("تفعيل", text(next, R.id.btn_activate));
    }
}
