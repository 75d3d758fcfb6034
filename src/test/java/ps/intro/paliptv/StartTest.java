/*
 * A single test checks what the first start of the app looks like. It reads ContentManager's
 * seeded movie and series categories, resolves the launcher intent to LoginActivity, and builds
 * LoginActivity from that intent without activated(). It then checks that the login fields are
 * shown and that the language dialog is open.
 */
package ps.intro.paliptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ps.intro.paliptv.modal.ContentManager;
import ps.intro.paliptv.ui.activity.LoginActivity;

public class StartTest extends AppTestBase {

    // J1: the seeds, then the launcher activity with the language dialog on the first start.
    @Test
    public void j1_startShowsLoginAndAsksTheLanguageFirst() {
        // The ContentManager singleton already holds ids -5 and -1 at the first two places of both
        // the movie and the series lists before any screen opens.
        assertEquals(-5, ContentManager.getInstance().movieCategories.get(0).id);
        assertEquals(-1, ContentManager.getInstance().movieCategories.get(1).id);
        assertEquals(-5, ContentManager.getInstance().seriesCategories.get(0).id);
        assertEquals(-1, ContentManager.getInstance().seriesCategories.get(1).id);

        // The launch intent is resolved through the package manager, the same way the launcher
        // resolves it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        // Only checks that some text was filled in; its value is not pinned.
        assertFalse(((TextView) login.findViewById(R.id.txt_mac)).getText().toString().isEmpty());
        assertTrue(login.findViewById(R.id.txt_code).isShown());
        assertTrue(login.findViewById(R.id.cbx_remember_me).isShown());
        assertTrue(login.findViewById(R.id.btn_activate).isShown());
        // With no language stored, the latest dialog is the language chooser.
        Dialog language = ShadowDialog.getLatestDialog();
        assertTrue(language.isShowing());
        assertTrue(language.findViewById(R.id.rbtn_english) != null);
    }
}
