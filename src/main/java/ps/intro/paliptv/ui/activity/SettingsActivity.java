/*
 * Builds a settings screen that shows six actions as icon tiles in a three-column grid, after
 * switching the app locale to the language stored in shared preferences. init fills the shared
 * menuItems list with anonymous MainMenuItem subclasses, each with its own navigate behaviour,
 * then attaches MainMenuListAdapter, which reads that same list. Each MainMenuItemVH remembers the
 * position it was last bound to and calls that item's navigate on tap. The actions open dialog
 * fragments or confirmation dialogs that read and write shared preferences, the local database
 * through DBManager, or the server through ContentManager and Requests.
 */
package ps.intro.paliptv.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ps.intro.paliptv.ApplicationUtil;
import ps.intro.paliptv.Global;
import ps.intro.paliptv.R;
import ps.intro.paliptv.Requests;
import ps.intro.paliptv.modal.ContentManager;
import ps.intro.paliptv.modal.DBManager;
import ps.intro.paliptv.modal.entity.Category;
import ps.intro.paliptv.modal.entity.Channel;
import ps.intro.paliptv.ui.fragment.LanguageFragment;
import ps.intro.paliptv.ui.fragment.LockPackagesFragment;
import ps.intro.paliptv.ui.fragment.PasswordFragment;
import ps.intro.paliptv.ui.fragment.UserDemandFragment;
import ps.intro.paliptv.widget.SweetAlertDialog;

