/*
 * Shows a dialog for choosing the app language: Arabic, English or French. On opening, it
 * preselects a radio button from the stored SP_APPLICATION_LANGUAGE value, or from the system
 * locale when nothing is stored yet. On OK, the checked button's language code goes to
 * ApplicationUtil.setLanguage and its constant is stored, then a restart toast is shown and onOk
 * is called. Cancel only calls onCancel. The listener must be set before the buttons are used.
 */
package ps.intro.paliptv.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.Locale;

import ps.intro.paliptv.ApplicationUtil;
import ps.intro.paliptv.Global;
import ps.intro.paliptv.R;

public class LanguageFragment extends DialogFragment implements View.OnClickListener {

    private IOnDismissListener mIOnDismissListener;
    private RadioGroup rbtng_language;
    private Button btn_ok , btn_cancel;

    /**
     * Stored in preferences as the user's choice. The value 0 is kept free to mean that no choice
     * has been made.
     */
    public static final int LANGUAGE_ARABIC = 1;
    public static final int LANGUAGE_ENGLISH = 2;
    public static final int LANGUAGE_FRENCH = 3;

    /**
     * The stored value always replaces this in onCreateDialog, so this initial value never drives
     * the preselection.
     */
    private int language = LANGUAGE_ENGLISH;

    public void setOnDismissListener(IOnDismissListener iOnDismissListener){
        this.mIOnDismissListener = iOnDismissListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.fragment_language,null);

        rbtng_language = view.findViewById(R.id.rbtng_language);
        btn_ok = view.findViewById(R.id.btn_ok);
        btn_cancel = view.findViewById(R.id.btn_cancel);

        // 0 means no language chosen yet: follow the system locale
        language = ApplicationUtil.getSharedPreferences(getContext()).getInt(Global.SP_APPLICATION_LANGUAGE,0);
        if(language == 0){
            // Locale.getDefault().getLanguage() yields a code such as "fr" for a French locale,
            // which checks the French button. A code like "de" matches neither test and falls back
            // to English.
            String locale = Locale.getDefault().getLanguage();
            if(locale.contains("ar")){
                rbtng_language.check(R.id.rbtn_arabic);
            }else if(locale.contains("fr")){
                rbtng_language.check(R.id.rbtn_french);
            }else{
                rbtng_language.check(R.id.rbtn_english);
            }
        }
        // When language is 0, no case matches and the locale-based choice above stands. Stored
        // values 1 to 3 check their own button. Any other stored value leaves the group as the
        // layout defines it.
        switch (language){
            case LANGUAGE_ARABIC:
                rbtng_language.check(R.id.rbtn_arabic);
                break;
            case LANGUAGE_ENGLISH:
                rbtng_language.check(R.id.rbtn_english);
                break;
            case LANGUAGE_FRENCH:
                rbtng_language.check(R.id.rbtn_french);
                break;
        }

        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_ok:
                // If no button is checked, nothing is applied or stored, yet the toast and onOk
                // below still run.
                switch (rbtng_language.getCheckedRadioButtonId()){
                    case R.id.rbtn_arabic:
                        ApplicationUtil.setLanguage(getContext(),"ar");
                        ApplicationUtil.getSharedPreferences(getContext()).edit().putInt(Global.SP_APPLICATION_LANGUAGE,LANGUAGE_ARABIC).apply();
                        break;
                    case R.id.rbtn_english:
                        ApplicationUtil.setLanguage(getContext(),"en");
                        ApplicationUtil.getSharedPreferences(getContext()).edit().putInt(Global.SP_APPLICATION_LANGUAGE,LANGUAGE_ENGLISH).apply();
                        break;
                    case R.id.rbtn_french:
                        ApplicationUtil.setLanguage(getContext(),"fr");
                        ApplicationUtil.getSharedPreferences(getContext()).edit().putInt(Global.SP_APPLICATION_LANGUAGE,LANGUAGE_FRENCH).apply();
                        break;
                }
                Toast.makeText(getContext(),getResources().getText(R.string.txt_restart_application),Toast.LENGTH_LONG).show();
                // onOk always receives 0 rather than the chosen constant, so a listener that needs
                // the language must read it back from preferences.
                mIOnDismissListener.onOk(0);
                dismiss();
                break;

            case R.id.btn_cancel:
                mIOnDismissListener.onCancel();
                dismiss();
                break;
        }
    }

    public interface IOnDismissListener{
        public void onOk(int language);
        public void onCancel();
    }
}
