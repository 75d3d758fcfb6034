/*
 * Shows a dialog for choosing the player's aspect ratio from a radio group. When OK is pressed,
 * the checked button is mapped to one of the three constants, stored under SP_PLAYER_ASPECT_RATIO
 * in the shared preferences, and passed to the listener's onOk. Cancel only calls onCancel. Both
 * buttons call the listener without a null check, so setOnDismissListener must be called before
 * the dialog is shown.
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

import ps.intro.paliptv.ApplicationUtil;
import ps.intro.paliptv.Global;
import ps.intro.paliptv.R;

public class AspectRatioFragment extends DialogFragment implements View.OnClickListener {

    private IOnDismissListener mIOnDismissListener;
    private RadioGroup rbtng_ratio;
    private Button btn_ok , btn_cancel;

    /**
     * These numbers are what gets written to preferences and handed to onOk, so any reader of
     * SP_PLAYER_ASPECT_RATIO must use the same values.
     */
    public static final int ASPECT_FILL_SCREEN = 1;
    public static final int ASPECT_16_9 = 2;
    public static final int ASPECT_4_3 = 3;

    /**
     * If OK is pressed with no radio button checked, no case matches and nothing is stored. onOk
     * then receives this field as it stands, which is fill screen (1) on a fresh instance.
     */
    private int aspect = ASPECT_FILL_SCREEN;

    public void setOnDismissListener(IOnDismissListener iOnDismissListener){
        this.mIOnDismissListener = iOnDismissListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.fragment_aspect_ratio,null);

        rbtng_ratio = view.findViewById(R.id.rbtng_ratio);
        btn_ok = view.findViewById(R.id.btn_ok);
        btn_cancel = view.findViewById(R.id.btn_cancel);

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
                // Each case sets the field and persists the same constant, so the value passed to
                // onOk always matches what was just saved.
                switch (rbtng_ratio.getCheckedRadioButtonId()){
                    case R.id.rbtn_fill_screen:
                        aspect = ASPECT_FILL_SCREEN;
                        ApplicationUtil.getSharedPreferences(getContext()).edit().putInt(Global.SP_PLAYER_ASPECT_RATIO,ASPECT_FILL_SCREEN).apply();
                        break;
                    case R.id.rbtn_16_9:
                        aspect = ASPECT_16_9;
                        ApplicationUtil.getSharedPreferences(getContext()).edit().putInt(Global.SP_PLAYER_ASPECT_RATIO,ASPECT_16_9).apply();
                        break;
                    case R.id.rbtn_4_3:
                        aspect = ASPECT_4_3;
                        ApplicationUtil.getSharedPreferences(getContext()).edit().putInt(Global.SP_PLAYER_ASPECT_RATIO,ASPECT_4_3).apply();
                        break;
                }
                mIOnDismissListener.onOk(aspect);
                dismiss();
                break;

            case R.id.btn_cancel:
                mIOnDismissListener.onCancel();
                dismiss();
                break;
        }
    }

    public interface IOnDismissListener{
        public void onOk(int aspect);
        public void onCancel();
    }
}