/**
 * Also acts as the click listener for the back button, so onClick has to tell views apart by id.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private Button btn_back;
    private TextView txt_expire_date;

    private RecyclerView rv_menu;
    private RecyclerView.LayoutManager layoutManager;
    private MainMenuListAdapter adapter;

    /**
     * Shared by the adapter and every view holder: the grid's size, order, icons and titles all
     * come from this list, so it must be filled before the adapter is attached.
     */
    private List<MainMenuItem> menuItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Locale must be applied before setContentView so the inflated layout and every getString
        // call below use the chosen language. With no stored value the default is English.
        int language = ApplicationUtil.getSharedPreferences(this).getInt(Global.SP_APPLICATION_LANGUAGE,LanguageFragment.LANGUAGE_ENGLISH);

        // The default "en" also covers stored values that match none of the three cases below.
        String langCode = "en";

        // Any other value keeps the "en" preset above.
        switch(language){
            case LanguageFragment.LANGUAGE_ARABIC:
                langCode = "ar";
                break;
            case LanguageFragment.LANGUAGE_ENGLISH:
                langCode = "en";
                break;
            case LanguageFragment.LANGUAGE_FRENCH:
                langCode = "fr";
                break;
        }

        // Each branch of the switch sets a non-empty code, so this block runs on every pass.
        if(langCode.length() > 0){
            //set new locale as default
            Locale locale = new Locale(langCode);
            Locale.setDefault(locale);

            //create a configuration
            Configuration config = new Configuration();
            config.locale = locale;

            //update configuration
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

        setContentView(R.layout.activity_settings);

        init();
    }

    /**
     * Wires the views and builds the six menu entries, then sets up the toolbar and grid. It runs
     * after setContentView, so every findViewById here resolves against activity_settings.
     */
    private void init(){
        toolbar = findViewById(R.id.toolbar);
        btn_back = findViewById(R.id.btn_back);

        txt_expire_date = findViewById(R.id.txt_expire_date);

        // With no stored expiry date the default is the empty string, so the label reads just
        // "Expires on: ".
        txt_expire_date.setText("Expires on: " + ApplicationUtil.getSharedPreferences(this).getString("SP_VAR_SUBSCRIPTION_EXPIRE_DATE",""));

        menuItems = new ArrayList<>();
        MainMenuItem lock_packages = new MainMenuItem(){

            @Override
            public void navigate(){
                // An empty or missing lock password selects the first branch, which opens the
                // password dialog in MODE 3; a stored password selects MODE 0 instead. Both
                // branches open LockPackagesFragment only after the dialog reports success.
                if(ApplicationUtil.getSharedPreferences(SettingsActivity.this).getString(Global.SP_VAR_PACKAGES_LOCK_PASSWORD,"").length() == 0){
                    //setup password
                    PasswordFragment passwordFragment = new PasswordFragment();
                    Bundle args = new Bundle();
                    args.putInt("MODE",3);
                    passwordFragment.setArguments(args);

                    passwordFragment.setDismissListener(new PasswordFragment.IDismissListener() {
                        @Override
                        public void onDismiss(boolean success) {
                            if(success){
                                //show packages
                                LockPackagesFragment lockPackagesFragment = new LockPackagesFragment();
                                lockPackagesFragment.setDismissListener(new LockPackagesFragment.IDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                    }
                                });
                                // The packages dialog's dismiss listener does nothing, so closing
                                // it just returns to this screen.
                                lockPackagesFragment.show(getSupportFragmentManager(),"lock_packages");
                            }else{
                                Toast.makeText(SettingsActivity.this,R.string.txt_enter_valid_password,Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    passwordFragment.show(getSupportFragmentManager(),"password_fragment");
                }else{
                    PasswordFragment passwordFragment = new PasswordFragment();
                    Bundle args = new Bundle();
                    args.putInt("MODE",0);
                    passwordFragment.setArguments(args);
                    passwordFragment.setDismissListener(new PasswordFragment.IDismissListener() {
                        @Override
                        public void onDismiss(boolean success) {
                            if(success){
                                //show packages
                                LockPackagesFragment lockPackagesFragment = new LockPackagesFragment();
                                lockPackagesFragment.setDismissListener(new LockPackagesFragment.IDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                    }
                                });
                                lockPackagesFragment.show(getSupportFragmentManager(),"lock_packages");
                            }else{
                                // This failure toast uses a fixed English text rather than a
                                // string resource, unlike the first branch.
                                Toast.makeText(getApplicationContext(), "Wrong Password" , Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    passwordFragment.show(getSupportFragmentManager(),"password_fragment");
                }
            }
        };

        // The ids are assigned but not read anywhere in this class; the order of the menuItems.add
        // calls alone decides tile placement.
        lock_packages.id = 0;
        lock_packages.title = getResources().getString(R.string.txt_lock_packages);
        lock_packages.imgRes = R.drawable.ic_lock_outline_black_24dp;

        MainMenuItem reset = new MainMenuItem(){

            @Override
            public void navigate() {
                // The dialog is declared final because the confirm listener below dismisses it
                // through this reference.
                final SweetAlertDialog sw = new SweetAlertDialog(SettingsActivity.this,SweetAlertDialog.WARNING_TYPE);

                sw.setTitleText(getResources().getString(R.string.txt_are_you_sure));
                sw.setContentText(getResources().getString(R.string.txt_reset_desc));
                sw.setCancelText(getResources().getString(R.string.txt_no));
                sw.setConfirmText(getResources().getString(R.string.txt_yes));
                sw.showCancelButton(true);

                sw.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener(){

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        //clear sp
                        ApplicationUtil.getSharedPreferences(SettingsActivity.this).edit().clear().apply();

                        //clear database

                        DBManager manager = new DBManager(SettingsActivity.this);
                        manager.clearCategories();
                        manager.clearChannels();

                        //redirect to login
                        startActivity(new Intent(SettingsActivity.this,LoginActivity.class));
                        SettingsActivity.this.finish();

                        // The dialog is dismissed after finish(); the dialog still belongs to this
                        // activity, so it should be closed before the window goes away.
                        sw.dismiss();
                    }
                });

                sw.show();
            }
        };

        reset.id = 1;
        reset.title = getResources().getString(R.string.txt_reset);
        reset.imgRes = R.drawable.ic_autorenew_black_24dp;

        MainMenuItem refresh = new MainMenuItem(){

            @Override
            public void navigate(){
                final SweetAlertDialog sw = new SweetAlertDialog(SettingsActivity.this,SweetAlertDialog.WARNING_TYPE);

                sw.setTitleText(getResources().getString(R.string.txt_are_you_sure));
                sw.setContentText(getResources().getString(R.string.txt_refresh_packages_desc));
                sw.setCancelText(getResources().getString(R.string.txt_no));
                sw.setConfirmText(getResources().getString(R.string.txt_yes));
                sw.showCancelButton(true);

                sw.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener(){

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        Toast.makeText(SettingsActivity.this,R.string.txt_updating_packages,Toast.LENGTH_SHORT).show();

                        // Local tables are emptied before the fetch starts. onFail puts the old
                        // rows back and shows a toast.
                        DBManager manager = new DBManager(SettingsActivity.this);
                        List<Category> oldCategories = manager.getCategories();
                        List<Channel> oldChannels = manager.getChannels();
                        manager.clearCategories();
                        manager.clearChannels();

                        // The call takes a listener and returns nothing here, so the confirm
                        // handler carries on and dismisses the dialog while the fetch is still
                        // running.
                        ContentManager.getInstance().getCategories(new ContentManager.ICategoriesListener() {
                            @Override
                            public void onSuccess(List<Category> categories) {
                                // On success only a toast is shown; this listener does not write
                                // the received categories itself.
                                Toast.makeText(SettingsActivity.this,R.string.txt_packages_updated_successfully,Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFail(Exception e) {
                                // The saved lists are written back in the same
                                // category-then-channel order they were cleared in.
                                manager.insertCategories(oldCategories);
                                manager.insertChannels(oldChannels);
                                Toast.makeText(SettingsActivity.this,R.string.txt_packages_updated_failed,Toast.LENGTH_SHORT).show();
                            }
                        },true);

                        sw.dismiss();
                    }
                });

                sw.show();
            }
        };

        // The id is 5 although this tile is third in the list; ids and grid positions are
        // independent.
        refresh.id = 5;
        refresh.title = getResources().getString(R.string.txt_refresh_packages);
        // Uses the same icon as the reset tile, so the two are told apart only by their titles.
        refresh.imgRes = R.drawable.ic_autorenew_black_24dp;

        MainMenuItem autoRun = new MainMenuItem(){

            @Override
            public void navigate() {
                // The flag is read once, when the dialog opens, and defaults to false, so autorun
                // counts as off until it is first enabled.
                final boolean isOn = ApplicationUtil.getSharedPreferences(SettingsActivity.this).getBoolean(Global.SP_VAR_AUTORUN_ON_BOOT,false);

                // The prompt describes the opposite of the current state: with isOn false the user
                // is asked to enable autorun.
                String msg = isOn ? getResources().getString(R.string.txt_disable_autorun_desc) : getResources().getString(R.string.txt_enable_autorun_desc);


                final SweetAlertDialog sw = new SweetAlertDialog(SettingsActivity.this,SweetAlertDialog.WARNING_TYPE);

                sw.setTitleText(getResources().getString(R.string.txt_are_you_sure));
                sw.setContentText(msg);
                sw.setCancelText(getResources().getString(R.string.txt_no));
                sw.setConfirmText(getResources().getString(R.string.txt_yes));
                sw.showCancelButton(true);

                sw.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener(){

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog){
                        // Confirming always writes the negation of the value read when the dialog
                        // opened. For example, false is read, the enable text is shown, and true
                        // is stored. Cancelling leaves the flag unchanged.
                        if(isOn){
                            ApplicationUtil.getSharedPreferences(SettingsActivity.this).edit().putBoolean(Global.SP_VAR_AUTORUN_ON_BOOT,false).apply();
                        }else{
                            ApplicationUtil.getSharedPreferences(SettingsActivity.this).edit().putBoolean(Global.SP_VAR_AUTORUN_ON_BOOT,true).apply();
                        }

                        sweetAlertDialog.dismiss();
                    }
                }).show();
            }
        };

        autoRun.id = 2;
        autoRun.title = getResources().getString(R.string.txt_autorun_application);
        autoRun.imgRes = R.drawable.ic_auto_flash;

        MainMenuItem userDemand = new MainMenuItem(){

            @Override
            public void navigate(){
                UserDemandFragment userDemandFragment = new UserDemandFragment();
                userDemandFragment.setOnDismissListener(new UserDemandFragment.IOnDismissListener() {
                    @Override
                    public void onSubmit(String name, String title) {
                        JSONObject data = new JSONObject();

                        try {
                            data.put("mode", "demand");
                            data.put("title", title);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }

                        Requests.getInstance().postRequest(data, new Requests.IRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    int status = response.getInt("status");

                                    // Only status 100 shows the success toast. Any other status
                                    // shows nothing, and the failure toast appears only when the
                                    // response has no integer status or the request errors out.
                                    if (status == 100) {
                                        Toast.makeText(SettingsActivity.this, R.string.txt_request_submited_successfully, Toast.LENGTH_SHORT).show();
                                    }
                                }catch(JSONException e){
                                    e.printStackTrace();
                                    Toast.makeText(SettingsActivity.this, R.string.txt_request_submit_failed, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // The error body, detail and raw response are joined with "|" so
                                // all three parts of the failure land in one log line.
                                Log.e("RESPONSE", error.getErrorBody() + "|" + error.getErrorDetail() + "|" + error.getResponse() + "error");
                                Toast.makeText(SettingsActivity.this, R.string.txt_request_submit_failed, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                userDemandFragment.show(SettingsActivity.this.getSupportFragmentManager(),"user_demand");
                // setCancelable(false) is called right after show(), so a back press or an outside
                // tap cannot close the dialog; only its own submit or cancel path can.
                userDemandFragment.setCancelable(false);
            }
        };

        userDemand.id = 3;
        userDemand.title = getResources().getString(R.string.txt_user_demand);
        userDemand.imgRes = R.drawable.ic_account_circle_black_24dp;


        MainMenuItem language = new MainMenuItem(){

            @Override
            public void navigate(){
                // Both callbacks of the language dialog are empty here, so this screen takes no
                // action itself when a language is picked or cancelled.
                LanguageFragment languageFragment = new LanguageFragment();
                languageFragment.setOnDismissListener(new LanguageFragment.IOnDismissListener() {
                    @Override
                    public void onOk(int language) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                languageFragment.show(SettingsActivity.this.getSupportFragmentManager(),"language_fragment");
            }
        };

        language.id = 4;
        language.title = getResources().getString(R.string.txt_language);
        language.imgRes = R.drawable.ic_language_black_24dp;

        // The add order sets the grid layout: with three columns the first row holds lock
        // packages, reset and refresh, and the second row holds autorun, user demand and language.
        menuItems.add(lock_packages);
        menuItems.add(reset);
        menuItems.add(refresh);
        menuItems.add(autoRun);
        menuItems.add(userDemand);
        menuItems.add(language);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called on the
        // line before.
        getSupportActionBar().setTitle(getResources().getString(R.string.txt_settings));

        btn_back.setOnClickListener(this);

        rv_menu = findViewById(R.id.rv_menu);

        // Three spans per row, with each tile taking one span.
        layoutManager = new GridLayoutManager(this,3);
        adapter = new MainMenuListAdapter();

        rv_menu.setLayoutManager(layoutManager);
        // The adapter is attached after menuItems is fully built, so the first layout pass already
        // counts all six entries.
        rv_menu.setAdapter(adapter);


    }

    @Override
    public void onClick(View view) {
        // Only btn_back is registered with this listener, so every other view id falls through and
        // is ignored.
        switch(view.getId()){
            case R.id.btn_back:
                SettingsActivity.this.finish();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the toolbar's up or home action; it closes the screen the same
            // way as btn_back.
            case android.R.id.home: {
                SettingsActivity.this.finish();
                return true;
            }
        }

        // Any other menu item is left to the default AppCompatActivity handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Has no list of its own: the count, icons and titles all come from the outer activity's
     * menuItems, so changing that list changes the grid.
     */
    class MainMenuListAdapter extends RecyclerView.Adapter<MainMenuItemVH>{

        @Override
        public MainMenuItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with parent and false gives the tile the grid cell's layout params without
            // adding it to the parent twice.
            LayoutInflater inflater = (LayoutInflater) SettingsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return new MainMenuItemVH(inflater.inflate(R.layout.main_menu_item,parent,false));
        }

        @Override
        public void onBindViewHolder(MainMenuItemVH holder, int position) {
            // Binding only records the position and sets the icon and title. The tap behaviour is
            // looked up again from that position at click time.
            holder.setItem(position);

        }

        @Override
        public int getItemCount() {
            // This logs on every call, and RecyclerView asks for the count often during layout.
            Log.i("Items Count: ", "" + menuItems.size());
            return menuItems.size();
        }
    }

    /**
     * Created by MainMenuListAdapter. It holds the views of one tile plus the list position it
     * currently shows.
     */
    class MainMenuItemVH extends RecyclerView.ViewHolder implements View.OnClickListener{

        private LinearLayout holder;
        /**
         * Updated on every bind, so a recycled holder always dispatches to the entry it is showing
         * now, not the one it was first created for.
         */
        private int itemPos;
        private ImageView img_item;
        private TextView txt_title;

        public MainMenuItemVH(View v){
            super(v);

            holder = v.findViewById(R.id.holder);

            img_item = v.findViewById(R.id.img_item);
            txt_title = v.findViewById(R.id.txt_title);

            // The click listener is set on the whole holder layout, so a tap anywhere on the tile
            // counts, not just on the icon or text.
            holder.setOnClickListener(this);
        }

        public void setItem(int pos){
            itemPos = pos;

            img_item.setImageResource(menuItems.get(pos).imgRes);
            txt_title.setText(menuItems.get(pos).title);
        }

        @Override
        public void onClick(View view){
            // The lookup uses the remembered position, so after binding position 2 a tap runs the
            // refresh entry's navigate.
            menuItems.get(itemPos).navigate();
        }
    }


    /**
     * The fields are public and mutable and are set after construction, so an entry has no title
     * or icon until init assigns them. Each concrete entry is an anonymous subclass whose navigate
     * runs on the UI thread from a tile click.
     */
    abstract class MainMenuItem{
        public int id;
        public String title;
        public int imgRes;

        public abstract void navigate();
    }
}
