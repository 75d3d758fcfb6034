/*
 * Handles activation of the app with a numeric code before the main screen opens. onCreate applies
 * the stored language to the resources, then builds the form and restores the remember-me choice,
 * logging in at once when it is set. login checks connectivity and the code, stores the code in
 * shared preferences and posts a request through Requests. checkActivation then saves the returned
 * account fields and opens MasterActivity or shows an error. onStart shows a LanguageFragment when
 * no language has been stored, and restarts this activity after the user confirms.
 */
package ps.intro.paliptv.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ps.intro.paliptv.ApplicationUtil;
import ps.intro.paliptv.Global;
import ps.intro.paliptv.R;
import ps.intro.paliptv.Requests;
import ps.intro.paliptv.ui.fragment.LanguageFragment;
import ps.intro.paliptv.widget.SweetAlertDialog;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText txt_code;
    private CheckBox cbx_remember_me;
    private ProgressBar pbar_login;
    private Button btn_activate;
    private TextView txt_mac;

    /**
     * Read from preferences only in onCreate; the checkbox listener writes the preference but does
     * not update this field, so login sees the startup value.
     */
    private Boolean rememberMe = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // read application language
        int languageID = ApplicationUtil.getSharedPreferences(this).getInt(Global.SP_APPLICATION_LANGUAGE, LanguageFragment.LANGUAGE_ENGLISH); // english by default
        // The stored id defaults to LanguageFragment.LANGUAGE_ENGLISH, and unknown ids keep "en",
        // so lang is never empty.
        String lang = "en";
        switch (languageID) {
            case LanguageFragment.LANGUAGE_ARABIC:
                lang = "ar";
                break;
            case LanguageFragment.LANGUAGE_ENGLISH:
                lang = "en";
                break;
            case LanguageFragment.LANGUAGE_FRENCH:
                lang = "fr";
                break;
            default:
                break;
        }

        // change app language
        if (lang.length() > 0) {
            // Runs before super.onCreate and setContentView so the layout inflated below uses
            // strings for the chosen locale.
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            configuration.locale = locale;
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        txt_code = findViewById(R.id.txt_code);
        cbx_remember_me = findViewById(R.id.cbx_remember_me);
        pbar_login = findViewById(R.id.pbar_login);
        btn_activate = findViewById(R.id.btn_activate);
        txt_mac = findViewById(R.id.txt_mac);

        // MULTIPLY with white tints the spinner drawable white.
        pbar_login.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        rememberMe = ApplicationUtil.getSharedPreferences(this).getBoolean("SP_VAR_REMEMBER_ME", false);
        cbx_remember_me.setChecked(rememberMe);

        btn_activate.setOnClickListener(this);
        cbx_remember_me.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Persists every toggle right away, so the next launch starts with that choice and
                // a remember-me login includes it in its request.
                ApplicationUtil.getSharedPreferences(LoginActivity.this).edit().putBoolean("SP_VAR_REMEMBER_ME", b).apply();
            }
        });

        // display mac address
        txt_mac.setText(ApplicationUtil.getMacAddress(this));

        // At startup the code field is empty, so login falls back to the code saved by the last
        // attempt.
        if (rememberMe)
            login();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // ask for the language when none has been chosen yet
        if (ApplicationUtil.getSharedPreferences(this).getInt(Global.SP_APPLICATION_LANGUAGE, 0) == 0) {
            // The language preference read with default 0 is treated as not chosen yet.
            LanguageFragment languageFragment = new LanguageFragment();
            languageFragment.setOnDismissListener(new LanguageFragment.IOnDismissListener() {
                @Override
                public void onOk(int language) {
                    // Recreating the activity makes onCreate run again and apply the stored
                    // language to the freshly inflated layout.
                    Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onCancel() {
                    // do nothing
                }
            });
            languageFragment.show(getSupportFragmentManager(), "language_fragment");
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_activate)
            login();
    }

    private void login() {
        if (!ApplicationUtil.isInternetAvailable()) {
            ApplicationUtil.showAlertDialog(this, getResources().getString(R.string.txt_connection_error),
                    getResources().getString(R.string.txt_connection_error_desc));
            return;
        }

        // Keeps digits only, e.g. " 123-456 789 " becomes "123456789", nine digits, which passes
        // the length check below.
        String code = txt_code.getText().toString().trim().replaceAll("[^0-9]", "");

        // fall back to the saved activation code when none is entered but remember me is checked
        if (code.length() == 0 && rememberMe)
            code = ApplicationUtil.getSharedPreferences(this).getString("SP_VAR_ACTIVATION_CODE", "");
        // Fewer than nine digits is rejected, including an empty code with no saved fallback.
        if (code.length() < 9) {
            showErrorMessage(getResources().getString(R.string.txt_enter_activation_code_please));
            return;
        }

        // The button stays hidden while the request runs; both callbacks show it again and hide
        // the progress bar.
        btn_activate.setVisibility(View.GONE);
        pbar_login.setVisibility(View.VISIBLE);

        // save activation code
        ApplicationUtil.getSharedPreferences(this).edit().putString("SP_VAR_ACTIVATION_CODE", code).apply();

        JSONObject json = new JSONObject();

        try {
            json.put("mode", "active");
            // Sends the preference as the string "true" or "false", not as a JSON boolean.
            json.put("remember_me", "" + ApplicationUtil.getSharedPreferences(this).getBoolean("SP_VAR_REMEMBER_ME", false));
        } catch (JSONException e) {
            e.printStackTrace();
            pbar_login.setVisibility(View.GONE);
            btn_activate.setVisibility(View.VISIBLE);
        }

        Requests.getInstance().postRequest(json, new Requests.IRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                pbar_login.setVisibility(View.GONE);
                btn_activate.setVisibility(View.VISIBLE);
                // Control buttons are restored before parsing, so the form is usable again
                // whatever the response holds.
                checkActivation(response);
            }

            @Override
            public void onError(ANError error) {
                pbar_login.setVisibility(View.GONE);
                btn_activate.setVisibility(View.VISIBLE);
                // Shows the failure string together with the library's error message and code.
                Toast.makeText(LoginActivity.this,
                        getResources().getString(R.string.txt_activation_failed) +
                                " \n MSG=" + error.getMessage() +
                                " \n ErrCode=" + error.getErrorCode(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void checkActivation(JSONObject response) {
        // validate the response
        try {
            // getInt and each getString throw JSONException when a key is missing, so a response
            // lacking any field is dropped by the catch below. Nothing is saved past the missing
            // key and nothing is navigated or shown.
            int status = response.getInt("status");
            // status = 100: code is valid & new - show alert and navigate to MasterActivity
            // status = 101: code is valid - navigate to MasterActivity
            // any other status: clear the saved code and show the message as an error
            String message = "" + response.getString("message");
            // save account details
            ApplicationUtil.getSharedPreferences(LoginActivity.this).edit().putString("SP_VAR_ACTIVATION_USERNAME", response.getString("username")).apply();
            ApplicationUtil.getSharedPreferences(LoginActivity.this).edit().putString("SP_VAR_ACTIVATION_PASSWORD", response.getString("password")).apply();
            ApplicationUtil.getSharedPreferences(LoginActivity.this).edit().putString("SP_VAR_SUBSCRIPTION_EXPIRE_DATE", response.getString("expire")).apply();
            ApplicationUtil.getSharedPreferences(LoginActivity.this).edit().putString("SP_VAR_ACTIVATION_CODE_ID", response.getString("code_id")).apply();
            ApplicationUtil.getSharedPreferences(LoginActivity.this).edit().putString("SP_VAR_APP_UPDATE_URL", response.getString("update_url")).apply();
            ApplicationUtil.getSharedPreferences(LoginActivity.this).edit().putString("SP_VAR_APP_APK_URL", response.getString("apk_page")).apply();
            ApplicationUtil.getSharedPreferences(LoginActivity.this).edit().putString("SP_VAR_FORCE_UPDATE_CONTENT", response.getString("force_update")).apply();
            ApplicationUtil.getSharedPreferences(LoginActivity.this).edit().putString("SP_VAR_VIDEO_HOST", response.getString("host")).apply();
            ApplicationUtil.getSharedPreferences(LoginActivity.this).edit().putString("SP_USER_AGENT", response.getString("user_agent")).apply();
            // display message
            if (status == 100) {
                // The dialog text is the server message, a period, a line break, this label and
                // the expire date saved just above.
                String extra = getResources().getString(R.string.txt_your_account_expires_on);
                ApplicationUtil.showAlertDialog(this, getResources().getString(R.string.txt_congratulations),
                        message + ".\n" + extra + ApplicationUtil.getSharedPreferences(this).getString("SP_VAR_SUBSCRIPTION_EXPIRE_DATE", ""));
                // Navigation follows immediately; finish() ends this activity while the dialog is
                // still up.
                navigateToMasterActivity();
            } else if (status == 101) {
                navigateToMasterActivity();
            } else {
                // clear activation code
                ApplicationUtil.getSharedPreferences(this).edit().putString("SP_VAR_ACTIVATION_CODE", "").apply();
                showErrorMessage(message);
            }
        } catch (Exception e) {
        }
    }

    private void showErrorMessage(String message) {
        // Cancelable, so the user can dismiss it with back and try again; the form is already
        // restored.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.ERROR_TYPE);
        sweetAlertDialog.setTitleText(getResources().getString(R.string.txt_error));
        sweetAlertDialog.setCancelable(true);
        sweetAlertDialog.setContentText(message);
        sweetAlertDialog.show();
    }

    private void navigateToMasterActivity() {
        Intent intent = new Intent(LoginActivity.this, MasterActivity.class);
        startActivity(intent);
        // finish() removes this activity from the back stack, so back from MasterActivity does not
        // return to the form.
        finish();
    }
}
