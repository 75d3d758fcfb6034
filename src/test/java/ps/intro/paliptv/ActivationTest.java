/*
 * Activation tests on LoginActivity against the backend replacement: a typed code that the server
 * refuses, a code too short to send, no network, and a stored code retried at start. Each test
 * seeds preferences before the activity is built, then reads the resulting dialog and the saved
 * activation code.
 */
package ps.intro.paliptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ps.intro.paliptv.ui.activity.LoginActivity;

public class ActivationTest extends AppTestBase {

    private LoginActivity login;

    /**
     * The language preference is seeded before building, so the activity has it from its first
     * start.
     */
    private void start() {
        ApplicationUtil.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(Global.SP_APPLICATION_LANGUAGE, 2).commit();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private String typeAndActivate(String code) {
        ((EditText) login.findViewById(R.id.txt_code)).setText(code);
        View activate = login.findViewById(R.id.btn_activate);
        activate.performClick();
        // Waits for both the activate button to be visible and a dialog to exist, since the server
        // answer arrives off the main thread.
        waitFor(() -> activate.getVisibility() == View.VISIBLE && ShadowDialog.getLatestDialog() != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString();
    }

    private String savedCode() {
        // The "?" default tells a key never written apart from one cleared to an empty string.
        return ApplicationUtil.getSharedPreferences(login).getString(Global.SP_VAR_ACTIVATION_CODE, "?");
    }

    // J2: the typed code is posted; the licence server's refusal shows and the saved code is cleared.
    @Test
    public void j2_typedCodeIsRefusedByTheServer() {
        start();
        assertEquals("Activation code is not valid", typeAndActivate("123-456-789"));
        assertEquals("", savedCode());
    }

    @Test
    public void j2_shortCodeAsksForTheCodeWithoutARequest() {
        start();
        // Eight digits are refused on the device: the prompt text shows and "?" proves no code was
        // saved.
        assertEquals(login.getString(R.string.txt_enter_activation_code_please), typeAndActivate("12345678"));
        assertEquals("?", savedCode());
    }

    @Test
    public void j2_noNetworkShowsTheConnectionAlert() {
        start();
        ConnectivityManager manager = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the alert's title is read right after the click with no looper
        // wait, so it must appear synchronously.
        shadowOf(manager).setActiveNetworkInfo(null);
        ((EditText) login.findViewById(R.id.txt_code)).setText("123456789");
        login.findViewById(R.id.btn_activate).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.txt_connection_error), shadowOf(alert).getTitle().toString());
        assertEquals("?", savedCode());
    }

    @Test
    public void j2_rememberMeTriesAgainAtTheNextStart() {
        ApplicationUtil.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(Global.SP_VAR_REMEMBER_ME, true)
                .putString(Global.SP_VAR_ACTIVATION_CODE, "987654321").commit();
        start();
        // No click here: the stored code and the remember-me flag alone make the activity send the
        // code as it starts.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Activation code is not valid",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString());
        assertTrue(((android.widget.CheckBox) login.findViewById(R.id.cbx_remember_me)).isChecked());
        assertEquals("", savedCode());
    }
}
