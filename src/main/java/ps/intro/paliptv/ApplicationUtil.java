/*
 * Static helpers that the app shares: the preferences file, a serial kept in it, the Wi-Fi MAC
 * address, a connectivity check, a plain OK alert and a locale switch. getDeviceSN builds on
 * getSharedPreferences, so both read and write the same file.
 */
package ps.intro.paliptv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;
import java.util.UUID;

public class ApplicationUtil {

    // The one preferences file of the app; VlcVideoActivity reads "pref" directly too.
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    // A serial made once and kept, since Android no longer hands out the hardware serial.
    public static String getDeviceSN(Context context) {
        // A missing key reads as the empty default, so the first call on a fresh install always
        // takes the branch below.
        String sn = getSharedPreferences(context).getString(Global.SP_VAR_DEVICE_SN, "");
        if (sn.length() == 0) {
            sn = UUID.randomUUID().toString();
            // apply() writes to disk in the background, but the in-memory preferences change at
            // once, so a second call returns the same serial.
            getSharedPreferences(context).edit().putString(Global.SP_VAR_DEVICE_SN, sn).apply();
        }
        return sn;
    }

    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    public static boolean isInternetAvailable() {
        // Gets the service through Application.getAppContext() instead of taking a context, so
        // callers need none; with no active network the answer is false.
        ConnectivityManager manager = (ConnectivityManager) Application.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.btn_ok, null)
                .show();
    }

    public static void setLanguage(Context context, String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
