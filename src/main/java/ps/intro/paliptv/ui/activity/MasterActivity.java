/*
 * Home screen that starts LiveActivity with an ACTIVITY_MODE extra chosen by which of its three
 * buttons was clicked; one click listener serves all three.
 */
package ps.intro.paliptv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ps.intro.paliptv.R;

/**
 * The home screen after activation: Live TV, Movies and Series, each opening LiveActivity in its
 * mode.
 */
public class MasterActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master);
        findViewById(R.id.btn_live_tv).setOnClickListener(this);
        findViewById(R.id.btn_movies).setOnClickListener(this);
        findViewById(R.id.btn_series).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Live TV is the fallback: any click that is neither Movies nor Series, the Live TV button
        // included, starts IPTV mode.
        int mode = LiveActivity.MODE_IPTV;
        if (view.getId() == R.id.btn_movies)
            mode = LiveActivity.MODE_MOVIES;
        else if (view.getId() == R.id.btn_series)
            mode = LiveActivity.MODE_SERIES;
        Intent intent = new Intent(this, LiveActivity.class);
        intent.putExtra(LiveActivity.ACTIVITY_MODE, mode);
        startActivity(intent);
    }
}
