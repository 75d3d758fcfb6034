/*
 * Shows a list of tracks in a dialog and reports the one the user taps. The caller hands in the
 * track list and an optional listener before showing the dialog; the adapter and each row holder
 * read that same list directly. A row shows the track name and a check icon when its selected flag
 * is set. Tapping a row passes its position and track to the listener and then closes the dialog;
 * the Cancel button only closes it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ps.intro.paliptv.R;
import ps.intro.paliptv.modal.entity.Track;

public class TracksFragment extends DialogFragment {
    private RecyclerView rv_tracks;
    /**
     * Holds the caller's list reference as given, so the adapter's item count and each row's
     * binding and click all use this one list.
     */
    private List<Track> trackList;
    private TracksListAdapter mTracksListAdapter;
    private ITrackSelectedListener listener;

    public void setTrackSelectListener(ITrackSelectedListener listener) {
        this.listener = listener;
    }

    public void setTracksList(List<Track> trackList) {
        this.trackList = trackList;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fragment_tracks, null, false);
        rv_tracks = view.findViewById(R.id.rv_tracks);
        // A vertical linear layout gives one row per track in list order.
        rv_tracks.setLayoutManager(new LinearLayoutManager(getContext()));
        mTracksListAdapter = new TracksListAdapter();
        rv_tracks.setAdapter(mTracksListAdapter);
        builder.setView(view)
                .setTitle(R.string.txt_audio_tracks)
                .setNegativeButton(R.string.txt_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                });
        return builder.create();
    }

    class TracksListAdapter extends RecyclerView.Adapter<TrackVH> {

        @NonNull
        @Override
        public TrackVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_tracks, parent, false);
            return new TrackVH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TrackVH holder, int position) {
            holder.setData(position);
        }

        @Override
        public int getItemCount() {
            // setTracksList must be called before the list is laid out, since the count comes
            // straight from this list's size.
            return trackList.size();
        }
    }

    class TrackVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout holder;
        private TextView txt_name;
        private ImageView img_check;
        /**
         * Set on every bind, so a click reports the row most recently bound to this recycled
         * holder, not the one it was first created for.
         */
        private int position;

        public TrackVH(View view) {
            super(view);
            holder = view.findViewById(R.id.holder);
            txt_name = view.findViewById(R.id.txt_name);
            img_check = view.findViewById(R.id.img_checked);
            holder.setOnClickListener(this);
        }

        public void setData(int position) {
            this.position = position;
            Track track = trackList.get(position);
            // Joining with an empty string always yields a String for setText, producing the text
            // "null" if the name is null.
            txt_name.setText(track.name + "");
            if (track.selected) {
                // Tracks with the selected flag show the check icon and all other tracks show
                // none, which marks the current choice.
                img_check.setImageResource(R.drawable.ic_check_black_24dp);
            } else {
                // Resource 0 clears the image, so a recycled holder that last showed a selected
                // track does not keep its check mark.
                img_check.setImageResource(0);
            }
        }

        @Override
        public void onClick(View v) {
            // The listener is optional; the dialog closes after a tap whether or not anyone is
            // notified.
            if (listener != null)
                listener.onTrackSelected(position, trackList.get(position));
            dismiss();
        }
    }


    /**
     * Receives the tapped row's list position together with its Track object.
     */
    public interface ITrackSelectedListener {
        public void onTrackSelected(int position, Track selectedTrack);
    }
}
