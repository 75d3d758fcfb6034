/*
 * Shows a dialog that asks for the user's name and a free-text request. The name field is hidden
 * once a name is already stored in shared preferences. On submit the stored name is used when
 * present; otherwise the typed name is required and is saved. A non-blank request is then required
 * before the listener gets the name and request and the dialog closes. Cancel tells the listener
 * and closes.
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
import android.widget.EditText;
import android.widget.Toast;

import ps.intro.paliptv.ApplicationUtil;
import ps.intro.paliptv.Global;
import ps.intro.paliptv.R;

public class UserDemandFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Must be set before either button is pressed, because both click paths call it with no null
     * check.
     */
    private IOnDismissListener mIOnDismissListener;
    private EditText txt_name, txt_request;
    private Button btn_submit, btn_cancel;

    public void setOnDismissListener(IOnDismissListener mIOnDismissListener) {
        this.mIOnDismissListener = mIOnDismissListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.fragment_user_demand,null);
        txt_name =view.findViewById(R.id.txt_name);
        txt_request =view.findViewById(R.id.txt_request);
        btn_submit=view.findViewById(R.id.btn_submit);
        btn_cancel=view.findViewById(R.id.btn_cancel);
        // The name field is only needed while no user name has been stored yet
        String name=ApplicationUtil.getSharedPreferences(getContext()).getString(Global.SP_USER_NAME,"");
        // A stored name made only of whitespace counts as missing, so the field stays visible.
        if (name.trim().length() >0){
            txt_name.setVisibility(View.GONE);
        }
        btn_submit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                mIOnDismissListener.onCancel();
                dismiss();
                break;
            case R.id.btn_submit:
                // The stored name is read again here, so the check does not depend on whether the
                // name field was hidden.
                String userName=ApplicationUtil.getSharedPreferences(getContext()).getString(Global.SP_USER_NAME,"");
                if(userName.trim().length() ==0){
                    userName=txt_name.getText().toString();
                    if(userName.trim().length() ==0){
                        Toast.makeText(getContext(),"Enter your name",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The name is saved before the request is checked, so an empty request still
                    // leaves the name stored, and later dialogs hide the name field.
                    ApplicationUtil.getSharedPreferences(getContext()).edit().putString(Global.SP_USER_NAME,userName).apply();
                }
                if(txt_request.getText().toString().trim().length() ==0){
                    Toast.makeText(getContext(),"Enter your request",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The request is passed untrimmed; trimming is only used to reject blank input.
                mIOnDismissListener.onSubmit(userName,txt_request.getText().toString());
                dismiss();
                break;
        }
    }

    public interface IOnDismissListener {
        public void onSubmit(String name,String request);
        public void onCancel();
    }
}
