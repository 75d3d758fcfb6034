/*
 * Lists the content categories in a dialog, each with a checkbox marking it as locked. Each check
 * or uncheck at once adds or removes that category's id, as a string, in the
 * SP_VAR_LOCKED_PACKAGES_SET string set, and tapping a row toggles its checkbox through the same
 * path. Categories load asynchronously from ContentManager. The adapter and view holders all read
 * the shared categories field, so replacing it and notifying the adapter refreshes the rows. The
 * OK button calls listener.onDismiss, so setDismissListener must be called first.
 */
package ps.intro.paliptv.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ps.intro.paliptv.ApplicationUtil;
import ps.intro.paliptv.Global;
import ps.intro.paliptv.R;
import ps.intro.paliptv.modal.ContentManager;
import ps.intro.paliptv.modal.entity.Category;

public class LockPackagesFragment extends DialogFragment {

    private IDismissListener listener;
    private RecyclerView rv_categories;
    private LockPackagesListAdapter adapter;
    /**
     * Read by the adapter for the row count and by every view holder to look up the id and title
     * at its position. It is replaced wholesale on a successful load.
     */
    private List<Category> categories;
    private List<Integer> lockedIds;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.fragment_lock_packages, null);

        rv_categories = view.findViewById(R.id.rv_categories);

        // Starts empty so the adapter reports zero rows until the categories arrive. If loading
        // fails, the list stays empty and a toast says so.
        categories = new ArrayList<>();
        rv_categories.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter =  new LockPackagesListAdapter();
        rv_categories.setAdapter(adapter);

        ContentManager.getInstance().getCategories(new ContentManager.ICategoriesListener() {
            @Override
            public void onSuccess(List<Category> cat) {
                // The adapter reads this field directly, so reassigning it before
                // notifyDataSetChanged is enough to rebind every row with the loaded list.
                categories = cat;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Exception e) {
                Toast.makeText(getActivity(), R.string.txt_connection_error, Toast.LENGTH_SHORT).show();
            }
        },false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view).setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                listener.onDismiss();
            }
        });

        builder.setTitle(R.string.txt_lock_packages);

        return builder.create();
    }

    public void setDismissListener(IDismissListener listener){
        this.listener = listener;
    }

    /**
     * Row count and binding both come from the outer categories field, so the adapter holds no
     * list of its own.
     */
    class LockPackagesListAdapter extends RecyclerView.Adapter<LockPackagesFragment.LockPackageVH> {
        @Override
        public LockPackagesFragment.LockPackageVH onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.lock_packages_list_item, parent, false);
            return new LockPackageVH(view);
        }

        @Override
        public void onBindViewHolder(LockPackagesFragment.LockPackageVH holder, int position) {
            // The holder stores the position so its checkbox listener can later find which
            // category to lock or unlock.
            holder.setData(position);
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }

    private class LockPackageVH extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * Index into categories for the bound row, used by the checkbox listener to pick the id to
         * add or remove.
         */
        private int position;
        private TextView txt_package_name;
        private LinearLayout holder;
        private CheckBox cbx_locked;

        public LockPackageVH(View itemView) {
            super(itemView);

            holder = itemView.findViewById(R.id.holder);
            txt_package_name = itemView.findViewById(R.id.txt_package_name);
            cbx_locked = itemView.findViewById(R.id.cbx_locked);

            // Registered once per holder, this also fires when setData calls setChecked with a
            // changed state. Because setData reads the state from the stored set, that write
            // repeats what is already stored.
            cbx_locked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // copy: the set returned by SharedPreferences must not be modified in place
                    Set<String> lockedSet = new HashSet<>(ApplicationUtil.getSharedPreferences(getContext()).getStringSet(Global.SP_VAR_LOCKED_PACKAGES_SET,new HashSet<String>()));
                    if(isChecked){
                        // Ids are kept as decimal strings, so a category with id 12 is stored as
                        // "12".
                        lockedSet.add(""+categories.get(position).id);
                    }else{
                        lockedSet.remove(""+categories.get(position).id);
                    }
                    ApplicationUtil.getSharedPreferences(getContext()).edit().putStringSet(Global.SP_VAR_LOCKED_PACKAGES_SET, lockedSet).apply();
                }
            });

            holder.setOnClickListener(this);
        }

        public void setData(int position){
            // The position must be updated before setChecked: a recycled holder's listener fires
            // during setChecked and would otherwise add or remove the previous row's id.
            this.position = position;
            if(isLocked(categories.get(position).id)){
                cbx_locked.setChecked(true);
            }else{
                cbx_locked.setChecked(false);
            }
            txt_package_name.setText(categories.get(position).title);
        }

        /**
         * A linear scan comparing each stored string with the id in decimal form. Category 7
         * counts as locked when "7" is in the set, and an absent set counts as empty.
         */
        private boolean isLocked(int categoryId){
            Set<String> lockedSet = ApplicationUtil.getSharedPreferences(getContext()).getStringSet(Global.SP_VAR_LOCKED_PACKAGES_SET,new HashSet<String>());
            for(String id : lockedSet){
                if(id.equals(""+categoryId)){
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            // Toggling through setChecked fires onCheckedChanged, so a row tap is saved exactly
            // like a checkbox tap.
            if(v == holder){
                if(cbx_locked.isChecked()){
                    cbx_locked.setChecked(false);
                }else{
                    cbx_locked.setChecked(true);
                }
            }
        }
    }

    public interface IDismissListener{
        public void onDismiss();
    }

}
