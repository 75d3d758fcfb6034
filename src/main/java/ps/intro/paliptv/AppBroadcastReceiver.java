/*
 * Launches the login screen on any received broadcast when the autorun-on-boot preference is true;
 * the intent's action is never checked.
 */
package ps.intro.paliptv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ps.intro.paliptv.ui.activity.LoginActivity;

public class AppBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing flag reads as false, and NEW_TASK is needed because the context used here is
        // not an activity.
        if (ApplicationUtil.getSharedPreferences(Application.getAppContext()).getBoolean(Global.SP_VAR_AUTORUN_ON_BOOT, false))
            Application.getAppContext().startActivity(new Intent(Application.getAppContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
