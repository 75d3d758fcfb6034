/*
 * Supplies the endpoint strings and request constants that Requests uses. Each URL getter first
 * calls api(), which rebuilds the api field by concatenating fragments from a fresh ZZoom2 with
 * this class's own letter fields, and then appends a page query. getxorkey joins seven ZZoom2
 * fields into the key used for both request and reply text, and getGroup returns the constant sent
 * as the group field.
 */
package ps.intro.paliptv;

import android.content.pm.PackageInfo;
import android.util.Log;

public class Zoom {
    public String Z1;
    public String Z2;
    PackageInfo pInfo;
    public String Z3 = "t";


    public String api = "";
    public String Z5 = "h";

    public String apk = "https://www.play.google.com/?id=com.safari";
    public String p = "p";
    public String h = "h";
    public String t = "t";
    public String CapA = "A";
    public String CapP = "P";
    public String CapK = "K";
    public String CapV = "V";
    public String CapI = "I";
    public String dot = ".";

    public String app_name = "PalIPTV";

    public void doZoom() {
        Z1 = "";
    }

    // Assembles the API endpoint URL piece by piece
    public void api() {
        ZZoom2 zoom = new ZZoom2();
        // The api field stays empty until this runs, so reading it directly before any getter has
        // been called gives an empty string.
        api = zoom.h+
                zoom.t + zoom.t +
                zoom.p + zoom.nogteteen + zoom.slash + zoom.slash +
                zoom.p +
                zoom.a +
                zoom.l +
                zoom.i +
                zoom.p +
                zoom.t +
                zoom.v +
                dot +
                zoom.c +
                zoom.o +
                zoom.m +
                zoom.slash +
                zoom.i +
                zoom.p +
                zoom.t +
                zoom.v +
                zoom.slash +
                CapV + zoom.num6 + CapA + CapP + CapK +
                zoom.slash +
                CapP +
                zoom.a +
                zoom.l +
                dot +
                zoom.p +
                zoom.h+
                zoom.p;
    }


    public String Cn() {
        ZZoom2 zoom = new ZZoom2();
        String url = zoom.getAll();
        // The getAll() value is only logged; the returned URL comes from api() alone.
        Log.i("maa"," "+url);
        api();
        return api + "/pages.php?page=contact";
    }

    public String Hst() {
        ZZoom2 zoom = new ZZoom2();
        api();
        return api;
    }


    public String Abt() {

        ZZoom2 zoom = new ZZoom2();
        // Both long strings are only logged, and the returned URL ends with long= with no value
        // after it.
        String url = zoom.getAllLong();
        String url2 = zoom.getAllLong2();
        Log.i("maa",url);
        Log.i("maa2",url2);
        api();
        return api + "/pages.php?page=about&long=";
    }

    public String Hlp() {
        api();
        return api + "/pages.php?page=help";
    }

    public String dotPHP() {
        return dot + p + h + p;
    }

    private static String encryptDecrypt(String input) {
        String xorKey = "XOR_KEY_PLACEHOLDER";
        char[] key = xorKey.toCharArray();
        StringBuilder output = new StringBuilder();

        for (int i = 0; i < input.length(); i++) {
            output.append((char) (input.charAt(i) ^ key[i % key.length]));
        }
        return output.toString();
    }



    /**
     * Requests uses this same key both to encode outgoing bodies and to decode replies, so both
     * directions depend on it staying unchanged.
     */
    public String getxorkey() {

        ZZoom2 zoom2 = new ZZoom2();
        return zoom2.num3 + zoom2.num4 + zoom2.num9 + zoom2.num6 + zoom2.num8 + zoom2.num1 + zoom2.num7;
    }

    public String V4apk() {

        return "V4APK";
    }

    /**
     * Sent as the group field in every request body built by Requests.
     */
    public int getGroup() {
        return 1;
    }

}
