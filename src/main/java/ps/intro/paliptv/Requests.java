/*
 * Singleton client that sends every API call as one HTTP POST to the URL Zoom.Hst() returns. Each
 * postRequest adds device fields to the caller's JSON, XORs its text with Zoom.getxorkey(), and
 * posts the result as the form parameter json. The reply body is XORed back with the same key,
 * trimmed and parsed. The two overloads differ only in parsing an object or an array, and every
 * failure, whether network or parsing, reaches the listener through onError. getInstance must
 * first be called after Application.onCreate, because the constructor uses the application
 * context.
 */
package ps.intro.paliptv;

import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Requests {

    private static Requests instance;
    /**
     * sn and mac are read once, when the singleton is built, while code is refreshed on each
     * request.
     */
    private static String sn, code, mac;
    private static Zoom localZm;

    private Requests() {
        // Sets a permit-all strict-mode thread policy on whichever thread builds the singleton, so
        // network and disk calls made on that thread are not flagged.
        if (android.os.Build.VERSION.SDK_INT > 14) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        sn = ApplicationUtil.getDeviceSN(Application.getAppContext());
        mac=ApplicationUtil.getMacAddress(Application.getAppContext());
        localZm=new Zoom();
        code = ApplicationUtil.getSharedPreferences(Application.getAppContext()).getString(Global.SP_VAR_ACTIVATION_CODE, "");

        AndroidNetworking.initialize(Application.getAppContext());
    }

    public static Requests getInstance() {
        // Lazily creates the instance on first use; later calls return the same object with its
        // cached device values.
        if (instance != null) return instance;
        instance = new Requests();
        return instance;
    }

    public void postRequest(JSONObject json, final IRequestListener listener) {
        // Rereading the activation code lets a code saved after construction take effect on the
        // very next call.
        code = ApplicationUtil.getSharedPreferences(Application.getAppContext()).getString(Global.SP_VAR_ACTIVATION_CODE, "");
        try {
            json.put("sn", sn);
            json.put("model", Build.MODEL);
            json.put("group",localZm.getGroup());
            json.put("code", code);
            json.put("mac", mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The user agent is the app name, device model and Android release, separated by spaces.
        String ua = localZm.app_name+" "+ Build.MODEL + " " + Build.VERSION.RELEASE;
        AndroidNetworking.post(localZm.Hst())
                .addBodyParameter("json", runXOR(json.toString(),localZm.getxorkey()))
                .setPriority(Priority.HIGH)
                .setUserAgent(ua)
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {


                        try {
                            String message = response.body().string();
                            // runXOR returns null for an empty key, and trim then throws; the
                            // catch turns that, an unreadable body or invalid JSON into an ANError
                            // carrying the exception message.
                            String result = runXOR(message,localZm.getxorkey()).trim();

                            listener.onResponse(new JSONObject(result));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ANError err = new ANError();
                            err.setErrorBody(e.getMessage());
                            err.setErrorDetail(e.getMessage());
                            listener.onError(err);
                        }
                    }


                    @Override
                    public void onError(ANError anError) {
                        // Network and HTTP failures from the library are logged and passed to the
                        // listener unchanged.
                        Log.e("ERROR: ", anError.getErrorDetail());

                        listener.onError(anError);
                    }
                });

    }

    public void postRequest(JSONObject json, final IArrayRequestListener listener) {
        code = ApplicationUtil.getSharedPreferences(Application.getAppContext()).getString(Global.SP_VAR_ACTIVATION_CODE, "");
        try {
            json.put("sn", sn);
            json.put("model", Build.MODEL);
            json.put("group",localZm.getGroup());
            json.put("code", code);
            json.put("mac", mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String ua = localZm.app_name+" "+ Build.MODEL + " " + Build.VERSION.RELEASE;
        AndroidNetworking.post(localZm.Hst())
                .addBodyParameter("json", runXOR(json.toString(),localZm.getxorkey()))
                .setPriority(Priority.HIGH)
                .setUserAgent(ua)
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {


                        try {
                            String message = response.body().string();
                            String result = runXOR(message,localZm.getxorkey()).trim();
                            listener.onResponse(new JSONArray(result));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ANError err = new ANError();
                            err.setErrorBody(e.getMessage());
                            err.setErrorDetail(e.getMessage());
                            listener.onError(err);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("ERROR: ", anError.getErrorDetail());

                        listener.onError(anError);
                    }
                });
    }


    /**
     * Callback for endpoints whose decoded reply is a JSON object; onError receives both transport
     * errors and local parsing failures.
     */
    public interface IRequestListener {
        void onResponse(JSONObject response);

        void onError(ANError error);
    }

    public interface IArrayRequestListener {
        void onResponse(JSONArray response);

        void onError(ANError error);
    }

    /**
     * Symmetric XOR: char i is XORed with key char i mod the key length, so applying it twice with
     * the same key restores the text. With a 7-char key, char 9 uses key[2]. Null input gives
     * null. An empty key makes i % 0 throw, which also gives null, unless the message is empty as
     * well, in which case the result is an empty string.
     */
    public String runXOR(String message, String encryptionKey) {
        if (message == null || encryptionKey == null) {
            return null;
        }
        try {
            char[] key = encryptionKey.toCharArray();
            final char[] chars = message.toCharArray();
            final int msgLength = chars.length;
            final int keyLength = key.length;
            char[] ar = new char[msgLength];
            for (int i = 0; i < msgLength; i++) {
                ar[i] = (char) (chars[i] ^ key[i % keyLength]);
            }

            return new String(ar);
        } catch (final Exception e) {
            return null;
        }
    }
}
