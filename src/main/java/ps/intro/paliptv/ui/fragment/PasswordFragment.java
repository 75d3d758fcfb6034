/*
 * Shows a lock-password dialog whose behaviour depends on the integer MODE argument. Modes 0 and 1
 * check the trimmed input against the stored SP_VAR_PACKAGES_LOCK_PASSWORD, or "1234" when none is
 * stored. Modes 2 and 3 save the input as the new password. The positive button sends the boolean
 * result to listener.onDismiss, so both the arguments and the listener must be set before the
 * dialog is created.
 */
package ps.intro.paliptv.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ps.intro.paliptv.ApplicationUtil;
import ps.intro.paliptv.Global;
import ps.intro.paliptv.R;

public class PasswordFragment extends DialogFragment {

    private EditText txt_password;
    private TextView txt_hint;
    private IDismissListener listener;
    private int mode;

    public void setDismissListener(IDismissListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // getArguments must not be null. A bundle without MODE yields 0, which is the plain
        // enter-password mode.
        mode = getArguments().getInt("MODE");

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.fragment_password, null);

        txt_password = view.findViewById(R.id.txt_password);
        txt_hint = view.findViewById(R.id.txt_hint);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // onOk does the mode-specific check or save, and its result is reported. For
                // example, a correct password in mode 0 gives onDismiss(true).
                listener.onDismiss(onOk());
            }
        });

        // modes: 0 enter, 1 change (old), 2 change (new), 3 enter when adding
        switch (mode){
            case 0:
                builder.setTitle(R.string.txt_enter_password);
                txt_hint.setText(R.string.txt_enter_lock_password);
                break;
            case 1:
                builder.setTitle(R.string.txt_change_password);
                txt_hint.setText(R.string.txt_enter_old_lock_password);
                break;
            case 2:
                builder.setTitle(R.string.txt_change_password);
                txt_hint.setText(R.string.txt_enter_new_lock_password);
                break;
            case 3:
                builder.setTitle(R.string.txt_enter_password);
                txt_hint.setText(R.string.txt_add_packages_lock_password);
                break;
        }

        return builder.create();
    }

    /**
     * Input shorter than 4 characters after trimming shows a toast and fails. Otherwise the result
     * is an exact match with the stored password. For example, "12" fails with the toast, while
     * "1234" passes when no password has been stored yet.
     */
    private boolean validatePassword(){
        String password = txt_password.getText().toString().trim();
        if(password.length() < 4){
            Toast.makeText(getContext(),R.string.txt_enter_valid_password,Toast.LENGTH_SHORT).show();
            return false;
        }
        if(password.equals(  ApplicationUtil.getSharedPreferences(getContext()).getString(Global.SP_VAR_PACKAGES_LOCK_PASSWORD, "1234"))){
            return true;
        }
        return false;
    }

    private boolean onOk(){
        switch (mode){
            case 0:
                return validatePassword();
            case 1:
                return validatePassword();
            case 2:
                return changeLockPassword();
            case 3:
                return changeLockPassword();
        }
        // Modes outside 0 to 3 always report false.
        return false;
    }

    /**
     * Fails silently, with no toast, for fewer than 4 trimmed characters. Otherwise it stores the
     * trimmed text, so " 5678 " is saved as "5678", and reports true.
     */
    private boolean changeLockPassword(){
        if(txt_password.getText().toString().trim().length() < 4){
            return false;
        }else{
            ApplicationUtil.getSharedPreferences(getContext()).edit().putString(Global.SP_VAR_PACKAGES_LOCK_PASSWORD,txt_password.getText().toString().trim()).apply();
        }
        return true;
    }

    public interface IDismissListener{
        public void onDismiss(boolean ok);
    }

}
