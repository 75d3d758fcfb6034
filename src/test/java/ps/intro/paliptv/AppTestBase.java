package ps.intro.paliptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ps.intro.paliptv.backend.Backend;
import ps.intro.paliptv.modal.ContentManager;

/**
 * Base of the tests and the start: the backend replacement with the proxy to it, a fresh app
 * for each test, and reading the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static Backend backend;

    /** Starts the backend replacement once and points the app's address at it through the proxy. */
    @Before
    public void freshApp() {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + backend.port());
        }
        // The app's singletons outlive a test in the same sandbox: drop them, then let
        // Application seed the new ones.
        try {
            for (Class<?> type : new Class<?>[] {ContentManager.class, Requests.class}) {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** The preferences a past activation leaves (JOBS rule 0: set by the test, never by main code). */
    public static void activated() {
        SharedPreferences.Editor editor = ApplicationUtil.getSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        editor.putString(Global.SP_VAR_ACTIVATION_USERNAME, "user1");
        editor.putString(Global.SP_VAR_ACTIVATION_PASSWORD, "pass1");
        editor.putString(Global.SP_VAR_ACTIVATION_CODE, "123456789");
        editor.putString(Global.SP_VAR_SUBSCRIPTION_EXPIRE_DATE, "2030-01-01");
        editor.putInt(Global.SP_APPLICATION_LANGUAGE, 2);
        editor.commit();
    }

    /** Runs the main looper until the condition holds (answers arrive from OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of one view of the activity. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts the activity and the dialog on top of it show, one view a line. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("-- dialog --\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
        if (text.length() == 0 && view instanceof TextView && ((TextView) view).getHint() != null) {
            text = "[" + ((TextView) view).getHint() + "]";
        }
        if (text.length() > 0) {
            String id = "";
            if (view.getId() != View.NO_ID) {
                try {
                    id = view.getResources().getResourceEntryName(view.getId());
                } catch (RuntimeException noName) {
                    // an id made at run time
                }
            }
            out.append(view.getClass().getSimpleName()).append(' ').append(id).append(": ").append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
