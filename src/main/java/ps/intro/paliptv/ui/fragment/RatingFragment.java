/*
 * Shows a rating dialog whose header text and optional header image URL come from the fragment
 * arguments. It also has a 0–5 whole-star rating bar, a name field that is hidden once a user name
 * is stored, and a comment field. Submit settles on a user name, saving a newly typed one, then
 * passes the rating, name and comment to onSubmit. Cancel only calls onCancel. The header image is
 * loaded with Glide and shown blurred through Blurry. The listener must be set before either
 * button is used.
 */
package ps.intro.paliptv.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import jp.wasabeef.blurry.Blurry;

import ps.intro.paliptv.ApplicationUtil;
import ps.intro.paliptv.Global;
import ps.intro.paliptv.R;

public class RatingFragment extends DialogFragment implements View.OnClickListener {

    private IOnDismissListener mIOnDismissListener;
    private RatingBar rating_bar;
    private EditText txt_name;
    private EditText txt_comment;
    private TextView txt_header;
    private ImageView img_header;
    private Button btn_submit , btn_cancel;

    public void setOnDismissListener(IOnDismissListener iOnDismissListener){
        this.mIOnDismissListener = iOnDismissListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.fragment_rating,null);

        img_header = view.findViewById(R.id.img_header);
        txt_header = view.findViewById(R.id.txt_header);
        rating_bar = view.findViewById(R.id.rating_bar);
        txt_name = view.findViewById(R.id.txt_name);
        txt_comment = view.findViewById(R.id.txt_comment);
        btn_submit = view.findViewById(R.id.btn_submit);
        btn_cancel = view.findViewById(R.id.btn_cancel);

        // Once a non-blank name is stored, the field is hidden and submit uses the stored name
        // instead of asking again.
        if(ApplicationUtil.getSharedPreferences(getContext()).getString(Global.SP_USER_NAME,"").trim().length() > 0){
            txt_name.setVisibility(View.GONE);
        }

        // Arguments must be supplied. HEADER_TEXT sets the title, and HEADER_IMAGE is the image
        // URL.
        Bundle args = getArguments();
        txt_header.setText(args.getString("HEADER_TEXT"));
        String headerUrl = args.getString("HEADER_IMAGE");

        // A null or empty URL skips loading, so the image view keeps whatever the layout gives it.
        if (headerUrl != null && headerUrl.length() > 0) {
            Glide.with(getContext()).load(headerUrl).addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide's target handle the failure in its usual way.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    try{
                        // The cast only works for BitmapDrawable. Any other drawable type throws,
                        // the catch swallows it, and the false below lets Glide show the unblurred
                        // image.
                        Blurry.with(getContext()).from(((BitmapDrawable) resource).getBitmap()).into(img_header);
                        // True keeps Glide from replacing the blurred copy with the loaded image.
                        return true;
                    }catch(Exception ex){

                    }
                    return false;
                }
            }).into(img_header);

        }


        btn_submit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        // A maximum of 5 with a step of 1 limits ratings to whole values from 0 to 5, such as 4.0.
        rating_bar.setMax(5);
        rating_bar.setStepSize(1);
        rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                // A stored non-blank name takes precedence, and the text field is read only when
                // the stored name is blank.
                String userName = ApplicationUtil.getSharedPreferences(getContext()).getString(Global.SP_USER_NAME,"");
                if(userName.trim().length() == 0){
                    userName = txt_name.getText().toString();
                    if(userName.trim().length() == 0){
                        Toast.makeText(getContext(),"Enter your name",Toast.LENGTH_SHORT).show();
                        // Returns without dismissing so the dialog stays open for the user to type
                        // a name.
                        return;
                    }else{
                        // The typed name is stored as entered, without trimming, and from then on
                        // the name field is hidden.
                        ApplicationUtil.getSharedPreferences(getContext()).edit().putString(Global.SP_USER_NAME,userName).apply();
                    }
                }
                // Only the name is validated. A zero rating or an empty comment is passed through
                // as is.
                mIOnDismissListener.onSubmit(rating_bar.getRating(),userName,txt_comment.getText().toString());
                dismiss();
                break;

            case R.id.btn_cancel:
                // Cancel skips the name check and saves nothing.
                mIOnDismissListener.onCancel();
                dismiss();
                break;
        }
    }

    public interface IOnDismissListener{
        public void onSubmit(float ratingRate, String name, String comment);
        public void onCancel();
    }
}
