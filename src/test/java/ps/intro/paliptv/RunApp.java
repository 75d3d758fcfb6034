package ps.intro.paliptv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): the host's part only. Starts the backend replacement, points the app at it,
 * opens the manifest's launcher activity from its launcher intent as Android does and prints what
 * the screen shows. With -Dcode=... it types that code and presses activate, as a user would.
 * Named so that the plain test run skips it: mvn -B test -Dtest=RunApp
 */
public class RunApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        waitFor(() -> true);
        System.out.println("== " + launcher.getSimpleName() + "\n" + screen(activity));

        String code = System.getProperty("code");
        if (code != null) {
            ((EditText) activity.findViewById(R.id.txt_code)).setText(code);
            View activate = activity.findViewById(R.id.btn_activate);
            activate.performClick();
            waitFor(() -> activate.getVisibility() == View.VISIBLE);
            System.out.println("== after typing " + code + " and pressing activate\n" + screen(activity));
        }
    }
}
