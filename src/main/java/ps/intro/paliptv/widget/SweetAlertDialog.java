/*
 * Small custom dialog built from dialog_sweet_alert and set up through chained setters that each
 * return the dialog. Clicks on both buttons reach one handler: the confirm button hands the dialog
 * to the listener if one is set, and every other click just dismisses it.
 */
package ps.intro.paliptv.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ps.intro.paliptv.R;

/**
 * An alert with a title, a text and a confirm button, and a cancel button when asked for. The
 * type colours the title: red for an error, orange for a warning.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    public static final int ERROR_TYPE = 1;
    public static final int WARNING_TYPE = 3;

    private TextView titleText, contentText;
    private Button confirmButton, cancelButton;
    private OnSweetClickListener confirmClickListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        setContentView(R.layout.dialog_sweet_alert);
        titleText = findViewById(R.id.title_text);
        contentText = findViewById(R.id.content_text);
        confirmButton = findViewById(R.id.confirm_button);
        cancelButton = findViewById(R.id.cancel_button);
        // Only ERROR_TYPE gets red; WARNING_TYPE and any other value fall to the orange colour.
        titleText.setTextColor(alertType == ERROR_TYPE ? Color.RED : Color.rgb(230, 120, 0));
        // Hidden until showCancelButton(true), so a plain alert has a single button.
        cancelButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        // With a listener set, confirm does not dismiss: the listener must close the dialog itself
        // if it should go away.
        if (view == confirmButton && confirmClickListener != null) {
            confirmClickListener.onClick(this);
        } else {
            // Cancel has no listener of its own; it, and confirm without a listener, only dismiss.
            dismiss();
        }
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }
}
